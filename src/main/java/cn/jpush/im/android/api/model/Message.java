/*
 * Holds one chat message in two layers. The fields tagged with JSON names make up the body that
 * Gson reads and writes. The transient fields are skipped by Gson and hold local state: the row
 * id, the server id, direction, status and receipt counts. The class exposes only getters, and the
 * setters come from the library's subclass. The content is held twice: as raw JSON in contentJson
 * and as a parsed MessageContent in content.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A chat message. The fields with JSON names are the message's wire form (the JSON body the sender writes);
 * the others are local state.
 */
public abstract class Message {
    @SerializedName("version")
    protected int version;
    @SerializedName("target_type")
    protected ConversationType targetType;
    @SerializedName("target_id")
    protected String targetID;
    @SerializedName("target_name")
    protected String targetName;
    @SerializedName("target_appkey")
    protected String targetAppKey;
    @SerializedName("from_id")
    protected String fromID;
    @SerializedName("from_name")
    protected String fromName;
    @SerializedName("from_appkey")
    protected String fromAppKey;
    @SerializedName("from_type")
    protected int fromNameType;
    @SerializedName("msg_type")
    protected String contentTypeName;
    /**
     * The raw message body as Gson read it. Its parsed form lives in the transient content field,
     * and nothing in this class keeps the two in step.
     */
    @SerializedName("msg_body")
    protected JsonElement contentJson;
    @SerializedName("sui_mtime")
    protected int senderUserInfoMTime;
    /**
     * Ids of the users the message reminds. Per the subclass's isAtMe and isAtAll, null means no
     * reminder and an empty list means everyone.
     */
    @SerializedName("at_list")
    protected List<Long> remindUids;

    /**
     * Because these fields are transient, Gson neither writes nor reads any field from here down,
     * so none of them appear in the JSON body.
     */
    protected transient int id;
    protected transient Long serverMessageId;
    protected transient long createTime;
    protected transient MessageContent content;
    protected transient ContentType contentType;
    protected transient MessageDirect direct;
    protected transient MessageStatus status;
    /**
     * A receipt counter paired with unreceiptMtime. The conversation's receipt update passes a
     * stamp to the store along with a new count.
     */
    protected transient int unreceiptCnt;
    protected transient long unreceiptMtime;
    /**
     * Typed as Object, so callers must cast it to the user or group type they expect.
     */
    protected transient Object targetInfo;

    public int getId() {
        return id;
    }

    public Long getServerMessageId() {
        return serverMessageId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public ConversationType getTargetType() {
        return targetType;
    }

    public String getTargetID() {
        return targetID;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    public String getFromID() {
        return fromID;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromAppKey() {
        return fromAppKey;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public int getUnreceiptCnt() {
        return unreceiptCnt;
    }

    public long getUnreceiptMtime() {
        return unreceiptMtime;
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    @Override
    public String toString() {
        // Prints the ids, type, target, sender, direction and status, and leaves out the content
        // and all names.
        return "Message{id=" + id + ", serverId=" + serverMessageId + ", type=" + contentType + ", target="
                + targetType + "/" + targetID + ", from=" + fromID + ", direct=" + direct + ", status=" + status + "}";
    }
}
