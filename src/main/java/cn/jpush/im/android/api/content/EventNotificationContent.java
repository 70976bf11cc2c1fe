/*
 * A group event carried as message content: its type, the operator id, and the affected user ids
 * and names. The fields have getters only, so they are filled by JSON parsing, which
 * MessageContent.fromJson does when the type is eventNotification.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/** A group event shown as a message: who did what to which members. */
public class EventNotificationContent extends MessageContent {
    public enum EventNotificationType {
        group_member_added, group_member_removed, group_member_exit, group_info_updated, group_dissolved,
        group_keeper_added, group_keeper_removed, group_owner_changed,
        group_member_keep_silence, group_member_keep_silence_cancel
    }

    @Expose
    protected EventNotificationType eventNotificationType;
    @Expose
    protected long operator;
    /**
     * Both lists start empty, so when parsed JSON lacks these keys they stay empty and are not
     * null, because Gson runs the no-argument constructor.
     */
    @Expose
    protected List<Long> userIds = new ArrayList<>();
    @Expose
    protected List<String> userNames = new ArrayList<>();

    public EventNotificationType getEventNotificationType() {
        return eventNotificationType;
    }

    public long getOperator() {
        return operator;
    }

    /**
     * Returns the list itself and not a copy, so changes the caller makes show up in this content.
     */
    public List<String> getUserNames() {
        return userNames;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.eventNotification;
    }
}
