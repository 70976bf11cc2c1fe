/*
 * Feeds a list view with a table of medical history entries taken from a list the caller keeps,
 * and reuses row views through a holder stored in each view's tag. getView draws row 0 in bold as
 * the heading and numbers every other row by its position. In edit mode a row's click listener
 * adds the entry to the remove list or takes it out, then calls notifyDataSetChanged. That call
 * first drops marks whose entries have left the list and then redraws, so each row's icon follows
 * the current marks.
 */
package com.privanor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privanor.entity.MedicalHistoryBean;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Medical history table. The first entry of the list is the column heading; each other row shows
 * its serial number, time and details. With type 2 (editing) a tap marks or unmarks a row for
 * deletion: getRemove gives the marked entries and getIds their ids (the number field). Type 1
 * only shows the table.
 */
public class HealthTabelAdapter extends BaseAdapter {

    /**
     * Type value that shows the select icons and makes data rows clickable; any other type hides
     * the icons.
     */
    private static final int TYPE_EDIT = 2;

    private final Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes show after notifyDataSetChanged.
     */
    private final List<MedicalHistoryBean> list;
    private final int type;
    /**
     * contains and remove match entries with equals, so two equal entries share one mark.
     */
    private final List<MedicalHistoryBean> remove = new ArrayList<>();

    public HealthTabelAdapter(Context context, List<MedicalHistoryBean> list, int type) {
        this.context = context;
        this.list = list == null ? new ArrayList<MedicalHistoryBean>() : list;
        this.type = type;
    }

    /**
     * Ids of the rows marked for deletion, in the order they were marked.
     */
    public List<String> getIds() {
        // A new list is built on each call, so editing the result leaves the marks unchanged.
        List<String> ids = new ArrayList<>();
        for (MedicalHistoryBean bean : remove) {
            ids.add(bean.getNumber());
        }
        return ids;
    }

    /**
     * The entries marked for deletion.
     */
    public List<MedicalHistoryBean> getRemove() {
        // The live list is returned, so a caller's edits change which rows show as marked at the
        // next redraw.
        return remove;
    }

    @Override
    public void notifyDataSetChanged() {
        // marks of entries that left the list are dropped
        remove.retainAll(list);
        super.notifyDataSetChanged();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_health_tabel_adapter, parent, false);
            holder = new ViewHolder();
            holder.select = (ImageView) convertView.findViewById(R.id.health_tabel_adapter_select);
            holder.number = (TextView) convertView.findViewById(R.id.health_tabel_adapter_number);
            holder.time = (TextView) convertView.findViewById(R.id.health_tabel_adapter_time);
            holder.detail = (TextView) convertView.findViewById(R.id.health_tabel_adapter_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MedicalHistoryBean bean = list.get(position);
        boolean heading = position == 0;
        Typeface face = heading ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        holder.number.setTypeface(face);
        holder.time.setTypeface(face);
        holder.detail.setTypeface(face);
        // The heading row shows its own number field as the column title. A data row shows its
        // position instead of its number field, so the first data row, at position 1, shows "1".
        holder.number.setText(heading ? nonNull(bean.getNumber()) : String.valueOf(position));
        holder.time.setText(nonNull(bean.getTime()));
        holder.detail.setText(nonNull(bean.getDetail()));

        // Views are recycled, so each branch sets visibility, icon and listener itself; otherwise
        // a reused view would keep the previous row's state.
        if (type == TYPE_EDIT) {
            holder.select.setVisibility(heading ? View.INVISIBLE : View.VISIBLE);
            holder.select.setImageResource(remove.contains(bean)
                    ? R.drawable.presentation_ico_delete_sel : R.drawable.presentation_ico_delete_nor);
            if (heading) {
                // Clearing the listener stops a recycled data row view from toggling the heading.
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
            } else {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (remove.contains(bean)) {
                            remove.remove(bean);
                        } else {
                            remove.add(bean);
                        }
                        // Redraws the table so the icon changes, and also prunes marks of entries
                        // that have left the list.
                        notifyDataSetChanged();
                    }
                });
            }
        } else {
            // GONE frees the icon's space in view-only mode.
            holder.select.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Turns null into empty text, so setText always gets a String.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static class ViewHolder {
        ImageView select;
        TextView number;
        TextView time;
        TextView detail;
    }
}
