/*
 * Shows one message tab as a recycler list of title, push time and content. setMessageList
 * replaces the whole list and redraws it. Each bind fills the three text views, using empty text
 * for null fields, and attaches a long-press listener. That listener passes the row's current
 * position to the fragment's showTipsDialog.
 */
package com.privanor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privanor.activity.message.fragment.MessageFragment;
import com.privanor.entity.MessageBean;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Push message list of one message tab: title, time and content of each message. A long press
 * asks the fragment to confirm deleting the message.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

    private final MessageFragment fragment;
    /**
     * Starts empty, so getItemCount works before setMessageList is first called.
     */
    private List<MessageBean> messageList = new ArrayList<>();

    public MessageAdapter(MessageFragment fragment) {
        this.fragment = fragment;
    }

    public void setMessageList(List<MessageBean> messageList) {
        // A null list becomes empty. Any other list is kept by reference, so later edits to it
        // show only after another notify.
        this.messageList = messageList == null ? new ArrayList<MessageBean>() : messageList;
        notifyDataSetChanged();
    }

    /**
     * Called when the list goes away; the rows hold nothing that needs releasing.
     */
    public void onStop() {
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_adapter, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessageHolder holder, int position) {
        MessageBean message = messageList.get(position);
        holder.title.setText(message.getTitle() == null ? "" : message.getTitle());
        holder.time.setText(message.getPushTime() == null ? "" : message.getPushTime());
        holder.content.setText(message.getContent() == null ? "" : message.getContent());
        // The position is read at press time through getAdapterPosition. The bound position can be
        // stale after items are inserted or removed without a rebind.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION occurs while the row is being removed or a data change awaits
                // layout; the press is then swallowed without a dialog.
                if (pos != RecyclerView.NO_POSITION) {
                    fragment.showTipsDialog(pos);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView content;

        MessageHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.message_adapter_title);
            time = (TextView) itemView.findViewById(R.id.message_adapter_time);
            content = (TextView) itemView.findViewById(R.id.message_adapter_content);
        }
    }
}
