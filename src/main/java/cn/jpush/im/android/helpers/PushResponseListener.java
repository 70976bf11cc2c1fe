package cn.jpush.im.android.helpers;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.protocol.request.ChatRoomInfoRequest;
import cn.jpush.im.android.util.Logger;

import java.nio.ByteBuffer;

/** Takes the push connection's answers to the library: each goes to the request kind of its command. */
public final class PushResponseListener implements JCoreInterface.Listener {
    @Override
    public void onResponse(int command, ByteBuffer body) {
        if (command == ChatRoomInfoRequest.COMMAND) {
            ChatRoomInfoRequest.onAnswer(body);
        } else {
            Logger.debug("PushResponseListener", "no request waits for command " + command);
        }
    }
}
