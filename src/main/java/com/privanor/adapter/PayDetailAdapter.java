/*
 * Shows payment orders as recycler rows of five text fields, each read from a map by key.
 * setPayList replaces the list and redraws it. Each bind fills every field through text, which
 * turns missing or null values into empty strings.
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
 * Payment order list: each order is a map with orderType, orderStatus, orderLine, orderTopay and
 * orderPayno.
 */
public class PayDetailAdapter extends RecyclerView.Adapter<PayDetailAdapter.OrderHolder> {

    /**
     * Created once from the constructor's context and reused for every row.
     */
    private final LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount is 0 before setPayList is called.
     */
    private List<Map<String, Object>> orderList = new ArrayList<>();

    public PayDetailAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setPayList(List<Map<String, Object>> orderList) {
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
        return new OrderHolder(inflater.inflate(R.layout.item_pay_detail_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        // Every field is set on each bind, so a recycled row never keeps another order's text.
        Map<String, Object> order = orderList.get(position);
        holder.type.setText(text(order, "orderType"));
        holder.status.setText(text(order, "orderStatus"));
        holder.line.setText(text(order, "orderLine"));
        holder.topay.setText(text(order, "orderTopay"));
        holder.payno.setText(text(order, "orderPayno"));
    }

    /**
     * A missing key and a null value both give "". Any other value goes through String.valueOf, so
     * a Double 30.0 shows as "30.0".
     */
    private static String text(Map<String, Object> order, String key) {
        Object value = order.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    static class OrderHolder extends RecyclerView.ViewHolder {
        final TextView type;
        final TextView status;
        final TextView line;
        final TextView topay;
        final TextView payno;

        OrderHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.pay_detail_adapter_type);
            status = (TextView) itemView.findViewById(R.id.pay_detail_adapter_status);
            line = (TextView) itemView.findViewById(R.id.pay_detail_adapter_line);
            topay = (TextView) itemView.findViewById(R.id.pay_detail_adapter_topay);
            payno = (TextView) itemView.findViewById(R.id.pay_detail_adapter_payno);
        }
    }
}
