/*
 * Extends the public message with a setter for each field and with state kept only on the device:
 * sending options, an extra flag, a read mark, and the raw JSON and type name of content it cannot
 * parse. init fills defaults into null fields and derives the content type from the content.
 * setSendingOptions replaces null with defaults, so after init or that setter the options are
 * non-null. getFromUser, isAtMe and isAtAll check the sender and the reminder list against the
 * user directory and the signed-in user id.
 */
package cn.jpush.im.android.chatroom;

import cn.jpush.im.android.Timestamps;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.util.UserChangeNotifier;

import com.google.gson.JsonElement;

import java.util.List;

/** A message as the library keeps it: the public message plus its local state and the JSON it came as. */
public class ChatMessage extends Message {
    /** The JSON the message came as, kept when its content type is unknown to this version. */
    public transient String rawJson;
    /**
     * Transient like the parent's local fields, so Gson ignores it.
     */
    private transient String rawContentType;
    private transient MessageSendingOptions sendingOptions;
    /**
     * A boxed Integer, so it can hold null; init turns null back into 0.
     */
    private transient Integer extraFlag = 0;
    /**
     * Any nonzero value counts as read.
     */
    private transient int haveRead;

    /** Fills in what a message read back from the store lacks. */
    public void init() {
        // Each step fills only a value that is missing, so calling init again changes nothing
        // already set.
        if (sendingOptions == null) {
            sendingOptions = new MessageSendingOptions();
        }
        if (extraFlag == null) {
            extraFlag = 0;
        }
        // Derives the type from the content only when the type is unset. A type that is already
        // set is kept, even if it differs from the content's type.
        if (contentType == null && content != null) {
            contentType = content.getContentType();
        }
    }

    public int getVersion() {
        return version;
    }

    public JsonElement getContentJson() {
        return contentJson;
    }

    public String getContentTypeName() {
        return contentTypeName;
    }

    public void setContentTypeName(String name) {
        this.contentTypeName = name;
    }

    public void setRawContentType(String rawContentType) {
        this.rawContentType = rawContentType;
    }

    public int getFromNameType() {
        return fromNameType;
    }

    public int getSenderUserInfoMTime() {
        return senderUserInfoMTime;
    }

    /** The sender as the user directory knows it, or null. */
    public UserInfo getFromUser() {
        // A returned id of 0 marks a sender the directory does not know, and the lookup stops
        // there with null.
        long uid = UserChangeNotifier.getUserId(fromID, fromAppKey);
        return uid == 0 ? null : UserChangeNotifier.getUser(uid);
    }

    public List<Long> getRemindUids() {
        return remindUids;
    }

    public void setRemindUids(List<Long> remindUids) {
        this.remindUids = remindUids;
    }

    /** The message names the signed-in user among those it reminds. */
    public boolean isAtMe() {
        // A null list reminds no one, so the result is false. Otherwise the signed-in user's id
        // must appear in the list.
        return remindUids != null && remindUids.contains(Timestamps.getMyUserId());
    }

    /** A reminder list that is there but empty reminds every member. */
    public boolean isAtAll() {
        // Null and empty differ here: null gives false and an empty list gives true. A list that
        // holds ids never counts as all.
        return remindUids != null && remindUids.isEmpty();
    }

    public MessageSendingOptions getSendingOptions() {
        return sendingOptions;
    }

    public void setSendingOptions(MessageSendingOptions options) {
        // Null is replaced with a fresh default options object, so getSendingOptions stays usable.
        this.sendingOptions = options == null ? new MessageSendingOptions() : options;
    }

    public Integer getExtraFlag() {
        return extraFlag;
    }

    public void setExtraFlag(Integer extraFlag) {
        this.extraFlag = extraFlag;
    }

    public boolean haveRead() {
        return haveRead != 0;
    }

    public void setHaveRead(int haveRead) {
        this.haveRead = haveRead;
    }

    public void setReadFlag(int haveRead) {
        // Has the same effect as setHaveRead.
        setHaveRead(haveRead);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setServerMessageId(Long serverMessageId) {
        this.serverMessageId = serverMessageId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setTargetType(ConversationType targetType) {
        this.targetType = targetType;
    }

    public void setConversationType(ConversationType targetType) {
        // Has the same effect as setTargetType, as setTarget does for setTargetInfo below.
        setTargetType(targetType);
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public void setTargetAppKey(String targetAppKey) {
        this.targetAppKey = targetAppKey;
    }

    public void setFromID(String fromID) {
        this.fromID = fromID;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromAppKey(String fromAppKey) {
        this.fromAppKey = fromAppKey;
    }

    public void setDirect(MessageDirect direct) {
        this.direct = direct;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public void setUnreceiptCnt(int unreceiptCnt) {
        this.unreceiptCnt = unreceiptCnt;
    }

    public void setUnreceiptMtime(long unreceiptMtime) {
        this.unreceiptMtime = unreceiptMtime;
    }

    public void setTargetInfo(Object targetInfo) {
        this.targetInfo = targetInfo;
    }

    public void setTarget(Object targetInfo) {
        setTargetInfo(targetInfo);
    }
}
