/*
 * Backs a ListView of devices: getView builds a new row for each position and fills it from that
 * DeviceListBean with a decoded name, a device-type label, an image and an online badge. dataList
 * is the caller's own list, so removeAll empties it for both sides and then refreshes. getCount
 * and getItem need the list to be non-null.
 */
package com.privanor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privanor.constants.DeviceEnum;
import com.privanor.entity.DeviceListBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pingantong.main.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PingAnTongUserAdapter extends BaseAdapter {
    public List<DeviceListBean> dataList;
    Context mContext;

    public PingAnTongUserAdapter(Context mContext, List<DeviceListBean> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored and a new row is inflated on every call, so no row state or
        // holder carries over between positions.
        convertView = mInflater.inflate(R.layout.adapter_device_user, null);

        DeviceListBean deviceBean = dataList.get(position);

        // The holder is final only so the Glide callback below can reach img; it is never stored
        // as a tag on the row.
        final ViewHolder finalHolder = new ViewHolder();
        finalHolder.title = (TextView) convertView.findViewById(R.id.item_title);
        finalHolder.img = (ImageView) convertView.findViewById(R.id.item_img);
        finalHolder.userDevice = (TextView) convertView.findViewById(R.id.user_device);
        finalHolder.alarmTips = (TextView) convertView.findViewById(R.id.alarm_tips);

        String name = "";
        String surrenderName = deviceBean.getWatchBean().getName();
        // A name containing % is taken as URL-encoded: the nickname is decoded when present,
        // otherwise the name itself, so "A%20B" becomes "A B". Without %, the raw nickname is used
        // even if it is null.
        if (surrenderName != null && deviceBean.getWatchBean().getName().contains("%")) {
            try {
                if (deviceBean.getWatchBean().getNickName() != null) {
                    name = URLDecoder.decode(deviceBean.getWatchBean().getNickName(), "utf-8");
                } else {
                    name = URLDecoder.decode(deviceBean.getWatchBean().getName(), "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            name = deviceBean.getWatchBean().getNickName();
        }

        String model = "";
        if (!StringUtils.isEmpty(deviceBean.getWatchBean().getModel())) {
            model = deviceBean.getWatchBean().getModel();
        }
        int type = deviceBean.getWatchBean().getType();
        // Model L03 looks up name code 123 instead of the device type; the model, empty when
        // missing, is then appended, so type 5 with model X1 gives the name for 5 followed by X1.
        String deviceType = DeviceEnum.getNameByCode(model.equals("L03") ? 123 : type) + model;
        finalHolder.title.setText(name);
        finalHolder.userDevice.setText(deviceType);
        // A group with bloods set overrides any device image with a fixed icon.
        if (deviceBean.getGroupBean().getHaveBloods()) {
            finalHolder.img.setImageResource(R.drawable.bloods_online_ico);
        } else {
            // Only images whose text starts with http, in any letter case, are fetched; a null or
            // other value shows the default portrait.
            if (deviceBean.getWatchBean().getImage() != null && deviceBean.getWatchBean().getImage()
                    .toLowerCase().startsWith("http")) {
                Glide.with(mContext)
                        .load(deviceBean.getWatchBean().getImage())
                        .asBitmap()
                        .placeholder(R.drawable.ic_launcher)
                        .error(R.drawable.ic_launcher)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {
                                finalHolder.img.setImageBitmap(resource);
                            }
                        });
            } else {
                finalHolder.img.setImageResource(R.drawable.index_portrait_old);
            }
        }

        // Only an online value of 1 gets the green badge reading 在线; every other value gets the
        // gray 离线 badge.
        if (deviceBean.getWatchBean().getOnline() == 1) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_solid_green);
            finalHolder.alarmTips.setBackground(drawable);
            finalHolder.alarmTips.setText("在线");
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_solid_gray);
            finalHolder.alarmTips.setBackground(drawable);
            finalHolder.alarmTips.setText("离线");
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView title;
        TextView userDevice;
        TextView alarmTips;
    }

    public void removeAll() {
        // Clears the list shared with the caller, not a copy, before refreshing the list view.
        dataList.clear();
        notifyDataSetChanged();
    }
}
