/*
 * Shows service orders as recycler rows of five text fields, each read from a map by its key.
 * setOrderList replaces the list and redraws it. Binding goes through text, which turns missing or
 * null values into empty strings.
 */
package com.privanor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service order list: each order is a map with orderType, orderStatus, orderTarget, orderTime and
 * orderAddress.
 */
public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.OrderHolder> {

    /**
     * Created once from the constructor's context and reused for every row.
     */
    private final LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount is 0 before setOrderList is called.
     */
    private List<Map<String, Object>> orderList = new ArrayList<>();

    public OrderDetailAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setOrderList(List<Map<String, Object>> orderList) {
        // A null list becomes empty. Any other list is kept by reference, so edits to it need
        // another notify before they show.
        this.orderList = orderList == null ? new ArrayList<Map<String, Object>>() : orderList;
        notifyDataSetChanged();
    }

    /**
     * Called when the list goes away; the rows hold nothing that needs releasing.
     */
    public void onStop() {
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(inflater.inflate(R.layout.item_order_detail_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        // Each field is set on every bind, so a recycled row never keeps an earlier order's text.
        Map<String, Object> order = orderList.get(position);
        holder.type.setText(text(order, "orderType"));
        holder.status.setText(text(order, "orderStatus"));
        holder.target.setText(text(order, "orderTarget"));
        holder.time.setText(text(order, "orderTime"));
        holder.address.setText(text(order, "orderAddress"));
    }

    /**
     * A missing key and a null value both give "". Any other value goes through String.valueOf, so
     * an Integer 3 shows as "3" and a Double 12.5 as "12.5".
     */
    private static String text(Map<String, Object> order, String key) {
        Object value = order.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    static class OrderHolder extends RecyclerView.ViewHolder {
        final TextView type;
        final TextView status;
        final TextView target;
        final TextView time;
        final TextView address;

        OrderHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.order_detail_adapter_type);
            status = (TextView) itemView.findViewById(R.id.order_detail_adapter_status);
            target = (TextView) itemView.findViewById(R.id.order_detail_adapter_target);
            time = (TextView) itemView.findViewById(R.id.order_detail_adapter_time);
            address = (TextView) itemView.findViewById(R.id.order_detail_adapter_address);
        }
    }
}
