package cn.jpush.im.android.tasks;

import cn.jpush.im.android.chatroom.ChatRoomDetail;
import cn.jpush.im.android.protocol.request.ChatRoomInfoRequest;
import cn.jpush.im.android.util.UserChangeNotifier;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Chat rooms' details, asked of the IM server on the push connection ({@link ChatRoomInfoRequest}). The rooms'
 * owners go into the user directory, where {@link ChatRoomDetail#getOwnerInfo} finds them.
 */
public class GetChatRoomInfoTask extends AbstractTask {
    private final Collection<Long> roomIds;

    public GetChatRoomInfoTask(Collection<Long> roomIds, BasicCallback callback, boolean sync) {
        super(callback, sync);
        this.roomIds = roomIds;
    }

    /** The rooms the server knows among those asked; its code with an empty list when it knows none. */
    @Override
    protected Object[] answer() throws Exception {
        JsonModels.ChatRoomInfoAnswer answer = new ChatRoomInfoRequest(roomIds).send();
        if (answer == null) {
            return new Object[]{FAILED, "no answer", new ArrayList<ChatRoomDetail>()};
        }
        List<ChatRoomDetail> rooms = answer.rooms == null ? new ArrayList<ChatRoomDetail>() : answer.rooms;
        if (answer.owners != null) {
            for (JsonModels.Owner owner : answer.owners) {
                UserChangeNotifier.notifyChanged(owner.username, owner.appkey, owner.uid);
            }
        }
        int code = answer.code != 0 ? answer.code : rooms.isEmpty() ? NOT_FOUND : 0;
        return new Object[]{code, answer.message == null ? "" : answer.message, rooms};
    }
}
