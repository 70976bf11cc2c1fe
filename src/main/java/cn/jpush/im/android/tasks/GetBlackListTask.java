package cn.jpush.im.android.tasks;

import cn.jpush.im.api.BasicCallback;

/** The signed-in user's full blacklist from the server; none is reachable, so the answer is {@link #FAILED}. */
public class GetBlackListTask extends AbstractTask {
    public GetBlackListTask(BasicCallback callback, boolean sync) {
        super(callback, sync);
    }

    @Override
    protected Object[] answer() {
        return new Object[]{FAILED, "no IM server"};
    }
}
