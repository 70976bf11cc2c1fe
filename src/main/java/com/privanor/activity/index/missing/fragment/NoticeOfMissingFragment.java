/*
 * Shows a paged, pull-to-refresh list of missing-person notices fetched over HTTP, and opens a
 * detail screen when a row is tapped. onCreateView inflates and caches the root view, then
 * onActivityCreated calls initData, which wires the adapter, the click handler and the refresh and
 * load-more listeners, and finally starts an automatic refresh. Every refresh or load-more goes
 * through loadPage with the shared pageIndex. Its callback parses the JSON "list" into
 * MissingPersonInfo objects, fills defaults for absent fields, and either replaces or appends the
 * adapter's rows. pageIndex is rolled back whenever a load-more fails, so the next attempt asks
 * for the same page again.
 */
package com.privanor.activity.index.missing.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privanor.activity.index.missing.NoticeMissingDetailActivity;
import com.privanor.adapter.base.BaseRecyclerAdapter;
import com.privanor.adapter.base.BaseViewHolder;
import com.privanor.base.BaseFragment;
import com.privanor.entity.MissingPersonInfo;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.DateUtils;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.entity_util.NetUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 寻人告示
 */
public class NoticeOfMissingFragment extends BaseFragment {

    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.nodata_view)
    RelativeLayout nodataView;
    /**
     * Backing list handed to the adapter when it is built; after that the fragment changes rows
     * only through mAdapter.refresh and mAdapter.loadMore, never by touching this list.
     */
    private List<MissingPersonInfo> mData = new ArrayList<>();
    private BaseRecyclerAdapter mAdapter;
    /**
     * Page size sent to the server as the "rows" parameter, and also the threshold for deciding
     * whether more pages exist.
     */
    private int rows = 20;//每页显示多少条数据
    /**
     * One-based page number, zero until the first refresh. A refresh sets it to 1, each load-more
     * raises it before the request, and a failed load-more lowers it again.
     */
    private int pageIndex;
    /**
     * Kept across view recreation so the inflated layout and its adapter state survive when the
     * fragment's view is torn down and rebuilt.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only on the first call; later calls reuse the cached layout.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_notice_missing, container, false);
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Bound on every call so the annotated fields point at the views inside the current cached
        // root.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs the bound views and mContext, so it runs only after the view has been
        // created.
        initData();
    }

    /**
     * 无数据
     */
    public void showNoneData(boolean isShow) {
        // Toggles between the empty-state view and the list; the refresh layout is hidden along
        // with the list, so pull-to-refresh is unavailable while the empty view shows.
        if (isShow) {
            nodataView.setVisibility(View.VISIBLE);
            refreshlayout.setVisibility(View.GONE);
            recyclerview.setVisibility(View.GONE);
        } else {
            nodataView.setVisibility(View.GONE);
            refreshlayout.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // Row binder: every text field falls back to the common "none" string when its value is
        // null, and the image falls back to a placeholder portrait.
        mAdapter = new BaseRecyclerAdapter<MissingPersonInfo>(mContext, R.layout.item_notice_missing, mData) {
            @Override
            protected void convert(final BaseViewHolder holder, int p, MissingPersonInfo info) {

                // loadPage stores "" rather than null for a missing name, so such a row shows
                // blank text, not the placeholder.
                holder.setText(R.id.tv_name_missing, info.getName() == null ? getString(R.string.common_none) : info.getName());
                // loadPage defaults a missing "sex" to "0", so records without it show as male;
                // only codes other than "0" and "1" reach the placeholder branch.
                if (info.getGender() == null) {
                    holder.setText(R.id.tv_gender_missing, getString(R.string.common_none));
                } else {
                    if ("0".equals(info.getGender())) {//男
                        holder.setText(R.id.tv_gender_missing, getString(R.string.freeinquiry_text_gender_male));
                    } else if ("1".equals(info.getGender())) {//女
                        holder.setText(R.id.tv_gender_missing, getString(R.string.freeinquiry_text_gender_female));
                    } else {
                        holder.setText(R.id.tv_gender_missing, getString(R.string.common_none));
                    }
                }
                // The unit follows after a space, so an age of "35" is shown as "35 " plus the
                // age-unit string.
                holder.setText(R.id.tv_age_missing, info.getAge() == null ? getString(R.string.common_none) : info.getAge() + " " + getString(R.string.housekeeper_order_age_unit));
                holder.setText(R.id.tv_height_missing, info.getHeight() == null ? getString(R.string.common_none) : info.getHeight() + " cm");
                holder.setText(R.id.tv_weight_missing, info.getWeight() == null ? getString(R.string.common_none) : info.getWeight() + " Kg");
                // Both timestamps are turned into their decimal string form before DateUtils
                // formats them.
                holder.setText(R.id.tv_time_missing, info.getMissingTime() == null ? getString(R.string.common_none) : DateUtils.getStrTime(info.getMissingTime() + ""));
                holder.setText(R.id.tv_time_publish, info.getPublishTime() == null ? getString(R.string.common_none) : DateUtils.getStrTime(info.getPublishTime() + ""));
                // Status 3 gets the "found" badge and anything else the "looking" badge; loadPage
                // defaults a missing status to 3, so such records appear as found.
                if (info.getStatus() == 3) {
                    holder.setBackground(R.id.iv_status, R.drawable.notice_state_find);
                } else {
                    holder.setBackground(R.id.iv_status, R.drawable.notice_state_look);
                }
                // A non-empty image address is loaded by Glide as a bitmap straight into the row's
                // image view.
                if (info.getImag() != null && info.getImag().length() > 0) {
                    Glide.with(mContext).load(info.getImag()).asBitmap().into(holder.getImageView(R.id.iv_icon_missing));

                } else {
                    // Rows are recycled, so any pending Glide load for this view is cleared first;
                    // otherwise an earlier row's image could arrive later and overwrite the
                    // placeholder.
                    Glide.clear(holder.getImageView(R.id.iv_icon_missing));
                    holder.getImageView(R.id.iv_icon_missing).setImageBitmap(null);
                    holder.setBackground(R.id.iv_icon_missing, R.drawable.record_pic_portrait);
                }
            }
        };
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MissingPersonInfo>() {
            @Override
            public void onItemClick(int position, MissingPersonInfo bean) {
                // The whole tapped item travels to the detail screen under the "info" extra.
                Intent intent = new Intent(getActivity(), NoticeMissingDetailActivity.class);
                intent.putExtra("info", bean);
                startActivity(intent);
            }
        });
        // Load-more fires by itself once the list is scrolled to its end.
        refreshlayout.setEnableAutoLoadMore(true);
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The reload of page 1 is posted 500 ms later on the refresh layout's view.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        loadPage(pageIndex, refreshLayout);
                    }
                }, 500);
            }
        });
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // The page is advanced before the request; loadPage undoes this on every failure
                // path.
                pageIndex++;
                loadPage(pageIndex, refreshLayout);
            }
        });
        // Triggers onRefresh, which performs the very first load of page 1.
        refreshlayout.autoRefresh();

    }

    private void loadPage(final int page, final RefreshLayout refreshLayout) {
        // Collects this page's parsed items so they can be pushed to the adapter in one call.
        final ArrayList<MissingPersonInfo> temp = new ArrayList<>();
        // Offline: show a toast, stop the spinner, and for a load-more step pageIndex back so the
        // same page is requested next time.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.common_net_check_error), Toast.LENGTH_SHORT).show();
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                pageIndex--;
                refreshLayout.finishLoadMore();
            }
            return;
        }
        // The request is queued through MyHandler with this callback; the URL appends the paging
        // query, e.g. page 3 gives "&rows=20&page=3".
        MyHandler.putTask(getActivity(), new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                // A null or empty response is treated the same as a response without data.
                if (val != null && val.length() > 0) {//有数据
                    GsonParseUtil parseUtil = new GsonParseUtil(val);
                    JsonObject jsonObject = parseUtil.getJsonObject();
                    // Only a "code" of "200" together with an array "list" counts as success; any
                    // other shape goes to the no-data branch below.
                    if ("200".equals(jsonObject.get("code").getAsString()) && jsonObject.has("list") && jsonObject.get("list").isJsonArray()) {

                        JsonArray jsonArray = jsonObject.get("list").getAsJsonArray();
                        int length = jsonArray.size();
                        // The empty state appears only when page 1 is empty; an empty later page
                        // keeps the existing list on screen.
                        if (page == 1 && length <= 0) {//无数据
                            showNoneData(true);
                        } else {//有数据
                            showNoneData(false);
                        }
                        //循环解析数据
                        for (int i = 0; i < length; i++) {
                            // Each element is expected to be a JSON object and is mapped field by
                            // field, using present and non-null values and a default otherwise.
                            JsonObject infoObject = jsonArray.get(i).getAsJsonObject();
                            MissingPersonInfo info = new MissingPersonInfo();
                            //姓名
                            if (infoObject != null && infoObject.has("name") && !(infoObject.get("name") instanceof JsonNull)) {
                                info.setName(infoObject.get("name").getAsString());
                            } else {
                                info.setName("");
                            }

                            //年龄
                            if (infoObject != null && infoObject.has("age") && !(infoObject.get("age") instanceof JsonNull)) {
                                info.setAge(infoObject.get("age").getAsString());
                            } else {
                                // Age, weight and height default to null so the row binder shows
                                // its placeholder for them.
                                info.setAge(null);
                            }
                            //走失时间
                            if (infoObject != null && infoObject.has("missingTime") && !(infoObject.get("missingTime") instanceof JsonNull)) {
                                // Read as a long value; a missing value stays null and is shown as
                                // the placeholder.
                                info.setMissingTime(infoObject.get("missingTime").getAsLong());
                            } else {
                                info.setMissingTime(null);
                            }

                            //头像
                            if (infoObject != null && infoObject.has("images") && !(infoObject.get("images") instanceof JsonNull)) {
                                info.setImag(infoObject.get("images").getAsString());
                            } else {
                                // An empty image address makes the row binder show the placeholder
                                // portrait.
                                info.setImag("");
                            }
                            //性别
                            if (infoObject != null && infoObject.has("sex") && !(infoObject.get("sex") instanceof JsonNull)) {
                                info.setGender(infoObject.get("sex").getAsString());
                            } else {
                                info.setGender("0");
                            }

                            //体重
                            if (infoObject != null && infoObject.has("weight") && !(infoObject.get("weight") instanceof JsonNull)) {
                                info.setWeight(infoObject.get("weight").getAsString());
                            } else {
                                info.setWeight(null);
                            }

                            //发布时间
                            if (infoObject != null && infoObject.has("publishTime") && !(infoObject.get("publishTime") instanceof JsonNull)) {
                                info.setPublishTime(infoObject.get("publishTime").getAsLong());
                            } else {
                                // A missing publish time is replaced by the current time, so the
                                // row shows "now" instead of the placeholder.
                                info.setPublishTime(new Date().getTime());
                            }
                            //身高
                            if (infoObject != null && infoObject.has("height") && !(infoObject.get("height") instanceof JsonNull)) {
                                info.setHeight(infoObject.get("height").getAsString());
                            } else {
                                info.setHeight(null);
                            }
                            //走失地点
                            if (infoObject != null && infoObject.has("missingAddress") && !(infoObject.get("missingAddress") instanceof JsonNull)) {
                                info.setMissingAddress(infoObject.get("missingAddress").getAsString());
                            } else {
                                // Fields that only the detail screen uses default to the "none"
                                // string itself rather than null.
                                info.setMissingAddress(getString(R.string.common_none));
                            }
                            //走失人id
                            if (infoObject != null && infoObject.has("missingUserId") && !(infoObject.get("missingUserId") instanceof JsonNull)) {
                                info.setMissingUserId(infoObject.get("missingUserId").getAsString());
                            } else {
                                info.setMissingUserId(getString(R.string.common_none));
                            }
                            //联系人
                            if (infoObject != null && infoObject.has("contacts") && !(infoObject.get("contacts") instanceof JsonNull)) {
                                info.setContacts(infoObject.get("contacts").getAsString());
                            } else {
                                info.setContacts(getString(R.string.common_none));
                            }
                            //联系人电话
                            if (infoObject != null && infoObject.has("contactsPhone") && !(infoObject.get("contactsPhone") instanceof JsonNull)) {
                                info.setContactsPhone(infoObject.get("contactsPhone").getAsString());
                            } else {
                                info.setContactsPhone(getString(R.string.common_none));
                            }
                            //走失时穿着
                            if (infoObject != null && infoObject.has("clothes") && !(infoObject.get("clothes") instanceof JsonNull)) {
                                info.setClothes(infoObject.get("clothes").getAsString());
                            } else {
                                info.setClothes(getString(R.string.common_none));
                            }
                            //走失人状态
                            if (infoObject != null && infoObject.has("status") && !(infoObject.get("status") instanceof JsonNull)) {
                                info.setStatus(infoObject.get("status").getAsInt());
                            } else {
                                // A missing status becomes 3, which the row binder shows with the
                                // "found" badge.
                                info.setStatus(3);
                            }
                            temp.add(info);

                        }
                        // Page 1 replaces all rows; later pages are appended after the current
                        // ones.
                        if (page == 1) {//refresh
                            mAdapter.refresh(temp);
                            refreshLayout.finishRefresh();
                        } else {//loadmore

                            mAdapter.loadMore(temp);
                            // Compares the returned "rows" with the page size: a value of 12 is
                            // below 20, so load-more is switched off; exactly 20 leaves it on.
                            // Page 1 never makes this check.
                            int rowsRet = jsonObject.get("rows").getAsInt();
                            if (rowsRet < rows) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    } else {
                        //无数据
                        if (page == 1) {//refresh
                            // A failed first page stops the spinner and swaps the list for the
                            // empty view, even if rows were already shown.
                            refreshLayout.finishRefresh();
                            showNoneData(true);
                        } else {//loadmore
                            // Step back so the next load-more asks for this same page again.
                            pageIndex--;
                            refreshLayout.finishLoadMore();
                        }
                    }
                } else {//无数据
                    if (page == 1) {//refresh
                        refreshLayout.finishRefresh();
                        showNoneData(true);
                    } else {//loadmore
                        pageIndex--;
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        }, HttpUrls.getPublishInfo() + "&rows=" + rows + "&page=" + page, null, 0, null));

    }


    /**
     * These lifecycle overrides only pass through to the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
