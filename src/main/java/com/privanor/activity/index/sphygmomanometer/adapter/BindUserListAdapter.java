/*
 * Backs a ListView of contacts, showing each contact's phone number, URL-decoded name and a
 * manager marker that appears when admin parses to 1. getView reuses convertView and keeps its
 * TextViews in a ViewHolder stored as the view's tag, so findViewById runs only when a row is
 * first inflated. setmData only swaps the list, so the caller must call notifyDataSetChanged for
 * the ListView to redraw.
 */
package com.privanor.activity.index.sphygmomanometer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privanor.entity.result.ContactsListBean;
import com.pingantong.main.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class BindUserListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ContactsListBean> mData;

    public BindUserListAdapter(Context context, List<ContactsListBean> data) {
        mData = data;
        mContext = context;
    }

    public void setmData(List<ContactsListBean> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // Requires a non-null list, because size() is called directly.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow positions and change when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_binded_user, parent, false);
            holder = new ViewHolder();
            holder.tvPhone = convertView.findViewById(R.id.tv_phone);
            holder.txName = convertView.findViewById(R.id.tx_name);
            holder.txManager = convertView.findViewById(R.id.tx_manager);
            // Storing the holder as the tag lets later calls with this recycled view skip the
            // lookups in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactsListBean bean = mData.get(position);
        holder.tvPhone.setText(bean.getPnum());
        try {
            // The name arrives URL-encoded, so "Li%20Ming" becomes "Li Ming", and a "+" also
            // decodes to a space.
            holder.txName.setText(URLDecoder.decode(bean.getName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // admin is parsed from text, so "1" shows the marker and any other number hides it. A
        // non-numeric value makes parseInt throw NumberFormatException. The marker is hidden
        // explicitly in the else branch because a recycled row may still show it.
        if (Integer.parseInt(bean.getAdmin()) == 1) {
            holder.txManager.setVisibility(View.VISIBLE);
        } else {
            holder.txManager.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvPhone;
        private TextView txManager;
        private TextView txName;
    }
}
