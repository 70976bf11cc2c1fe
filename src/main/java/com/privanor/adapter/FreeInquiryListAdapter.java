/*
 * Binds free health-inquiry problems to list rows and lets the user open a problem or delete it
 * from a long-press menu. Each row shows the title, the reply status, patient name, sex and age
 * with the creation day, and the creation time. getView fills a recycled holder, calls setTimeInfo
 * for the two time texts, and attaches the click and long-click listeners. A long press leads to
 * showItemMenu, whose single entry calls remove; remove posts the delete request through MyHandler
 * and, on a "200" code, drops the row from the shared list and refreshes it. The context must be a
 * FreeInquiryActivity_CreatePatientProblem, because opening a problem and placing the menu both
 * cast it to that type.
 */
package com.privanor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privanor.activity.index.free.FreeInquiryActivity_CreatePatientProblem;
import com.privanor.activity.setting.healthinquiry.FreeInquiryActivity_AppendPatientProblem_new;
import com.privanor.adapter.holder.HealthInquiryCreateProblemHolder;
import com.privanor.base.BaseApplication;
import com.privanor.dialog.CommonPopupWindowDialog;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.FreeInquiryProblemEntity;
import com.privanor.entity.ProblemEntity;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.entity_util.UnitUtil;
import com.google.gson.JsonObject;
import com.pingantong.main.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 免费健康咨询问题列表
 */
