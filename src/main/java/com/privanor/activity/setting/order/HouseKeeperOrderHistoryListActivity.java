/*
 * Lists housekeeping orders page by page from a server call: pulling down reloads the first page
 * and pulling up fetches the next. loadPage posts a Task through MyHandler. Its callback checks
 * the reply code, parses the list with parseOrders, then replaces or extends the shared orders
 * list and refreshes the adapter. The page field advances only after a successful reply, so a
 * failed load-more asks for the same page again next time. OrderAdapter reads the same list and
 * fills each row through textOf, which tries several key names for each field.
 */
package com.privanor.activity.setting.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpResponseResult;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.MyTimeUtil;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's housekeeping orders, ROWS a page: pull to reload, pull up for the next page.
 */
public class HouseKeeperOrderHistoryListActivity extends BaseActivity implements View.OnClickListener {

    /** Page size of the order list call. */
    public static final int ROWS = 10;

    /**
     * Written by the load callback and read by the adapter; it holds every page loaded so far, in
     * order.
     */
    private final List<JsonObject> orders = new ArrayList<>();
    private OrderAdapter adapter;
    private SmartRefreshLayout srl;
    private TextView tvEmpty;
    /**
     * Last page loaded successfully; it starts at 1, and onLoadMore asks for page + 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeper_order_history_list);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("家政订单");
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        adapter = new OrderAdapter();
        ((ListView) findViewById(R.id.lv_orders)).setAdapter(adapter);
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        srl.setEnableRefresh(true);
        srl.setEnableLoadMore(true);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPage(1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Builds on the last successful page: after pages 1 and 2 have loaded, this asks
                // for page 3.
                loadPage(page + 1);
            }
        });
        loadPage(1);
    }

    private void loadPage(final int wanted) {
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                // Both indicators stop before any check, so a failed reply does not leave the
                // refresh or load-more spinner running.
                srl.finishRefresh();
                srl.finishLoadMore();
                // Any code other than "200" keeps the current list and page unchanged and only
                // shows a toast.
                if (!"200".equals(new HttpResponseResult(val).getCode())) {
                    showToast(getString(R.string.common_net_access_error_new));
                    return;
                }
                List<JsonObject> received = parseOrders(val);
                // Page 1 replaces the list, as pull-to-refresh needs; later pages are appended.
                if (wanted == 1) {
                    orders.clear();
                }
                orders.addAll(received);
                page = wanted;
                // A short page marks the end. With ROWS 10, a reply of 7 items turns load-more
                // off. A reply of exactly 10 leaves it on, so the next pull may return 0 items and
                // only then turns it off.
                srl.setNoMoreData(received.size() < ROWS);
                adapter.notifyDataSetChanged();
                // The empty view depends on the whole list, not on the last reply, so an empty
                // later page leaves the earlier rows on screen.
                tvEmpty.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, HttpUrls.getHouseKeeperOrderListTest(wanted), new HashMap<String, String>(), 0, null));
    }

    /**
     * The orders of a reply {code, list: [...]}.
     */
    static List<JsonObject> parseOrders(String val) {
        // Gives an empty list when "list" is missing or is not an array, and skips array items
        // that are not objects.
        List<JsonObject> result = new ArrayList<>();
        JsonElement list = new GsonParseUtil(val).getJsonObject().get("list");
        if (list instanceof JsonArray) {
            for (JsonElement item : (JsonArray) list) {
                if (item.isJsonObject()) {
                    result.add(item.getAsJsonObject());
                }
            }
        }
        return result;
    }

    /**
     * The text of the first of keys the order has, "" when it has none.
     */
    static String textOf(JsonObject order, String... keys) {
        for (String key : keys) {
            JsonElement value = order.get(key);
            // A key counts only if it holds a primitive with non-empty text; JSON null, nested
            // values and "" fall through to the next key. For example, textOf(o, "a", "b") with a
            // = "" and b = 5 gives "5".
            if (value != null && value.isJsonPrimitive() && value.getAsString().length() > 0) {
                return value.getAsString();
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstances().setCurrentActivity(this);
    }

    private class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given; all five text views are set below on
            // every call, so no text from an earlier order stays on the row.
            View view = convertView != null ? convertView : LayoutInflater.from(mContext)
                    .inflate(R.layout.item_housekeeper_order, parent, false);
            JsonObject order = orders.get(position);
            ((TextView) view.findViewById(R.id.tv_name)).setText(
                    textOf(order, "housekeeperName", "name", "companyName"));
            ((TextView) view.findViewById(R.id.tv_status)).setText(
                    textOf(order, "statusName", "orderStatusName"));
            String orderNo = textOf(order, "orderid", "orderId", "orderNo");
            ((TextView) view.findViewById(R.id.tv_order_no)).setText(
                    orderNo.length() > 0 ? "订单号：" + orderNo : "");
            String time = textOf(order, "createtime", "createTime");
            String date = MyTimeUtil.stampToDateHm(time);
            ((TextView) view.findViewById(R.id.tv_time)).setText(date.length() > 0 ? date : time);
            String price = textOf(order, "payValue", "price", "totalFee");
            ((TextView) view.findViewById(R.id.tv_price)).setText(
                    price.length() > 0 ? price + getString(R.string.housekeeper_dialog_text_fee_unit) : "");
            return view;
        }
    }
}
