/*
 * Binds health-report entries to RecyclerView rows and collects entries the user marks for
 * deletion, then deletes them on the server. A type of 1 hides the selection flag, and 2 shows it
 * in the state stored in remove. Tapping the flag toggles the bean in remove and its id in ids in
 * the same branch, so the two lists change together. delete sends the ids as one comma-joined
 * string through MyHandler, while deleteForBlood sends them as integers with an IMEI through
 * HttpHelper. On a "200" reply both remove the selected beans from the list, clear the selection
 * and refresh.
 */
package com.privanor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.privanor.activity.common.ImageViewerActivity;
import com.privanor.activity.index.sphygmomanometer.bean.BloodHealthRecordDelRequestBean;
import com.privanor.adapter.base.BaseRecyclerAdapter;
import com.privanor.adapter.base.BaseViewHolder;
import com.privanor.base.BaseApplication;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.HealthReportBean;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthReportNewAdapter extends BaseRecyclerAdapter<HealthReportBean> {
    /**
     * The mData reference also passed to the base class; deletions remove beans from it before
     * notifyDataSetChanged.
     */
    private List<HealthReportBean> list;
    private Context mContext;
    private int type;
    /**
     * Beans currently marked for deletion; contains and remove match by HealthReportBean equality.
     */
    private List<HealthReportBean> remove = new ArrayList<>();
    /**
     * Ids of the marked beans in the order they were tapped, later joined or parsed for the delete
     * request.
     */
    private List<String> ids = new ArrayList<>();

    public HealthReportNewAdapter(Context context, int layoutId, List<HealthReportBean> mData, int type) {
        super(context, layoutId, mData);
        this.mContext = context;
        this.list = mData;
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder holder, int position, final HealthReportBean healthReportBean) {
        // Any type other than 1 or 2 leaves the flag's visibility as the recycled view had it.
        if (type == 1) {
            holder.getImageView(R.id.iv_flag).setVisibility(View.GONE);
        } else if (type == 2) {
            holder.getImageView(R.id.iv_flag).setVisibility(View.VISIBLE);
            // Selection is rebuilt from remove on every bind because the holder may have shown a
            // different bean before.
            boolean selected = remove.contains(healthReportBean);
            holder.getImageView(R.id.iv_flag).setImageResource(selected ? R.drawable.presentation_ico_delete_sel : R.drawable.presentation_ico_delete_nor);
            holder.getImageView(R.id.iv_flag).setSelected(selected);
        }
        holder.setOnClickListener(R.id.iv_flag, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling reads the view's selected state, which the bind above set from remove
                // when type is 2.
                if (holder.getImageView(R.id.iv_flag).isSelected()) {
                    holder.getImageView(R.id.iv_flag).setImageResource(R.drawable.presentation_ico_delete_nor);
                    holder.getImageView(R.id.iv_flag).setSelected(false);
                    remove.remove(healthReportBean);
                    ids.remove(healthReportBean.getId());
                } else {
                    holder.getImageView(R.id.iv_flag).setImageResource(R.drawable.presentation_ico_delete_sel);
                    holder.getImageView(R.id.iv_flag).setSelected(true);
                    remove.add(healthReportBean);
                    ids.add(healthReportBean.getId());
                }
            }
        });
        // Only values containing "http" are loaded; otherwise the drawable is cleared so a
        // recycled row does not show the previous image.
        if (healthReportBean.getImage() != null && healthReportBean.getImage().contains("http")) {
            holder.setImagebyUrl(com.jph.takephoto.R.id.image, healthReportBean.getImage());
        } else {
            holder.getImageView(com.jph.takephoto.R.id.image).setImageDrawable(null);
        }
        // Passes the image value to the viewer as it is, including when the row shows no image.
        holder.setOnClickListener(com.jph.takephoto.R.id.image, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(mContext, ImageViewerActivity.class);
                intent.putExtra("params_url", healthReportBean.getImage());
                mContext.startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(healthReportBean.getTitle())) {
            holder.setText(R.id.introduce, healthReportBean.getTitle());
        } else {
            holder.setText(R.id.introduce, "");
        }
        if (!TextUtils.isEmpty(healthReportBean.getDetail())) {
            holder.setText(R.id.intro_content, healthReportBean.getDetail());
        } else {
            holder.setText(R.id.intro_content, "");
        }
    }

    /**
     * With nothing marked, only the health_record_item_9 toast is shown and no request is made.
     */
    public void delete() {
        if (remove.size() == 0) {
            BaseApplication.getInstances().toast(mContext, mContext.getString(R.string.health_record_item_9));
        } else {
            StringBuilder sb = new StringBuilder();
            for (String id : ids) {
                sb.append(id).append(",");
            }
            String delIds = sb.toString();
            // Drops the trailing comma, so ids "12" and "15" become "12,15," and then "12,15".
            // This needs ids to be non-empty, which holds here because remove is non-empty and
            // both lists change together.
            delIds = delIds.substring(0, delIds.length() - 1);
            MyHandler.putTask(new Task(new HttpResponseInterface() {
                @Override
                public void handMsg(String msg) {
                    if (msg != null && msg.length() > 0) {
                        try {
                            JSONObject object = new JSONObject(msg);
                            // A reply without a "200" code shows the server's "message" if
                            // present, otherwise the failure string.
                            if (object.has("code") && "200".equals(object.getString("code"))) {
                                BaseApplication.getInstances().toast(mContext, mContext.getString(R.string.health_record_delete_result_success));
                                list.removeAll(remove);
                                remove.clear();
                                ids.clear();
                                notifyDataSetChanged();
                            } else {
                                BaseApplication.getInstances().toast(mContext, object.has("message") ? object.getString("message") : mContext.getString(R.string.health_record_delete_result_failure));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, HttpUrls.deleteArchives(delIds), null, 0, QuanjiakanDialog.getInstance().getLoadingDialog(mContext)));
        }
    }
    /**
     * Sends the selected ids as integers together with the device IMEI in a request bean.
     * Integer.parseInt throws NumberFormatException for a non-numeric id before any request is
     * made.
     */
    public void deleteForBlood(String imei) {
        if (remove.size() == 0) {
            BaseApplication.getInstances().toast(mContext, mContext.getString(R.string.health_record_item_9));
        } else {
            BloodHealthRecordDelRequestBean requestBean = new BloodHealthRecordDelRequestBean();
            requestBean.setImei(imei);
            List<Integer> integerList = new ArrayList<>();
            for (String id : ids) {
                integerList.add(Integer.parseInt(id));
            }
            requestBean.setListId(integerList);
            HttpHelper.getInstance().doRequestNew(HttpUrls.POST_DEL_ARCHIVES, 1, requestBean, new INetWorkCallBack() {
                @Override
                public void onNext(String s) {
                    // Handles the reply the same way as delete: "200" removes the marked beans and
                    // clears both lists, and anything else shows the message or failure toast.
                    if (s != null && s.length() > 0) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.has("code") && "200".equals(object.getString("code"))) {
                                BaseApplication.getInstances().toast(mContext, mContext.getString(R.string.health_record_delete_result_success));
                                list.removeAll(remove);
                                remove.clear();
                                ids.clear();
                                notifyDataSetChanged();
                            } else {
                                BaseApplication.getInstances().toast(mContext, object.has("message") ? object.getString("message") : mContext.getString(R.string.health_record_delete_result_failure));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onErro(String s) {

                }
            });
        }
    }
}
