/*
 * Shows blood pressure report entries in a RecyclerView, one row per AnalysisReport, with its
 * time, its sys and dia values, its pul value and a result text. Rows are inflated once per view
 * holder in onCreateViewHolder and refilled in onBindViewHolder. The list passed to the
 * constructor is kept by reference, so later changes to it appear only after the caller notifies
 * the adapter.
 */
package com.privanor.activity.index.sphygmomanometer.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privanor.activity.index.sphygmomanometer.bean.BloodAnalysisReportResultBean;
import com.pingantong.main.R;

import java.util.List;

public class AnalysisReportAdapter extends RecyclerView.Adapter<AnalysisReportAdapter.MyViewHolder> {
    private List<BloodAnalysisReportResultBean.AnalysisReport> mData;

    public AnalysisReportAdapter(List<BloodAnalysisReportResultBean.AnalysisReport> data) {
        mData = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_analysis_report, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvTime.setText(mData.get(position).getDateTime());
        // The two values are joined around a line break, so sys 120 and dia 80 show as "120mmHg/"
        // above "80mmHg".
        holder.tvBp.setText(mData.get(position).getSys() + "mmHg/\n" + mData.get(position).getDia() + "mmHg");
        // The unit is appended as written, so a pul of 72 shows as "72hpm".
        holder.tvHr.setText(mData.get(position).getPul() + "hpm");
        holder.tvResult.setText(mData.get(position).getResult());
        // The color is chosen by substring, and "偏高" (on the high side) is tested first, so a text
        // containing both words gets the first color. Every branch sets a color because holders
        // are reused, and a row that skipped this step would keep the color of the row it last
        // showed.
        if (mData.get(position).getResult().contains("偏高")) {
            holder.tvResult.setTextColor(Color.parseColor("#e02745"));
        } else if (mData.get(position).getResult().contains("偏低")) {
            holder.tvResult.setTextColor(Color.parseColor("#507af1"));
        } else {
            holder.tvResult.setTextColor(Color.parseColor("#555555"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvBp;
        private TextView tvHr;
        private TextView tvResult;

        private MyViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvBp = itemView.findViewById(R.id.tv_bp);
            tvHr = itemView.findViewById(R.id.tv_hr);
            tvResult = itemView.findViewById(R.id.tv_result);
        }
    }
}
