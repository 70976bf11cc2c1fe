package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.model.Message;

/** Content made of several parts, some of which may be media the receiver fetches itself. */
public abstract class CompoundContent extends MessageContent {
    /** Whether a received message with this content fetches its media before it is shown. */
    public abstract boolean needAutoDownloadWhenReceived();

    /** Fetches the parts a received message needs, then calls back once. */
    public abstract void autoDownloadWhenMsgReceived(Message message, DownloadCompletionCallback callback);
}
