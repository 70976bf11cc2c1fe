/*
 * Shows a voice chat as sent and received rows and plays one message at a time. Rows are held in
 * data, fed by the constructor, by loadMore at the front and by addData at the end. The field
 * playing holds the message currently sounding, and binding uses it to decide which row animates.
 * A bubble tap goes through onBubbleClick, which calls MediaPlayerHelper.release first, clears and
 * stores the unread mark, and on completion calls ContinuePlay so the listener can start the next
 * unheard received message.
 */
package com.privanor.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privanor.entity.VoiceMsg;
import com.privanor.util.media.MediaPlayerHelper;
import com.privanor.util.media.VoiceDbUtil;
import com.privanor.view.CircleTransformation;
import com.pingantong.main.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Voice chat rows, oldest first: sent messages on the right, received ones on the left with a dot
 * while unheard. The bubble grows with the length of the message up to the recording limit. A
 * tap plays the message (another tap stops it) and marks it heard; when an unheard received
 * message ends, the next unheard received one is handed to OnContinuePlayListener.
 */
public class VoiceMsgAdapter extends RecyclerView.Adapter<VoiceMsgAdapter.VoiceHolder> {

    private static final int TYPE_SEND = 0;
    private static final int TYPE_RECEIVE = 1;
    private static final int DIRECTION_RECEIVE = 1;
    /**
     * Five minutes in milliseconds. A row shows its time when it is the first row or comes more
     * than this after the row above.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;
    /**
     * The setType value for which received rows fall back to the phone head picture.
     */
    private static final int TYPE_PHONE = 7;

    private final Context context;
    private final List<VoiceMsg> data = new ArrayList<>();
    private final int maxDuration;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private int type;
    private VoiceMsg playing;
    private OnContinuePlayListener onContinuePlayListener;

    /**
     * @param duration the recording limit in seconds, the length of a full-width bubble
     */
    public VoiceMsgAdapter(Context context, List<VoiceMsg> list, int duration) {
        this.context = context;
        // Clamped to at least 1 because the bubble width divides by it.
        this.maxDuration = Math.max(1, duration);
        if (list != null) {
            data.addAll(list);
        }
    }

    public interface OnContinuePlayListener {
        void onContinuePlay(int pos, List<VoiceMsg> list);
    }

    public void setOnContinuePlayListener(OnContinuePlayListener listener) {
        this.onContinuePlayListener = listener;
    }

    /**
     * Device type of the chat partner; received messages without a picture show its default head.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Puts an older page (oldest first) in front of the rows shown.
     */
    public void loadMore(List<VoiceMsg> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        data.addAll(0, list);
        // A full refresh is needed because every position shifts, and the old first row now has a
        // row above it that decides whether its time shows.
        notifyDataSetChanged();
    }

    /**
     * Appends a new message.
     */
    public void addData(VoiceMsg msg) {
        if (msg == null) {
            return;
        }
        data.add(msg);
        notifyItemInserted(data.size() - 1);
    }

