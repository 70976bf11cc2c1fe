/*
 * Backs the device switch popup list with one text row per related device. Each row shows the
 * device name after StringUtil.decodeName, or the name DeviceTypeUtil gives for its device type
 * when that result is empty. Item ids are positions, which getDataItemByPosition turns back into
 * entries.
 */
package com.privanor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privanor.entity.WatchOldPopupRelateDeviceEntity;
import com.privanor.util.device.DeviceTypeUtil;
import com.privanor.util.StringUtil;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Device switch popup list: the name of each related device (URL-decoded), or its device type
 * name when it has none. Item ids are positions.
 */
public class WatchOldPopupRelateDeviceAdapter extends BaseAdapter {

    private final Context context;
    private final List<WatchOldPopupRelateDeviceEntity> list;

    public WatchOldPopupRelateDeviceAdapter(Context context, List<WatchOldPopupRelateDeviceEntity> list) {
        this.context = context;
        // A null list becomes an empty one; otherwise the given list itself is kept, not a copy.
        this.list = list == null ? new ArrayList<WatchOldPopupRelateDeviceEntity>() : list;
    }

    /**
     * The device at the position, given as the item id the list reports for a click.
     */
    public WatchOldPopupRelateDeviceEntity getDataItemByPosition(long position) {
        // The long id from a click is cast back to int, which holds because getItemId returns the
        // position.
        return list.get((int) position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            // A recycled row is reused, but the name view is looked up on every call either way.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_watch_old_popup_relate_device_adapter, parent, false);
        }
        name = (TextView) convertView.findViewById(R.id.watch_old_popup_relate_device_adapter_name);
        WatchOldPopupRelateDeviceEntity entity = list.get(position);
        String text = StringUtil.decodeName(entity.getName());
        if (TextUtils.isEmpty(text)) {
            // The device type is passed in its string form.
            text = DeviceTypeUtil.getDeviceTypeName(context, String.valueOf(entity.getDeviceType()));
        }
        name.setText(text);
        return convertView;
    }
}
