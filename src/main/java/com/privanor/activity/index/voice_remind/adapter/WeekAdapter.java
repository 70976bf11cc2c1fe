/*
 * Shows the seven weekdays as toggles and keeps their states in an eight-character string of 0 and
 * 1. The first character is the repeat type and characters 1 to 7 stand for Sunday through
 * Saturday. Toggling row p writes character p + 1 and binding reads it back, so getPosition
 * returns the edited string.
 */
package com.privanor.activity.index.voice_remind.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.privanor.util.SizeUtils;
import com.pingantong.main.R;

public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.MyViewHolder> {

    // 长度为 8：首位为提醒类型，第1到7位对应周日到周六
    private StringBuffer mPosition;

    /**
     * Replaces the contents in place with no checks. The string must have exactly eight
     * characters, because binding reads charAt(position + 1) up to index 7. Visible toggles follow
     * only after the adapter is refreshed.
     */
    public void setPosition(String s) {
        mPosition.delete(0, mPosition.length());
        mPosition.append(s);

    }

    public String getPosition() {
        return String.valueOf(mPosition);
    }

    public WeekAdapter(String s) {
        // Any input other than an eight-character string falls back to 10000000: first character 1
        // and no weekday set.
        if (s == null || s.length() != 8) {
            mPosition = new StringBuffer("10000000");
        } else {
            mPosition = new StringBuffer(s);
        }
    }

    private String[] mData = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ToggleButton tbWeek = new ToggleButton(parent.getContext());
        // Null on and off texts make ToggleButton keep the day label set in onBindViewHolder
        // instead of swapping in its own text.
        tbWeek.setTextOn(null);
        tbWeek.setTextOff(null);
        tbWeek.setBackgroundResource(R.drawable.selector_switch_week);
        // Each toggle is a 35 dp square converted to pixels by SizeUtils.dip2px, while the margin
        // of 2 is in raw pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dip2px(parent.getContext(), 35), SizeUtils.dip2px(parent.getContext(), 35));
        layoutParams.setMargins(2,2,2,2);
        layoutParams.gravity = Gravity.CENTER;
        tbWeek.setLayoutParams(layoutParams);
        return new MyViewHolder(tbWeek);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.tb.setText(mData[position]);
        // The new listener replaces the one from the holder's previous row before setChecked runs,
        // so the checked state is written to this row's character and not the old one.
        holder.tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Position p maps to character p + 1. For example, Tuesday at position 2 sets
                    // index 3, turning 10000000 into 10010000.
                    mPosition.replace(position + 1, position + 2, "1");
                } else {
                    mPosition.replace(position + 1, position + 2, "0");
                }
            }
        });
        if (mPosition.charAt(position + 1) == '1') {
            holder.tb.setChecked(true);
        } else {
            holder.tb.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        // Always seven, one per weekday label.
        return mData == null ? 0 : mData.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ToggleButton tb;
        private MyViewHolder(View itemView) {
            super(itemView);
            tb = (ToggleButton) itemView;
        }
    }

}
