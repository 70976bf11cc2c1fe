/*
 * Lists users linked to a device, each with a portrait icon and a status button whose look and
 * click behaviour depend on mEditType and the user's bindNum. In mode 0 the button shows only for
 * users with a nonzero bindNum, and it never reacts to taps. In any other mode every row shows the
 * button, and users with bindNum 0 get a delete button that passes their id and row position to
 * ItemClickListener. The caller sets the mode with setEditType and the listener with
 * setmItemClickListener, and a mode change shows once the rows are rebound.
 */
package com.privanor.activity.index.sphygmomanometer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privanor.activity.index.sphygmomanometer.bean.BloodUsersResultBean;
import com.pingantong.main.R;

import java.util.List;

public class AssociatedUserAdapter extends RecyclerView.Adapter<AssociatedUserAdapter.MyViewHolder> {
    private List<BloodUsersResultBean.UserList> mData;
    private ItemClickListener mItemClickListener;
    /**
     * Starts at 0, the mode in which no row is clickable.
     */
    private int mEditType;

    public void setmItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setEditType(int type) {
        mEditType = type;
    }

    public AssociatedUserAdapter(List<BloodUsersResultBean.UserList> data) {
        mData = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_associated_user, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final BloodUsersResultBean.UserList bean = mData.get(position);
        holder.tvUserRole.setText(bean.getCustomerName());
        // The listener is cleared first because holders are recycled. Without this, a holder that
        // once carried a delete button would keep that listener after being rebound to a user with
        // a nonzero bindNum or in mode 0.
        holder.tvBeInUse.setOnClickListener(null);
        // For example, in mode 0 a user with bindNum 0 gets the offline icon and no button. A user
        // with bindNum 2 gets the normal icon and the in-use button. Outside mode 0, only the
        // bindNum 0 case differs, and it shows the close button.
        if (mEditType == 0) {
            if (bean.getBindNum() == 0) {
                holder.tvIcon.setBackgroundResource(R.drawable.mine_ico_portrait_offline);
                holder.tvBeInUse.setVisibility(View.GONE);
            } else {
                holder.tvIcon.setBackgroundResource(R.drawable.mine_ico_portrait);
                holder.tvBeInUse.setVisibility(View.VISIBLE);
                holder.tvBeInUse.setBackgroundResource(R.drawable.management_button_ing);
            }

        } else {
            if (bean.getBindNum() == 0) {
                holder.tvIcon.setBackgroundResource(R.drawable.mine_ico_portrait_offline);
                holder.tvBeInUse.setVisibility(View.VISIBLE);
                holder.tvBeInUse.setBackgroundResource(R.drawable.management_button_close);
                // The click captures bean and position as they were at bind time.
                // setmItemClickListener must have been called before a user can tap this button.
                holder.tvBeInUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemDeleteClick(bean.getId(), position);
                    }
                });
            } else {
                holder.tvIcon.setBackgroundResource(R.drawable.mine_ico_portrait);
                holder.tvBeInUse.setVisibility(View.VISIBLE);
                holder.tvBeInUse.setBackgroundResource(R.drawable.management_button_ing);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserRole;
        private TextView tvBeInUse;
        private TextView tvIcon;

        private MyViewHolder(View itemView) {
            super(itemView);
            tvUserRole = itemView.findViewById(R.id.tv_user_role);
            tvBeInUse = itemView.findViewById(R.id.tv_be_in_use);
            tvIcon = itemView.findViewById(R.id.tv_icon);
        }
    }

    /**
     * Called from the delete button with the user's getId() value and the adapter position the row
     * was bound at.
     */
    public interface ItemClickListener {
        void onItemDeleteClick(int id, int position);
    }
}
