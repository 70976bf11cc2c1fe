/*
 * Shows voice reminders in a RecyclerView, each row giving the reminder text, its repeat label and
 * its time, in one of two modes chosen by setIsDeleteStatus. In normal mode a toggle mirrors the
 * reminder's active state, and taps on that toggle or on the row go out through ItemClickListener,
 * which must be set before the user can tap. In delete mode that toggle is hidden and a second
 * toggle lets the user pick at most one reminder, whose id is kept in mDeleteId and read back with
 * getPosition.
 */
package com.privanor.activity.index.voice_remind.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.privanor.activity.index.voice_remind.bean.RemindListRes;
import com.pingantong.main.R;

import java.util.List;

public class VoiceRemindAdapter extends RecyclerView.Adapter<VoiceRemindAdapter.MyViewHolder> {

    /**
     * Callbacks for normal mode only: in delete mode the switch is hidden and row clicks are
     * ignored. onItemSwitchClick gets the requested new state, the opposite of the current
     * actStat, plus the reminder id.
     */
    public interface ItemClickListener {
        // 整条 Item
        void onItemClick(int position);

        // 开关状态
        void onItemSwitchClick(int position, boolean status, int id);


    }

    private ItemClickListener mItemClickListener;
    private List<RemindListRes.DataBean> mData;
    private boolean mIsDeleteStatus;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    public VoiceRemindAdapter(List<RemindListRes.DataBean> data) {
        this.mData = data;
    }

    /**
     * Only sets the flag, so rows change mode when they are next bound and the caller must refresh
     * the adapter after flipping it.
     */
    public void setIsDeleteStatus(boolean isDeleteStatus) {
        this.mIsDeleteStatus = isDeleteStatus;
    }

    /**
     * Id of the one row picked in delete mode, 0 when none. It is not cleared when the mode
     * changes, so a later delete mode starts with the old pick.
     */
    private int mDeleteId;

    /**
     * Returns the picked reminder id, not an adapter position.
     */
    public int getPosition() {
        return mDeleteId;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_remind, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final RemindListRes.DataBean dataBean = mData.get(position);
        holder.tvRemindContent.setText(dataBean.getDetails());

        holder.tvRemindDate.setText(dataBean.getDailyView());
        holder.tvRemindTime.setText(dataBean.getTime());
        if(mIsDeleteStatus){
            holder.tbSwitch.setVisibility(View.GONE);
            holder.tbSelect.setVisibility(View.VISIBLE);
            // The listener is attached before setChecked below, so that call fires it with this
            // row's own data. Because the checked state then already matches mDeleteId, it changes
            // nothing and starts no loop.
            holder.tbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        // Checking a row makes it the only pick and rebinds all rows so the
                        // previous pick unchecks. Example: ids 5 and 7 with 5 picked; checking 7
                        // sets mDeleteId to 7, the rebind calls setChecked(false) on row 5, and
                        // its listener sees 7, not 5, and leaves the pick alone.
                        if(mDeleteId != dataBean.getId()){
                            mDeleteId = dataBean.getId();
                            notifyDataSetChanged();
                        }
                    }else {
                        // Unchecking clears the pick only if this row holds it, so unchecks caused
                        // by rebinding other rows keep the pick.
                        if(mDeleteId == dataBean.getId()){
                            mDeleteId = 0;
                        }
                    }
                }
            });
            if(mDeleteId != dataBean.getId()){
                holder.tbSelect.setChecked(false);
            }
            else{
                holder.tbSelect.setChecked(true);
            }

        }else{
            holder.tbSelect.setVisibility(View.GONE);
            holder.tbSwitch.setVisibility(View.VISIBLE);
            // actStat 1 means active; any other value shows the switch off.
            if (dataBean.getActStat() == 1) {
                holder.tbSwitch.setChecked(true);
            } else {
                holder.tbSwitch.setChecked(false);
            }
            // 开关
            holder.tbSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of the stored actStat, not the toggle's checked state.
                    // The bound data is not changed here, so it stays as loaded until the list is
                    // updated and rebound.
                    if (dataBean.getActStat() == 1) {
                        mItemClickListener.onItemSwitchClick(position, false, dataBean.getId());
                    } else {
                        mItemClickListener.onItemSwitchClick(position, true, dataBean.getId());
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A recycled holder keeps this listener after delete mode is switched on,
                    // because delete-mode binding sets no row click listener; this check stops
                    // such rows from reporting clicks.
                    if(mIsDeleteStatus){
                        return;
                    }
                    mItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the five views once per inflated row, so binding only sets text and state.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRemindContent;
        private TextView tvRemindDate;
        private TextView tvRemindTime;
        private ToggleButton tbSwitch;
        private ToggleButton tbSelect;
        private MyViewHolder(View itemView) {
            super(itemView);
            tvRemindContent = (TextView) itemView.findViewById(R.id.tv_remind_content);
            tvRemindDate = (TextView) itemView.findViewById(R.id.tv_remind_date);
            tvRemindTime = (TextView) itemView.findViewById(R.id.tv_remind_time);
            tbSwitch = (ToggleButton) itemView.findViewById(R.id.tb_switch);
            tbSelect = (ToggleButton) itemView.findViewById(R.id.tb_select);
        }
    }

}
