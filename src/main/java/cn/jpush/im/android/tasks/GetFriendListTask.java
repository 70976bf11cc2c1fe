package cn.jpush.im.android.tasks;

import cn.jpush.im.api.BasicCallback;

/** The signed-in user's full friend list from the server; none is reachable, so the answer is {@link #FAILED}. */
public class GetFriendListTask extends AbstractTask {
    public GetFriendListTask(BasicCallback callback, boolean sync) {
        super(callback, sync);
    }

    @Override
    protected Object[] answer() {
        return new Object[]{FAILED, "no IM server"};
    }
}
