package cn.jpush.im.android.tasks;

import cn.jpush.im.api.BasicCallback;

/** The signed-in user's full list of blocked groups from the server; none is reachable, so the answer is {@link #FAILED}. */
public class GetBlockedGroupsTask extends AbstractTask {
    public GetBlockedGroupsTask(BasicCallback callback, boolean sync) {
        super(callback, sync);
    }

    @Override
    protected Object[] answer() {
        return new Object[]{FAILED, "no IM server"};
    }
}
