package cn.jpush.im.android.tasks;

import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.api.BasicCallback;

import java.util.concurrent.Callable;

/**
 * A request for data the IM server owns. The chat room task asks the server on the push connection; the others
 * answer from what the library already knows locally (the user directory, the group store). What is not known
 * answers {@link #NOT_FOUND}, and a failure answers {@link #FAILED}.
 */
public abstract class AbstractTask {
    public static final int NOT_FOUND = 898002;
    public static final int FAILED = 871300;

    protected final BasicCallback callback;
    protected final boolean sync;

    /** @param sync answer on the calling thread instead of the background pool */
    protected AbstractTask(BasicCallback callback, boolean sync) {
        this.callback = callback;
        this.sync = sync;
    }

    /** The answer: the code, a description and the data handed to the callback. */
    protected abstract Object[] answer() throws Exception;

    public final Task<Object[]> execute() {
        Callable<Object[]> call = new Callable<Object[]>() {
            @Override
            public Object[] call() {
                Object[] result;
                try {
                    result = answer();
                } catch (Exception | LinkageError e) {
                    Logger.warn(AbstractTask.this.getClass().getSimpleName(), "request failed: " + e);
                    result = new Object[]{FAILED, String.valueOf(e.getMessage())};
                }
                Object[] data = new Object[result.length - 2];
                System.arraycopy(result, 2, data, 0, data.length);
                ConfigChecker.doCallback(callback, (Integer) result[0], (String) result[1], data);
                return result;
            }
        };
        if (sync) {
            try {
                return Task.forResult(call.call());
            } catch (Exception e) {
                return Task.forError(e);
            }
        }
        return Task.call(call);
    }

    protected static Object[] found(Object data) {
        return data == null ? new Object[]{NOT_FOUND, "not found", null} : new Object[]{0, "", data};
    }
}
