/*
 * Fills a grid with one cell per map entry, showing a picture and a caption, and reuses cells
 * through a holder in the view tag. The list can be replaced with setmData, which redraws the
 * grid. Both the constructor and setmData turn a null list into an empty one, so getCount never
 * fails.
 */
package com.privanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Grid of old-care service kinds; each entry is a map with "image" (a drawable id) and "title".
 */
public class OldCareGridItemAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Raw maps hold untyped values under the string keys "image" and "title".
     */
    private List<Map> mData;

    public OldCareGridItemAdapter(List<Map> data, Context context) {
        this.context = context;
        this.mData = data == null ? new ArrayList<Map>() : data;
    }

    public void setmData(List<Map> data) {
        this.mData = data == null ? new ArrayList<Map>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_old_care_grid_item_adapter, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.old_care_grid_item_adapter_image);
            holder.title = (TextView) convertView.findViewById(R.id.old_care_grid_item_adapter_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map item = mData.get(position);
        Object image = item.get("image");
        // Only an Integer value is used as a drawable resource id. Anything else, or a missing
        // key, clears the image so a recycled cell does not keep an old picture.
        if (image instanceof Integer) {
            holder.image.setImageResource((Integer) image);
        } else {
            holder.image.setImageDrawable(null);
        }
        Object title = item.get("title");
        // Any non-null title is shown through toString, so a number 5 would show as "5".
        holder.title.setText(title == null ? "" : title.toString());
        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        TextView title;
    }
}
