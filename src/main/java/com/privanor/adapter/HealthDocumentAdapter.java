/*
 * Shows health-record entries as list rows with a thumbnail, the record name and the formatted
 * creation time. Tapping the thumbnail opens the image in ImageViewerActivity. getView reuses
 * HealthDocumentHolder views. It loads the picture through ImageLoadUtil only when the record
 * value starts with "http", ignoring case; otherwise it shows a placeholder icon, and a tap shows
 * a hint toast instead of opening the viewer.
 */
package com.privanor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privanor.activity.common.ImageViewerActivity;
import com.privanor.adapter.holder.HealthDocumentHolder;
import com.privanor.base.BaseApplication;
import com.privanor.entity.HealthDocumentEntity;
import com.privanor.util.entity_util.ImageLoadUtil;
import com.pingantong.main.R;

import java.util.List;

/**
 *  健康档案列表
 */
public class HealthDocumentAdapter extends BaseAdapter {

    private Context context;
    private List<HealthDocumentEntity> data;

    public HealthDocumentAdapter(Context context,List<HealthDocumentEntity> data){
        this.context = context;
        this.data = data;
    }

    public List<HealthDocumentEntity> getData() {
        return data;
    }

    /**
     * Only swaps the reference; callers must call notifyDataSetChanged for the rows to update.
     */
    public void setData(List<HealthDocumentEntity> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if( data != null){
            return data.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HealthDocumentHolder holder;
        View view;
        if (convertView == null){
            holder = new HealthDocumentHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_health_document,parent,false);
            holder.div = view.findViewById(R.id.div);
            holder.image = (ImageView) view.findViewById(com.jph.takephoto.R.id.image);
            holder.intro_content = (TextView) view.findViewById(R.id.intro_content);
            holder.time = (TextView) view.findViewById(com.jph.takephoto.R.id.time);
            view.setTag(holder);
        }else{
            holder = (HealthDocumentHolder) convertView.getTag();
            view = convertView;
        }

        final HealthDocumentEntity entity = data.get(position);
        if( position == data.size()-1){
            holder.div.setVisibility(View.VISIBLE);
        }else{
            holder.div.setVisibility(View.VISIBLE);
        }

        if(entity != null && entity.getMedicalRecord() != null && entity.getMedicalRecord().toLowerCase().startsWith("http") ){
            ImageLoadUtil.picassoLoad(holder.image,entity.getMedicalRecord(),2);
            // Both branches reset the background because row views are recycled between entities.
            holder.image.setBackgroundResource(R.drawable.transparent_background);
        }else{
            holder.image.setImageResource(R.drawable.ic_patient);
            holder.image.setBackgroundResource(R.drawable.transparent_background);
        }

        // Set on every bind so the listener captures this row's entity rather than the one the
        // recycled view last showed.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(entity != null && entity.getMedicalRecord() != null && entity.getMedicalRecord().toLowerCase().startsWith("http") ){
                    final Intent intent = new Intent(context,ImageViewerActivity.class);
                    intent.putExtra("params_url",entity.getMedicalRecord());
                    context.startActivity(intent);
                }else{
                    BaseApplication.getInstances().toast(context,context.getString(R.string.adapter_hint_6));
                }
            }
        });

        // An empty or missing name clears the text so a recycled row does not keep the previous
        // entry's name.
        if(entity != null && entity.getMedicalName() != null && entity.getMedicalName().length() > 0){
            holder.intro_content.setText(""+entity.getMedicalName());
        }else{
            holder.intro_content.setText("");
        }

        // The null check is on createtime, but the shown text comes from getCreatetimeFormat,
        // prefixed with the watch_case_history_hint_1 string.
        if(entity != null && entity.getCreatetime() != null ){
            holder.time.setText(context.getString(R.string.watch_case_history_hint_1)+entity.getCreatetimeFormat());
        }else{
            holder.time.setText("");
        }

        return view;
    }

}
