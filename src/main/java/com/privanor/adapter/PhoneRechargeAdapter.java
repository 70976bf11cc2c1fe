/*
 * Lays out recharge choices as framed cells that show an amount and, when set, a price. setData
 * swaps the list and setLayoutEnable switches every cell between the accent colour and grey; both
 * redraw all cells. Each bind rebuilds the cell frame in the current colour, and amountText
 * formats the amount from the choice's type. A tap reaches the listener only while the layout is
 * enabled, with the bean and position read at tap time.
 */
package com.privanor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privanor.entity.PhoneRechargeBean;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of recharge choices: an amount of credit (rechargeType 1, in yuan) or of data (type 2, in
 * MB, shown in GB from 1000 up), with its price when known. While the layout is disabled (no valid
 * phone number yet) the cells are grey and taps are ignored.
 */
public class PhoneRechargeAdapter extends RecyclerView.Adapter<PhoneRechargeAdapter.RechargeHolder> {

    /**
     * rechargeType value for credit in yuan. amountText treats any other value as a data amount.
     */
    private static final int TYPE_BILL = 1;

    private final Context context;
    private List<PhoneRechargeBean> data;
    /**
     * Starts enabled, so cells are clickable until setLayoutEnable(false) is called.
     */
    private boolean layoutEnable = true;
    private OnItemClickListener itemClickListener;

    public PhoneRechargeAdapter(List<PhoneRechargeBean> data, Context context) {
        this.data = data == null ? new ArrayList<PhoneRechargeBean>() : data;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(PhoneRechargeBean map, int pos);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLayoutEnable(boolean enable) {
        this.layoutEnable = enable;
        // A full redraw is needed because colours, frames and the enabled flag are only set while
        // binding.
        notifyDataSetChanged();
    }

    public void setData(List<PhoneRechargeBean> data) {
        this.data = data == null ? new ArrayList<PhoneRechargeBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RechargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_phone_recharge_adapter, parent, false);
        return new RechargeHolder(view);
    }

    @Override
    public void onBindViewHolder(final RechargeHolder holder, int position) {
        PhoneRechargeBean bean = data.get(position);
        holder.num.setText(amountText(bean));
        // An empty or null price hides the view; a price of "9.8" shows as 售价9.8元.
        if (!TextUtils.isEmpty(bean.getRechargePrice())) {
            holder.price.setText("售价" + bean.getRechargePrice() + "元");
            holder.price.setVisibility(View.VISIBLE);
        } else {
            holder.price.setVisibility(View.GONE);
        }
        int accent = context.getResources().getColor(R.color.app_color);
        // Enabled cells use the app accent colour from resources; disabled cells use a fixed grey
        // for text and frame.
        int color = layoutEnable ? accent : Color.parseColor("#BBBBBB");
        holder.num.setTextColor(color);
        holder.price.setTextColor(color);
        // A new frame is built per bind, giving each cell its own drawable with 4dp corners and a
        // 1dp stroke in the text colour.
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setCornerRadius(dp(4));
        frame.setStroke(dp(1), color);
        holder.itemView.setBackground(frame);
        holder.itemView.setEnabled(layoutEnable);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // layoutEnable is checked again at tap time, so taps are ignored while disabled
                // even if a listener is set.
                if (layoutEnable && itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(data.get(pos), pos);
                }
            }
        });
    }

    /**
     * Type 1 with "50" gives "50元". For data amounts, "2000" gives "2G", "500" gives "500M" and
     * "1500" gives "1500M". A null amount gives "", and non-numeric text is returned unchanged.
     */
    private static String amountText(PhoneRechargeBean bean) {
        String num = bean.getRechargeNum() == null ? "" : bean.getRechargeNum();
        if (bean.getRechargeType() == TYPE_BILL) {
            return num + "元";
        }
        try {
            int mb = Integer.parseInt(num.trim());
            // Only exact multiples of 1000 switch to G, so 1500 stays "1500M" rather than a
            // fraction.
            if (mb >= 1000 && mb % 1000 == 0) {
                return mb / 1000 + "G";
            }
            return mb + "M";
        } catch (NumberFormatException e) {
            // Text that is not an integer, including "", is shown as it came.
            return num;
        }
    }

    /**
     * Converts dp to pixels with the screen density and truncates. At density 3.0, 4dp gives 12px;
     * at density 1.5, 1dp gives 1.5, which becomes 1.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    static class RechargeHolder extends RecyclerView.ViewHolder {
        final TextView num;
        final TextView price;

        RechargeHolder(View itemView) {
            super(itemView);
            num = (TextView) itemView.findViewById(R.id.phone_recharge_adapter_num);
            price = (TextView) itemView.findViewById(R.id.phone_recharge_adapter_price);
        }
    }
}
