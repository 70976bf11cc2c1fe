/*
 * Binds device entries to list rows whose title shows the device's type name with an icon on its
 * left, and highlights one row chosen by the caller. convert turns the numeric device type into an
 * index into icons before drawing. setSelectPosition stores which position appears selected and
 * then rebinds every row.
 */
package com.privanor.adapter;

import android.content.Context;

import com.privanor.adapter.base.BaseRecyclerAdapter;
import com.privanor.adapter.base.BaseViewHolder;
import com.privanor.entity.devicelist.net.DeviceListEntity;
import com.privanor.util.device.DeviceTypeUtil;
import com.pingantong.main.R;

import java.util.List;

public class AllofDeviceAdapter extends BaseRecyclerAdapter<DeviceListEntity.WatchsBean> {

    /**
     * -1 matches no adapter position, so no row is highlighted until setSelectPosition is called.
     */
    private int selectPosition = -1;
    private int[] icons = {
            R.drawable.sel_device_switch_watch,
            R.drawable.sel_device_switch_watch,
            R.drawable.sel_device_switch_phone,
            R.drawable.sel_device_switch_sleep};

    public AllofDeviceAdapter(Context ctx, int itemLayoutId, List<DeviceListEntity.WatchsBean> datas) {
        super(ctx, itemLayoutId, datas);
    }

    public void setSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Scratch value rewritten at the start of each convert call; it only means something during
     * that call.
     */
    int type;

    @Override
    protected void convert(BaseViewHolder holder, int position, DeviceListEntity.WatchsBean item) {

        holder.setText(R.id.tv_title, DeviceTypeUtil.getDeviceTypeName(mContext, item.getType() + ""));
        // Map the device type to an index into icons; unknown types use the watch icon
        type = item.getType();
        // Example: type 7 gives index 2 (the phone drawable), type 2 or 5 gives index 1, and 0, 1
        // and 3 index the array directly.
        if (type == 7) {
            type = 2;
        } else if (type == 2) {
            type = 1;
        } else if (type != 0
                && type != 1 && type != 3) {
            type = 1;
        }
        holder.getTextView(R.id.tv_title).setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(icons[type]), null, null, null);
        // Both branches set the state, so a recycled view never keeps the highlight of the row it
        // showed before.
        if (position == selectPosition) {
            holder.getTextView(R.id.tv_title).setSelected(true);
        } else {
            holder.getTextView(R.id.tv_title).setSelected(false);
        }
    }
}
