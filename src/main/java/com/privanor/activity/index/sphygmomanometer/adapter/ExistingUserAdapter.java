/*
 * Shows users as selectable tags in a RecyclerView with a single selection. The row at
 * selectPisition gets white text on the selected background, and every other row gets the normal
 * color and border. Tapping a row stores its position, passes the user's id to ItemClickListener,
 * and rebinds all rows with notifyDataSetChanged so the old selection is redrawn as unselected.
 */
package com.privanor.activity.index.sphygmomanometer.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privanor.activity.index.sphygmomanometer.bean.BloodUsersResultBean;
import com.pingantong.main.R;

import java.util.List;

public class ExistingUserAdapter extends RecyclerView.Adapter<ExistingUserAdapter.MyViewHolder> {
    /**
     * The value -1 matches no position, so nothing is highlighted at first. The selection is kept
     * by position, not by user id.
     */
    private int selectPisition = -1;
    private List<BloodUsersResultBean.UserList> mData;
    private ItemClickListener mItemClickListener;

    public ExistingUserAdapter(List<BloodUsersResultBean.UserList> data) {
        mData = data;
    }

    public void setmItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_existing_user, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final BloodUsersResultBean.UserList bean = mData.get(position);
        holder.tvUserRole.setText(bean.getCustomerName());
        // For example, after a tap on row 2, selectPisition is 2 and the full rebind highlights
        // row 2 only.
        if (position == selectPisition) {
            holder.tvUserRole.setTextColor(Color.WHITE);
            holder.tvUserRole.setBackgroundResource(R.drawable.bg_select_user);
        } else {
            holder.tvUserRole.setTextColor(Color.parseColor("#93bebe"));
            holder.tvUserRole.setBackgroundResource(R.drawable.replace_border_nor);
        }
        // Each bind installs a new listener in place of the one from the holder's previous row, so
        // a tap uses the position and bean of the current binding.
        holder.tvUserRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPisition = position;
                // setmItemClickListener must have been called before any tap reaches this line.
                mItemClickListener.onItemSelectClick(bean.getId());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserRole;

        private MyViewHolder(View itemView) {
            super(itemView);
            tvUserRole = itemView.findViewById(R.id.tv_user_name);
        }
    }

    /**
     * Receives the getId() value of the user just selected.
     */
    public interface ItemClickListener {
        void onItemSelectClick(int id);
    }
}
