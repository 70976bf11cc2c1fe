/*
 * Shows a single-choice list of service recipients and reports the choice to its view.
 * setServiceObjectList replaces the rows and resets the choice, and a row tap records the tapped
 * position; both paths tell the view through setToNext whether it may go on. getSelObject and
 * getSelName read the chosen row through the shared selectedPosition, which only these two paths
 * change.
 */
package com.privanor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privanor.activity.index.pinganAngel.mvp.ServiceObjectActivityView;
import com.privanor.entity.ServiceObjectBean;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of the people a service can be ordered for. Picking one lets the screen go
 * on (setToNext(true)); a new list clears the choice (setToNext(false)).
 */
public class ServiceObjectAdapter extends RecyclerView.Adapter<ServiceObjectAdapter.ObjectHolder> {

    private final Context context;
    private final ServiceObjectActivityView view;
    private List<ServiceObjectBean> objectList = new ArrayList<>();
    /**
     * Index into objectList of the chosen row, or -1 for none. It is reset with each new list so
     * it cannot point past the end of a shorter one.
     */
    private int selectedPosition = -1;

    public ServiceObjectAdapter(Context context, ServiceObjectActivityView view) {
        this.context = context;
        this.view = view;
    }

    public void setServiceObjectList(List<ServiceObjectBean> list) {
        // A null list is swapped for an empty one so getItemCount and the getters can index it
        // without a null check.
        this.objectList = list == null ? new ArrayList<ServiceObjectBean>() : list;
        selectedPosition = -1;
        notifyDataSetChanged();
        view.setToNext(false);
    }

    /**
     * Id of the chosen person, or -1 while none is chosen.
     */
    public int getSelObject() {
        return selectedPosition < 0 ? -1 : objectList.get(selectedPosition).getId();
    }

    /**
     * Name of the chosen person, or "" while none is chosen.
     */
    public String getSelName() {
        return selectedPosition < 0 ? "" : objectList.get(selectedPosition).getName();
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    @Override
    public ObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_service_object_adapter, parent, false);
        return new ObjectHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ObjectHolder holder, int position) {
        ServiceObjectBean bean = objectList.get(position);
        holder.name.setText(bean.getName() == null ? "" : bean.getName());
        holder.check.setChecked(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, not captured at bind time, because the row may have moved
                // since; NO_POSITION means the holder is no longer tied to a row.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedPosition = pos;
                // A full refresh rebinds the previously checked row too, so only one radio button
                // stays checked.
                notifyDataSetChanged();
                view.setToNext(true);
            }
        });
    }

    static class ObjectHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final RadioButton check;

        ObjectHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.service_object_adapter_name);
            check = (RadioButton) itemView.findViewById(R.id.service_object_adapter_check);
        }
    }
}
