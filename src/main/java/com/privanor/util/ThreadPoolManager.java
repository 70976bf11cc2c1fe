/*
 * Runs background jobs on one lazily built, fixed-size pool of daemon threads shared through
 * getInstance. Jobs beyond the thread count wait in an unbounded queue, and remove can take a
 * queued job back out.
 */
package com.privanor.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared pool for background jobs.
 */
public class ThreadPoolManager {

    private static final int CPUS = Runtime.getRuntime().availableProcessors();
    /**
     * Between 2 and 4 threads: 1 CPU gives 2 and 8 CPUs give 4.
     */
    private static final int CORE = Math.max(2, Math.min(CPUS, 4));

    private final ThreadPoolExecutor executor;

    private ThreadPoolManager() {
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum sizes are equal and the queue has no bound, so the pool never grows
        // past CORE threads and extra jobs only queue.
        executor = new ThreadPoolExecutor(CORE, CORE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "pool-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        // Lets even core threads end after 30 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * The holder class, and with it the pool, is initialised on the first getInstance call; class
     * initialisation makes this thread-safe without locks.
     */
    private static class Holder {
        private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return Holder.INSTANCE;
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }

    /**
     * Drops the job if it is still waiting; a job already running is not stopped.
     */
    public void remove(Runnable runnable) {
        if (runnable != null) {
            executor.remove(runnable);
        }
    }
}