    /**
     * After the message at pos has been played, hands the next unheard received message of list
     * to the listener; does nothing when there is none.
     */
    public void ContinuePlay(int pos, List<VoiceMsg> list) {
        if (list == null || onContinuePlayListener == null) {
            return;
        }
        // Example: pos 2 in a list whose rows 3 and 4 are a sent message and an unheard received
        // one hands index 4 to the listener.
        for (int i = pos + 1; i < list.size(); i++) {
            VoiceMsg msg = list.get(i);
            if (msg.getDirection() == DIRECTION_RECEIVE && msg.getUnread() == 1) {
                onContinuePlayListener.onContinuePlay(i, list);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getDirection() == DIRECTION_RECEIVE ? TYPE_RECEIVE : TYPE_SEND;
    }

    @Override
    public VoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_RECEIVE ? R.layout.item_voice_msg_adapter_receive : R.layout.item_voice_msg_adapter_send;
        return new VoiceHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final VoiceHolder holder, int position) {
        final VoiceMsg msg = data.get(position);
        boolean received = msg.getDirection() == DIRECTION_RECEIVE;

        // Example: rows at 10:00 and 10:06 differ by six minutes, more than TIME_GAP, so the
        // second row shows its time; at 10:04 the time would stay hidden.
        boolean showTime = position == 0 || msg.getTime() - data.get(position - 1).getTime() > TIME_GAP;
        holder.time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        holder.time.setText(timeFormat.format(new Date(msg.getTime())));

        holder.name.setText(msg.getName() == null ? "" : msg.getName());
        // Sent rows use the user's head. Received rows use the phone head for TYPE_PHONE and
        // another head otherwise, and that head also serves as the loading placeholder.
        int defaultHead = !received ? R.drawable.mine_ico_portrait
                : type == TYPE_PHONE ? R.drawable.device_phone_head : R.drawable.index_portrait_old;
        if (!TextUtils.isEmpty(msg.getImageUrl())) {
            Picasso.with(context).load(msg.getImageUrl()).placeholder(defaultHead)
                    .transform(new CircleTransformation()).into(holder.avatar);
        } else {
            holder.avatar.setImageResource(defaultHead);
        }

        holder.length.setText(msg.getDuration() + "''");
        ViewGroup.LayoutParams lp = holder.bubble.getLayoutParams();
        int min = dp(60);
        int max = dp(200);
        // Width runs from 60 dp to 200 dp in proportion to the duration, capped at maxDuration;
        // multiplying before dividing keeps integer precision. Example at density 1 with
        // maxDuration 60: a 15 second message gives 60 + 140 * 15 / 60 = 95 px.
        lp.width = min + (max - min) * Math.min(msg.getDuration(), maxDuration) / maxDuration;
        holder.bubble.setLayoutParams(lp);

        // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift when
        // the dot clears.
        holder.unreadFlag.setVisibility(received && msg.getUnread() == 1 ? View.VISIBLE : View.INVISIBLE);
        // A recycled holder that now shows the playing message animates again. Any other row gets
        // the still frame, which clears an animation left from an earlier row.
        if (msg == playing) {
            startAnim(holder.anim);
        } else {
            holder.anim.setBackgroundResource(R.drawable.data_ico_right_voice_three1);
        }

        holder.bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onBubbleClick(holder, msg, pos);
                }
            }
        });
    }

    private void onBubbleClick(final VoiceHolder holder, final VoiceMsg msg, final int pos) {
        // Release is called first on both paths, whether the tap stops playback or switches to
        // another message.
        MediaPlayerHelper.release();
        if (playing == msg) {
            playing = null;
            notifyDataSetChanged();
            return;
        }
        VoiceMsg last = playing;
        playing = msg;
        // A refresh is only needed when another row was animating and must return to its still
        // frame.
        if (last != null) {
            notifyDataSetChanged();
        }
        // Decided before the unread mark is cleared below, since clearing it first would make this
        // false.
        final boolean continueAfter = msg.getDirection() == DIRECTION_RECEIVE && msg.getUnread() == 1;
        if (msg.getUnread() != 0) {
            msg.setUnread(0);
            VoiceDbUtil.getInstance().update(msg);
            // Besides being stored through VoiceDbUtil, the cleared mark is shown at once by
            // hiding the dot on the holder.
            holder.unreadFlag.setVisibility(View.INVISIBLE);
        }
        startAnim(holder.anim);
        MediaPlayerHelper.play(msg.getFilePath(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MediaPlayerHelper.release();
                // Cleared only if no other message took over while this one played.
                if (playing == msg) {
                    playing = null;
                }
                notifyDataSetChanged();
                if (continueAfter) {
                    // The message is looked up again because loadMore may have moved it since the
                    // tap; pos is the fallback when it is gone.
                    int now = data.indexOf(msg);
                    ContinuePlay(now >= 0 ? now : pos, data);
                }
            }
        });
    }

    private static void startAnim(View anim) {
        // The animation resource replaces the still frame set during bind; it is started only if
        // the background is an AnimationDrawable.
        anim.setBackgroundResource(R.drawable.voice_play_receive_anim);
        Drawable background = anim.getBackground();
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).start();
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    static class VoiceHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final ImageView avatar;
        final TextView name;
        final View bubble;
        final View anim;
        final TextView length;
        final View unreadFlag;

        VoiceHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.voice_msg_adapter_time);
            avatar = (ImageView) itemView.findViewById(R.id.voice_msg_adapter_avatar);
            name = (TextView) itemView.findViewById(R.id.voice_msg_adapter_name);
            bubble = itemView.findViewById(R.id.voice_msg_adapter_bubble);
            anim = itemView.findViewById(R.id.voice_anim);
            length = (TextView) itemView.findViewById(R.id.voice_msg_adapter_length);
            unreadFlag = itemView.findViewById(R.id.unread_flag);
        }
    }
}
