/*
 * The common state of a conversation: its type, the target id and app key, a title, and the
 * target's info, all set by subclasses.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.enums.ConversationType;

/** A conversation with a user, a group or a chat room. */
public abstract class Conversation {
    protected ConversationType type;
    protected String targetId;
    protected String targetAppKey;
    protected String title;
    /**
     * Declared as Object because it holds different info for each conversation type, so callers
     * must cast it according to getType.
     */
    protected Object targetInfo;

    public ConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    public String getTitle() {
        return title;
    }

    public Object getTargetInfo() {
        return targetInfo;
    }
}