public class FreeInquiryListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and menu views, read strings and colours, and show toasts; it is also
     * cast to the hosting activity type when a row is opened or the menu is shown.
     */
    private Context context;
    /**
     * Held by reference, not copied: resetData swaps it, remove deletes from it, and every row
     * reads its entity from here by position.
     */
    private List<FreeInquiryProblemEntity> data;

    /**
     * Formats the creation day appended to the patient line in setTimeInfo; timer formats the hour
     * and minute shown in the time column.
     */
    private SimpleDateFormat sdf;
    private SimpleDateFormat timer;


    int size = 0;

    /**
     * Both patterns are built once here and reused for every bound row.
     */
    @SuppressLint("SimpleDateFormat")
    public FreeInquiryListAdapter(Context context, List<FreeInquiryProblemEntity> data) {
        this.data = data;
        this.context = context;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        timer = new SimpleDateFormat("HH:mm");
    }

    /**
     * Only replaces the reference; rows are not redrawn until the caller invokes
     * notifyDataSetChanged.
     */
    public void resetData(List<FreeInquiryProblemEntity> data) {
        this.data = data;
    }

    /**
     * Returns the live list, so changes the caller makes to it appear after the next refresh.
     */
    public List<FreeInquiryProblemEntity> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows before data is set.
        if (data != null)
            return data.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the entity; the row code reads entities from data
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private JsonObject deleteResult;
    private final int MSG_LOADINFO = 1024;

    /**
     * Reuses the holder stored in the view tag when a recycled view is passed, then resets every
     * field it uses so no text or colour from an earlier entity remains. The listeners are set
     * again on each bind so they capture this row's entity and position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FreeInquiryProblemEntity conversation = data.get(position);
        HealthInquiryCreateProblemHolder holder;
        View view;
        if (convertView == null) {
            holder = new HealthInquiryCreateProblemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_health_inquiry_create_problem, parent, false);

            holder.last_msg = (TextView) view.findViewById(R.id.last_msg);
            holder.last_info = (TextView) view.findViewById(R.id.last_info);
            holder.free_tag = (TextView) view.findViewById(R.id.free_tag);


            holder.conversation_time = (TextView) view.findViewById(R.id.conversation_time);

            holder.conversation_status_flag = view.findViewById(R.id.conversation_status_flag);
            holder.conversation_status = (TextView) view.findViewById(R.id.conversation_status);

            view.setTag(holder);
        } else {
            holder = (HealthInquiryCreateProblemHolder) convertView.getTag();
            view = convertView;
        }

        holder.conversation_status_flag.setVisibility(View.INVISIBLE);
        // Only an isreply of "1" gets order_hint_18 with the unread colour; "0", null and any
        // other value fall back to order_hint_17 with the read colour.
        if ("0".equals(conversation.getIsreply())) {
            holder.conversation_status.setText(R.string.order_hint_17);
            holder.conversation_status.setTextColor(context.getResources().getColor(R.color.color_conversation_list_status_read2));
        } else if ("1".equals(conversation.getIsreply())) {
            holder.conversation_status.setText(R.string.order_hint_18);
            holder.conversation_status.setTextColor(context.getResources().getColor(R.color.color_conversation_list_status_unread));
        } else {
            holder.conversation_status.setText(R.string.order_hint_17);
            holder.conversation_status.setTextColor(context.getResources().getColor(R.color.color_conversation_list_status_read2));
        }

        holder.last_msg.setText(conversation.getTitle());

        // Cleared first because setTimeInfo leaves this text untouched when the patient info has
        // neither a "name" nor a "Name" key.
        holder.last_info.setText("");


        setTimeInfo(holder, conversation);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (conversation.getDoctorId() != null) {
                    if ("0".endsWith(conversation.getDoctorId())) {

                    }
                }
                // Sends the id and the whole entity, which must be Serializable or the cast
                // throws, to the append screen. Request code 1030 lets the hosting activity
                // recognise the result.
                Intent intent = new Intent(context, FreeInquiryActivity_AppendPatientProblem_new.class);
                intent.putExtra("id", data.get(position).getId());
                intent.putExtra("info", (Serializable) data.get(position));
                ((FreeInquiryActivity_CreatePatientProblem) context).startActivityForResult(intent, 1030);
            }
        });
        // Final copy of the holder, captured by the long-click listener so the menu is anchored to
        // this row's title view.
        final HealthInquiryCreateProblemHolder holder2 = holder;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Rows whose close value is "0" get no menu. Returning true in both branches
                // consumes the long press, so a normal click does not also fire.
                if ("0".equals(conversation.getClose())) {
                    return true;
                }
                showItemMenu(position, holder2);
                return true;
            }
        });
        return view;
    }

    /**
     * Builds a popup 100dp wide with one Delete entry. Choosing the entry closes the shared popup
     * first, then starts the server delete for the same position.
     */
    public void showItemMenu(final int position, HealthInquiryCreateProblemHolder holder) {
        View root = LayoutInflater.from(context).inflate(R.layout.popup_window_root_linear, null);
        LinearLayout popupMenuContainer = (LinearLayout) root.findViewById(R.id.popupMenuContainer);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popupMenuContainer.getLayoutParams();
        layoutParams.width = UnitUtil.dp_To_px(context, 100);
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        popupMenuContainer.setLayoutParams(layoutParams);
        popupMenuContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        View item1 = LayoutInflater.from(context).inflate(R.layout.popup_window_item_menu, null);
        TextView popupMenuItem = (TextView) item1.findViewById(R.id.popupMenuItem);
        View div = item1.findViewById(R.id.divider);
        div.setVisibility(View.GONE);
        popupMenuItem.setText(R.string.delete);
        popupMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonPopupWindowDialog.getInstances().closeDialog();
                remove(position);
            }
        });
        popupMenuContainer.addView(item1);

        // The last row is placed at a fixed point from the screen's top-left instead of dropping
        // below the row. On a 1080 x 1920 screen that point is x = 270, y = 1720. Other rows drop
        // down from the title view, shifted half the screen width to the side and 100 px down.
        if (position >= getCount() - 1) {
            CommonPopupWindowDialog.getInstances().showAtLocation((FreeInquiryActivity_CreatePatientProblem) context, root, holder.last_msg, Gravity.START | Gravity.TOP, context.getResources().getDisplayMetrics().widthPixels / 4, context.getResources().getDisplayMetrics().heightPixels - 200);
        } else {
            CommonPopupWindowDialog.getInstances().showAsDropDown((FreeInquiryActivity_CreatePatientProblem) context, root, holder.last_msg, context.getResources().getDisplayMetrics().widthPixels / 2, 100);
        }
    }

    /**
     * Sends the entry's chunyuId together with the signed-in member id, the session token and
     * platform "2". The position is the one captured when the menu opened, and that index is
     * removed from data only after a "200" reply.
     */
    public void remove(final int position) {
        HashMap<String, String> param = new HashMap<>();
        param.put("memberId", BaseApplication.getInstances().getUserId_2());
        param.put("platform", "2");
        param.put("token", BaseApplication.getInstances().getSessionID());
        param.put("chunyuId", data.get(position).getChunyuId());
        MyHandler.putTask(new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String msg) {
                // A null or empty response gives a null result and ends in the failure toast, as
                // does any reply without a "200" code.
                JsonObject result = (msg != null && !"".equals(msg)) ? new GsonParseUtil(msg).getJsonObject() : null;
                if (result != null && result.has("code") && "200".equals(result.get("code").getAsString())) {
                    data.remove(position);
                    notifyDataSetChanged();

                    // Success is shown as a custom centred toast inflated from toast_center, with
                    // the long duration.
                    View itemView = LayoutInflater.from(context).inflate(R.layout.toast_center, null);
                    TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                    tv_title.setText(R.string.health_record_delete_result_success);
                    Toast toast = new Toast(context);
                    toast.setView(itemView);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    Toast.makeText(context, context.getString(R.string.adapter_hint_2), Toast.LENGTH_SHORT).show();
                }
            }
        }, HttpUrls.getGetChunyuProblemDelete(), param, 7, QuanjiakanDialog.getInstance().getLoadingDialog(context)));
    }

    /**
     * Calls the checkChatStatus URL with the current user id appended as user_id and an empty
     * parameter map. A "200" reply removes the row at position and shows the same centred toast as
     * remove. An empty response shows the network-error toast, and any other reply shows nothing.
     */
    protected void deleteItem(final int position, final ProblemEntity item) {
        HashMap<String, String> map = new HashMap<>();
        String delete_url = HttpUrls.checkChatStatus() + "&user_id=" + BaseApplication.getInstances().getUserId_2();
        MyHandler.putTask(new Task(new HttpResponseInterface() {

            @Override
            public void handMsg(String msg) {
                String content = msg;
                if (content != null && !"".equals(content)) {
                    // The parsed reply is stored in the deleteResult field rather than in a local
                    // variable.
                    deleteResult = new GsonParseUtil(content).getJsonObject();
                    if (deleteResult != null && deleteResult.has("code")) {
                        String code = deleteResult.get("code").getAsString();
                        if ("200".equals(code)) {
                            data.remove(position);
                            notifyDataSetChanged();

                            View itemView = LayoutInflater.from(context).inflate(R.layout.toast_center, null);
                            TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                            tv_title.setText(R.string.health_record_delete_result_success);
                            Toast toast = new Toast(context);
                            toast.setView(itemView);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                } else {
                    BaseApplication.getInstances().toast(context, context.getString(R.string.error_net_connection));
                }

            }
        }, delete_url, map, 0, null));
    }

    /**
     * createMillisecond must be a decimal epoch-millisecond string, since Long.parseLong throws
     * NumberFormatException otherwise. The lowercase "name" key is tried before "Name", and both
     * branches build name | sex | age | yyyy-MM-dd.
     */
    public void setTimeInfo(HealthInquiryCreateProblemHolder holder, FreeInquiryProblemEntity conversation) {
        long time = Long.parseLong(conversation.getCreateMillisecond());
        Date date = new Date(time);
        if (conversation.getPatientInfo().has("name")) {
            holder.last_info.setText(conversation.getPatientInfo().get("name").getAsString() + " | " + conversation.getPatientInfo().get("sex").getAsString() + " | " + conversation.getPatientInfo().get("age").getAsString() + " | " + sdf.format(date));
        } else if (conversation.getPatientInfo().has("Name")) {
            holder.last_info.setText(conversation.getPatientInfo().get("Name").getAsString() + " | " + conversation.getPatientInfo().get("sex").getAsString() + " | " + conversation.getPatientInfo().get("age").getAsString() + " | " + sdf.format(date));
        }

        // less than a minute old shows the "just now" hint instead of the clock time
        if (60 * 1000 < (System.currentTimeMillis() - time)) {
            // For example, a problem created 90 seconds ago gives 90000 > 60000 and shows as
            // HH:mm. Only the clock time appears here; the day is in the patient line.
            holder.conversation_time.setText(timer.format(date));
        } else {
            // A difference of exactly 60000 ms also lands here, as does a negative one when
            // createMillisecond is ahead of the device clock.
            holder.conversation_time.setText(R.string.adapter_hint_1);
        }

    }

}
