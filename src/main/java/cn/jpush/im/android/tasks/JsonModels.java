package cn.jpush.im.android.tasks;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/** The JSON bodies of sync events and answers. */
public final class JsonModels {
    private JsonModels() {
    }

    /** Receivers read messages: the conversation (type 3 single, else group) and the messages' server ids. */
    public static class ReadReceiptEntity {
        public long target;
        public int type;
        private List<Long> msgIds = new ArrayList<>();

        public List<Long> getMsgIds() {
            return msgIds;
        }

        public void setMsgIds(List<Long> ids) {
            this.msgIds = new ArrayList<>(ids);
        }

        public void addToMsgIdList(List<Long> ids) {
            msgIds.addAll(ids);
        }

        @Override
        public String toString() {
            return "ReadReceipt{target=" + target + ", type=" + type + ", msgIds=" + msgIds + "}";
        }
    }

    /** The user read a conversation (type 3 single, else group) up to a time. */
    public static class ReadCntUpdateEntity {
        public long target;
        public int type;
        public long mTime;

        @Override
        public String toString() {
            return "ReadCount{target=" + target + ", type=" + type + ", mTime=" + mTime + "}";
        }
    }

    /** A contact's note name and note. */
    public static class ContactInfoEntity {
        @Expose
        public String memo_name;
        @Expose
        public String memo_others;
    }

    /** A group's new owner, in a member-exit event's extra. */
    public static class NewOwnerDescription {
        public Long new_owner;
    }

    /** The chat room request: the request id and the rooms asked for. */
    public static class ChatRoomInfoQuery {
        public long rid;
        public List<Long> roomIds = new ArrayList<>();
    }

    /** The server's answer to a chat room request: the rooms it knows among those asked, and their owners. */
    public static class ChatRoomInfoAnswer {
        public long rid;
        public int code;
        public String message;
        public List<cn.jpush.im.android.chatroom.ChatRoomDetail> rooms = new ArrayList<>();
        public List<Owner> owners = new ArrayList<>();
    }

    /** A chat room owner: the user's id, name and app key. */
    public static class Owner {
        public long uid;
        public String username;
        public String appkey;
    }
}
