package cn.jpush.im.android.tasks;

/** The signed-in user's full no-disturb list from the server; none is reachable, so the answer is {@link #FAILED}. */
public class GetNoDisturbListTask extends AbstractTask {
    public GetNoDisturbListTask(boolean sync) {
        super(null, sync);
    }

    @Override
    protected Object[] answer() {
        return new Object[]{FAILED, "no IM server"};
    }
}
