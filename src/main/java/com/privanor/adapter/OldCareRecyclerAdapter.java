/*
 * Binds company entries to recycler rows showing a picture, a name and an address. A non-empty
 * image string is handed to ShowImageUtils for loading, and a placeholder drawable is shown
 * otherwise. A tap looks up the row's current position and passes that position and the company
 * now at it to the optional click listener.
 */
package com.privanor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privanor.entity.CompanyBean;
import com.privanor.util.glide.ShowImageUtils;
import com.pingantong.main.R;

import java.util.List;

/**
 * Old-care service companies: picture, name and address. The list given is shown as it is, so
 * changes to it show after notifyDataSetChanged. A tap reports the company.
 */
public class OldCareRecyclerAdapter extends RecyclerView.Adapter<OldCareRecyclerAdapter.CompanyHolder> {

    /**
     * May be null; getItemCount then reports 0, so no bind runs.
     */
    private final List<CompanyBean> list;
    private final Context context;
    /**
     * Optional; while it is null, taps do nothing.
     */
    private OnItemClickListener<CompanyBean> onItemClickListener;

    public OldCareRecyclerAdapter(List<CompanyBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T bean);
    }

    public void setOnItemClickListener(OnItemClickListener<CompanyBean> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.item_old_care_recycler_adapter, parent, false);
        return new CompanyHolder(view);
    }

    @Override
    public void onBindViewHolder(final CompanyHolder holder, int position) {
        CompanyBean bean = list.get(position);
        holder.name.setText(bean.getName() == null ? "" : bean.getName());
        holder.address.setText(bean.getAddress() == null ? "" : bean.getAddress());
        // An empty or null image string shows the placeholder. Setting an image in both branches
        // keeps a recycled row from showing another company's picture.
        if (!TextUtils.isEmpty(bean.getImages())) {
            ShowImageUtils.showImageView(context, bean.getImages(), holder.image);
        } else {
            holder.image.setImageResource(R.drawable.service_pic_load);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company passed is list.get(pos) at tap time, not the bean bound earlier, so
                // it matches the row's current place after list changes.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(pos, list.get(pos));
                }
            }
        });
    }

    /**
     * Public so the adapter's public generic signature can name it outside the package.
     */
    public static class CompanyHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView address;

        CompanyHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.old_care_recycler_adapter_image);
            name = (TextView) itemView.findViewById(R.id.old_care_recycler_adapter_name);
            address = (TextView) itemView.findViewById(R.id.old_care_recycler_adapter_address);
        }
    }
}
