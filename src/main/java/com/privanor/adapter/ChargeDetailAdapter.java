/*
 * Lists phone recharge records in a RecyclerView, one row per PhoneRechargeRecordInfo, showing
 * type, number, bill value, paid value, date and status. setPayList swaps in a new list and
 * rebinds all rows. onBindViewHolder casts every holder to PayOrderHolder and fills it in
 * setOrderData. The recharge type decides the icon, the label and how the bill value is formatted,
 * and the final status code picks a string resource. When attached to a grid, each row takes one
 * span.
 */
package com.privanor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privanor.constants.OrderEnum;
import com.privanor.entity.PhoneRechargeRecordInfo;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

public class ChargeDetailAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private final LayoutInflater inflater;
    private List<PhoneRechargeRecordInfo> payList;
    private static final int TYPE_NEWS = 0;

    public ChargeDetailAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        // payList is null here on every construction, so the adapter starts empty and getItemCount
        // returns 0 until setPayList supplies data.
        if (null == payList) {
            payList = new ArrayList<>();
        }
    }

    /**
     * Stored as given and must not be null, because getItemCount calls size on it.
     */
    public void setPayList(List<PhoneRechargeRecordInfo> payList) {
        this.payList = payList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return payList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView.Adapter reports 0 by default, so every position resolves to TYPE_NEWS.
        if (super.getItemViewType(position) != 0)
            return super.getItemViewType(position);
        else
            return TYPE_NEWS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same order layout, which is why onBindViewHolder can cast
        // without a check.
        View view = inflater.inflate(R.layout.item_charge_order, parent, false);
        return new PayOrderHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setOrderData((PayOrderHolder) holder, position);

    }

    @SuppressLint("SetTextI18n")
    private void setOrderData(PayOrderHolder holder, final int position) {
        PhoneRechargeRecordInfo payOrder = payList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        String orderStatus = null;
        String bill_value = null;
        holder.orderType.setText(OrderEnum.getNameByCode(payOrder.getRechargeType()));
        // Any recharge type other than PHONE_CHARGE is treated as a data recharge, with the flow
        // icon, the data label and an M or G suffix.
        if(payOrder.getRechargeType() != OrderEnum.PHONE_CHARGE.getCode()){
            Drawable db = mContext.getResources().getDrawable(R.drawable.invest_ico_flow);
            // setCompoundDrawables uses the drawable's bounds as they are, and a freshly loaded
            // drawable has empty bounds, so they are first set to the intrinsic size or the icon
            // would not show.
            db.setBounds(0, 0, db.getIntrinsicWidth(), db.getIntrinsicHeight());
            holder.orderType.setCompoundDrawables(db, null, null, null);
            // Example: a value of 500 shows as "500M", while a value of 1000 or more is divided by
            // 1000 and shown with a "G" suffix.
            if(payOrder.getBillValue() < 1000){
                bill_value = payOrder.getBillValue()+"M";
            }else{
                bill_value = payOrder.getBillValue()/1000 +"G";
            }
            holder.typeBillTips.setText("充值流量:");
        }else{
            Drawable db = mContext.getResources().getDrawable(R.drawable.invest_ico_phone);
            db.setBounds(0, 0, db.getIntrinsicWidth(), db.getIntrinsicHeight());
            holder.orderType.setCompoundDrawables(db, null, null, null);
            // Phone recharges show the bill value as an amount with a ¥ prefix, e.g. 50 becomes
            // "¥50".
            bill_value = "¥"+payOrder.getBillValue();
            holder.typeBillTips.setText("充值金额:");
        }
        // Status codes -1 through 3 each map to their own string resource, and any other code
        // falls through to the default string.
        switch (payOrder.getFinalStatus()) {
            case -1:
                orderStatus = mContext.getString(R.string.adapter_hint_18);
                break;
            case 0:
                orderStatus = mContext.getString(R.string.order_hint_7);
                break;
            case 1:
                orderStatus = mContext.getString(R.string.adapter_hint_19);
                break;
            case 2:
                orderStatus = mContext.getString(R.string.adapter_hint_20);
                break;
            case 3:
                orderStatus = mContext.getString(R.string.adapter_hint_21);
                break;

            default:
                orderStatus = mContext.getString(R.string.adapter_hint_22);
                break;
        }

        // These setters run after both branches above, so bill_value and orderStatus are always
        // assigned by the time they are shown.
        holder.orderPhone.setText(payOrder.getUserNumber());
        holder.orderTopay.setText(bill_value);
        holder.orderPay.setText(payOrder.getPayValue());
        holder.payDate.setText(payOrder.getCreatetime());
        holder.orderStatus.setText(orderStatus);
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only if a GridLayoutManager is already set when the adapter is
        // attached, and it gives every row a single span.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case TYPE_NEWS:
                            return 1;
                    }
                    return 1;
                }
            });
        }
    }


    public void onResume() {

    }

    public void onStop() {
    }


    /**
     * Holds the seven text views of an order row; ButterKnife.bind fills them through
     * ChargeDetailAdapter$PayOrderHolder_ViewBinding.
     */
    static class PayOrderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.order_type)
        TextView orderType;
        @BindView(R.id.order_phone)
        TextView orderPhone;
        @BindView(R.id.order_topay)
        TextView orderTopay;
        @BindView(R.id.order_pay)
        TextView orderPay;
        @BindView(R.id.pay_date)
        TextView payDate;
        @BindView(R.id.order_status)
        TextView orderStatus;
        @BindView(R.id.type_bill_tips)
        TextView typeBillTips;

        public PayOrderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
