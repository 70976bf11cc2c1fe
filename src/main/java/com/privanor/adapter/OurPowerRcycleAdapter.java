/*
 * Binds entries of a list the caller keeps to recycler rows of picture, name and introduction. A
 * non-empty image is loaded through ShowImageUtils, with a portrait placeholder otherwise. A tap
 * on an entry that has a url starts CommonWebEntryActivity with the url and the name as extras.
 */
package com.privanor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privanor.activity.common.CommonWebEntryActivity;
import com.privanor.entity.OurPowerEntity;
import com.privanor.util.glide.ShowImageUtils;
import com.pingantong.main.R;

import java.util.List;

/**
 * "Our power" list of the missing-person service: picture, name and introduction of each entry.
 * The list given is shown as it is. A tap on an entry with a link opens the link.
 */
public class OurPowerRcycleAdapter extends RecyclerView.Adapter<OurPowerRcycleAdapter.PowerHolder> {

    /**
     * Used to inflate rows, to load images and to start the web screen.
     */
    private final Activity activity;
    /**
     * May be null; getItemCount then reports 0. It is not copied, so changes show after a notify.
     */
    private final List<OurPowerEntity.ListBean> list;

    public OurPowerRcycleAdapter(Activity activity, List<OurPowerEntity.ListBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PowerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_our_power_rcycle_adapter, parent, false);
        return new PowerHolder(view);
    }

    @Override
    public void onBindViewHolder(PowerHolder holder, int position) {
        // Final so the click listener captures the entry bound here. A rebind after a data change
        // replaces the listener with one for the new entry.
        final OurPowerEntity.ListBean bean = list.get(position);
        holder.name.setText(bean.getName() == null ? "" : bean.getName());
        holder.content.setText(bean.getContent() == null ? "" : bean.getContent());
        // An empty or null image shows the placeholder, so a recycled row does not keep an earlier
        // picture.
        if (!TextUtils.isEmpty(bean.getImage())) {
            ShowImageUtils.showImageView(activity, bean.getImage(), holder.image);
        } else {
            holder.image.setImageResource(R.drawable.record_pic_portrait);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries without a url ignore taps, but the row still gets a click listener.
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    Intent intent = new Intent(activity, CommonWebEntryActivity.class);
                    // Passes the url and the entry's name, which may be null, under these extra
                    // keys.
                    intent.putExtra("params_url", bean.getUrl());
                    intent.putExtra("params_title", bean.getName());
                    activity.startActivity(intent);
                }
            }
        });
    }

    static class PowerHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView content;

        PowerHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.our_power_rcycle_adapter_image);
            name = (TextView) itemView.findViewById(R.id.our_power_rcycle_adapter_name);
            content = (TextView) itemView.findViewById(R.id.our_power_rcycle_adapter_content);
        }
    }
}
