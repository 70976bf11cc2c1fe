package cn.jpush.im.android.tasks;

import cn.jpush.im.android.chatroom.ChatRoomDetail;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Chat rooms' details, from the rooms the library has been told of ({@link #remember}). */
public class GetChatRoomInfoTask extends AbstractTask {
    private static final Map<Long, ChatRoomDetail> ROOMS = new ConcurrentHashMap<>();
    private final Collection<Long> roomIds;

    public GetChatRoomInfoTask(Collection<Long> roomIds, BasicCallback callback, boolean sync) {
        super(callback, sync);
        this.roomIds = roomIds;
    }

    /** The details of a room, as the push connection delivered them. */
    public static void remember(ChatRoomDetail room) {
        ROOMS.put(room.getRoomID(), room);
    }

    public static void forget(long roomId) {
        ROOMS.remove(roomId);
    }

    /** The known rooms among those asked; {@link #NOT_FOUND} with an empty list when none is known. */
    @Override
    protected Object[] answer() {
        List<ChatRoomDetail> rooms = new ArrayList<>();
        for (Long id : roomIds) {
            if (ROOMS.containsKey(id)) {
                rooms.add(ROOMS.get(id));
            }
        }
        return new Object[]{rooms.isEmpty() ? NOT_FOUND : 0, rooms.isEmpty() ? "not found" : "", rooms};
    }
}
