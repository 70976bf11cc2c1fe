/*
 * Feeds a RecyclerView with recharge records: onCreateViewHolder inflates a row whose ViewHolder
 * binds its TextViews, and onBindViewHolder turns the record at that position into price, number,
 * description, status and time text. The list comes from the constructor or from setData, and the
 * context is kept to read string resources during binding.
 */
package com.privanor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privanor.entity.PhoneRechargeRecordInfo;
import com.privanor.util.MyTimeUtil;
import com.pingantong.main.R;

import java.util.List;

public class PhoneRechargeRecordAdapter extends RecyclerView.Adapter<PhoneRechargeRecordAdapter.ViewHolder> {

    private Context mContext;
    private List<PhoneRechargeRecordInfo> mData;
    private final LayoutInflater inflater;

    public PhoneRechargeRecordAdapter(Context mContext, List<PhoneRechargeRecordInfo> mData) {
        this.mContext = mContext;
        this.mData = mData;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference and redraws every row; passing null is allowed, since
     * getItemCount then reports zero.
     */
    public void setData(List<PhoneRechargeRecordInfo> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public PhoneRechargeRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_phone_recharge_record, parent, false);
        return new PhoneRechargeRecordAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhoneRechargeRecordAdapter.ViewHolder holder, int position) {
        PhoneRechargeRecordInfo info = mData.get(position);
        //缴费/充值 价格
        String price = "￥" + info.getPayValue();
        SpannableString spannableString = new SpannableString(price);
        // Shrinks only the first character, the currency sign, to 70% of the text size, so a pay
        // value of 50 shows as a small ￥ followed by a full-size 50.
        spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvPrice.setText(spannableString);

        //手机号码
        holder.tvRechargeNum.setText("(" + info.getUserNumber() + ")");

        //充值类型
        String text = "";
        // Type 1 shows the bill value between two string resources; every other type treats the
        // bill value as a size in M.
        if (info.getRechargeType() == 1) {
            text =  mContext.getString(R.string.text_service_living_payment_phone)
                    + info.getBillValue() + mContext.getString(R.string.housekeeper_dialog_text_fee_unit);
        } else {
            int amount = info.getBillValue();
            if (amount < 1000) {
                text = mContext.getString(R.string.adapter_hint_17) + amount + "M";
            } else {
                // Integer division drops the remainder, so 1500 shows as 1G, while 999 stays 999M.
                int gsize = amount / 1000;
                text = mContext.getString(R.string.adapter_hint_17) + gsize + "G";
            }
        }
        holder.tvRechargePrice.setText(text);

        //缴费/充值 状态
        String state = "";
        int status = info.getFinalStatus();
        // Statuses -1 through 3 each pick their own string; any other value falls back to one
        // default string.
        switch (status) {
            case -1:
                state = mContext.getString(R.string.adapter_hint_18);
                break;
            case 0:
                state = mContext.getString(R.string.order_hint_7);
                break;
            case 1:
                state = mContext.getString(R.string.adapter_hint_19);
                break;
            case 2:
                state = mContext.getString(R.string.adapter_hint_20);
                break;
            case 3:
                state = mContext.getString(R.string.adapter_hint_21);
                break;
            default:
                state = mContext.getString(R.string.adapter_hint_22);
                break;
        }
        holder.tvState.setText(state);

        //缴费/充值 时间
        String createtime = info.getCreatetime();
        // The raw createtime string is formatted by MyTimeUtil before display; this adapter does
        // no parsing of its own.
        String time = MyTimeUtil.stampToDateHm(createtime);

        holder.tvRechargeTime.setText(time);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws nothing rather than failing.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_recharge_price)
        TextView tvRechargePrice;
        @BindView(R.id.tv_recharge_num)
        TextView tvRechargeNum;
        @BindView(R.id.tv_recharge_time)
        TextView tvRechargeTime;
        TextView tvState;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // tvState carries no @BindView, so it is found by hand after ButterKnife.bind; the
            // generated binding neither sets nor clears it.
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
