/*
 * Backs an AdapterView of service menu entries: getView inflates a new row per position, sets its
 * icon and title from the ServiceMenu, and attaches a click listener. ServiceCommon, built once
 * per adapter from either a fragment or an UmengInterface, supplies local icons and click
 * handling, so the two constructors differ only in what it receives. dataList must be non-null for
 * getCount and getItem.
 */
package com.privanor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privanor.base.BaseFragment;
import com.privanor.base.service.ServiceCommon;
import com.privanor.entity.ServiceBean;
import com.privanor.interfaces.UmengInterface;
import com.privanor.util.glide.ShowImageUtils;
import com.pingantong.main.R;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    Context mContext;

    /**
     * 数据
     **/
    public List<ServiceBean.ServiceMenu> dataList;
    /**
     * Created in the constructor and shared by every row, so all icons and listeners come from the
     * same instance.
     */
    ServiceCommon serviceCommon;

    public ServiceAdapter(Context mContext, List<ServiceBean.ServiceMenu> dataList, BaseFragment baseFragment) {
        this.dataList = dataList;
        this.mContext = mContext;
        serviceCommon = new ServiceCommon(mContext, baseFragment);
    }

    public ServiceAdapter(Context mContext, List<ServiceBean.ServiceMenu> dataList, UmengInterface umengInterface) {
        this.dataList = dataList;
        this.mContext = mContext;
        serviceCommon = new ServiceCommon(mContext, umengInterface);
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
        // convertView is not reused; each call inflates the row and looks up its views again, and
        // the holder is not kept.
        convertView = mInflater.inflate(R.layout.adapter_service, null);
        ViewHolder holder = new ViewHolder();
        holder.itemContent = (TextView) convertView
                .findViewById(R.id.item_content);
        holder.itemImage = (ImageView) convertView
                .findViewById(R.id.item_image);
        holder.itemLayout = (RelativeLayout) convertView
                .findViewById(R.id.item_layout);
        ServiceBean.ServiceMenu menu = dataList.get(position);

        // isLocal 2 loads menuIcon through ShowImageUtils; any other value asks ServiceCommon for
        // the menu's drawable.
        if (menu.getIsLocal() == 2) {
            ShowImageUtils.showImageView(mContext, menu.getMenuIcon(), holder.itemImage);
        } else {
            Drawable drawable = serviceCommon.getIcon(menu);
            holder.itemImage.setImageDrawable(drawable);
        }
        // The whole item layout, not just the icon, takes the listener ServiceCommon makes for
        // this menu.
        holder.itemLayout.setOnClickListener(serviceCommon.getButtonListener(menu));
        holder.itemContent.setText(menu.getMenuTitle().toString());
        return convertView;
    }

    static class ViewHolder {
        public TextView itemContent;
        public ImageView itemImage;
        public RelativeLayout itemLayout;
    }

}
