package cn.jpush.im.android.protocol.request;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.JRequest;
import cn.jpush.im.android.tasks.JsonModels;
import cn.jpush.im.android.util.JsonUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Asks the IM server on the push connection for chat rooms' details. The body is JSON {@code {"rid", "roomIds"}};
 * the answer ({@link JsonModels.ChatRoomInfoAnswer}) comes back through {@link #onAnswer} with the same rid.
 */
public final class ChatRoomInfoRequest extends JRequest {
    public static final int COMMAND = 40;
    private static final long TIMEOUT_SECONDS = 10;
    private static final AtomicLong NEXT_RID = new AtomicLong(1);
    private static final Map<Long, CompletableFuture<JsonModels.ChatRoomInfoAnswer>> WAITING =
            new ConcurrentHashMap<>();
    private final List<Long> roomIds;

    public ChatRoomInfoRequest(Collection<Long> roomIds) {
        super(COMMAND, 1, NEXT_RID.getAndIncrement());
        this.roomIds = new ArrayList<>(roomIds);
    }

    @Override
    public String getName() {
        return "ChatRoomInfoRequest";
    }

    @Override
    protected boolean isNeedParseeErrorMsg() {
        return false;
    }

    @Override
    public void parseBody() {
    }

    @Override
    public void writeBody() {
        JsonModels.ChatRoomInfoQuery query = new JsonModels.ChatRoomInfoQuery();
        query.rid = rid;
        query.roomIds = roomIds;
        writeBytes(JsonUtils.toJson(query).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the request and waits for its answer; null when none came in time. */
    public JsonModels.ChatRoomInfoAnswer send() throws Exception {
        CompletableFuture<JsonModels.ChatRoomInfoAnswer> answer = new CompletableFuture<>();
        WAITING.put(rid, answer);
        try {
            JCoreInterface.sendRequest(this);
            return answer.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            return null;
        } finally {
            WAITING.remove(rid);
        }
    }

    /** An answer of the push connection to this command: it goes to the request of its rid. */
    public static void onAnswer(ByteBuffer body) {
        byte[] bytes = new byte[body.remaining()];
        body.get(bytes);
        JsonModels.ChatRoomInfoAnswer answer =
                JsonUtils.fromJson3(new String(bytes, StandardCharsets.UTF_8), JsonModels.ChatRoomInfoAnswer.class);
        if (answer == null) {
            return;
        }
        CompletableFuture<JsonModels.ChatRoomInfoAnswer> waiting = WAITING.get(answer.rid);
        if (waiting != null) {
            waiting.complete(answer);
        }
    }
}
