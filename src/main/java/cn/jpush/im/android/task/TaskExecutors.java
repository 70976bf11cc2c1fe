package cn.jpush.im.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The thread pools the library's tasks run on. */
public final class TaskExecutors {
    private static final ExecutorService BACKGROUND = newExecutor();

    private TaskExecutors() {
    }

    public static ExecutorService background() {
        return BACKGROUND;
    }

    /** A new pool of daemon threads, one per core at most, idle threads dying after a second. */
    public static ExecutorService newExecutor() {
        int cores = Runtime.getRuntime().availableProcessors();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(cores + 1, cores * 2 + 1, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), r -> {
                    Thread t = new Thread(r, "im-task");
                    t.setDaemon(true);
                    return t;
                });
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}
