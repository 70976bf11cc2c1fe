/*
 * Holds the outcome of work that ends later and chains further steps onto it. finish completes a
 * task at most once, under the task's own monitor. Its first call stores the result or error,
 * wakes waiters and then runs the queued continuations outside the lock; later calls are ignored.
 * call runs a Callable on an executor and finishes the task with its value or its thrown
 * exception. continueWith, continueWithTask and onSuccess each return a new task, which finish
 * completes from the step's outcome. A continuation registered after completion runs at once on
 * the registering thread.
 */
package cn.jpush.im.android.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * The result of work that finishes later: a value or an error, and the continuations that run once it is there,
 * each on the executor it names (the finishing thread when none is named).
 */
public class Task<T> {
    /**
     * Default executor for call and submit.
     */
    public static final Executor BACKGROUND_EXECUTOR = TaskExecutors.background();
    /**
     * Each command is posted to the main looper through a new Handler, so it runs later on the
     * main thread and never inline.
     */
    public static final Executor UI_THREAD_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };
    /**
     * Runs the command on the calling thread. With it, a continuation runs on whichever thread
     * finishes the task, or on the registering thread if the task is already done.
     */
    private static final Executor IMMEDIATE = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };
    /**
     * Aliases of the two executors above.
     */
    public static final Executor backgroundExecutor = BACKGROUND_EXECUTOR;
    public static final Executor uiExecutor = UI_THREAD_EXECUTOR;

    private boolean complete;
    private T result;
    private Exception error;
    /**
     * finish sets this to null; whenDone adds to it only while complete is false, so it is not
     * touched after that.
     */
    private List<Runnable> continuations = new ArrayList<>();

    /**
     * The task is finished before it is returned, so any continuation added later runs at once.
     */
    public static <T> Task<T> forResult(T value) {
        Task<T> task = new Task<>();
        task.finish(value, null);
        return task;
    }

    public static <T> Task<T> forError(Exception error) {
        Task<T> task = new Task<>();
        task.finish(null, error);
        return task;
    }

    public static <T> Task<T> call(Callable<T> callable) {
        return call(callable, BACKGROUND_EXECUTOR);
    }

    public static <T> Task<T> execute(Callable<T> callable) {
        return call(callable);
    }

    public static <T> Task<T> execute(Callable<T> callable, Executor executor) {
        return call(callable, executor);
    }

    /**
     * An exception from the callable becomes the task's error instead of escaping on the
     * executor's thread.
     */
    public static <T> Task<T> call(final Callable<T> callable, Executor executor) {
        final Task<T> task = new Task<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.finish(callable.call(), null);
                } catch (Exception e) {
                    task.finish(null, e);
                }
            }
        });
        return task;
    }

    /**
     * Runs on the background executor; the task's result is always null.
     */
    public static Task<Void> submit(final Runnable runnable) {
        return call(new Callable<Void>() {
            @Override
            public Void call() {
                runnable.run();
                return null;
            }
        });
    }

    /**
     * Null until the task completes, and also when it faulted.
     */
    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getError() {
        return error;
    }

    public synchronized boolean isFaulted() {
        return error != null;
    }

    /**
     * The loop guards against spurious wakeups; finish's notifyAll ends the wait once complete is
     * set.
     */
    public synchronized void waitForCompletion() throws InterruptedException {
        while (!complete) {
            wait();
        }
    }

    /**
     * Example: forResult(5).continueWith(t -> t.getResult() * 2) returns a task that already holds
     * 10, computed on the calling thread.
     */
    public <R> Task<R> continueWith(Continuation<T, R> continuation) {
        return continueWith(continuation, IMMEDIATE);
    }

    /**
     * The continuation runs whether this task succeeded or faulted; anything it throws becomes the
     * error of next.
     */
    public <R> Task<R> continueWith(final Continuation<T, R> continuation, final Executor executor) {
        final Task<R> next = new Task<>();
        whenDone(new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            next.finish(continuation.then(Task.this), null);
                        } catch (Exception e) {
                            next.finish(null, e);
                        }
                    }
                });
            }
        });
        return next;
    }

    public <R> Task<R> continueWithTask(Continuation<T, Task<R>> continuation) {
        return continueWithTask(continuation, IMMEDIATE);
    }

    /**
     * The task from continueWith is dropped, and next is finished by hand once the inner task
     * finishes, copying that task's result and error. A null inner task finishes next with no
     * result and no error.
     */
    public <R> Task<R> continueWithTask(final Continuation<T, Task<R>> continuation, Executor executor) {
        final Task<R> next = new Task<>();
        continueWith(new Continuation<T, Void>() {
            @Override
            public Void then(Task<T> task) {
                try {
                    final Task<R> inner = continuation.then(task);
                    if (inner == null) {
                        next.finish(null, null);
                    } else {
                        // Runs on the thread that finishes inner, or right away if inner is
                        // already done.
                        inner.whenDone(new Runnable() {
                            @Override
                            public void run() {
                                next.finish(inner.getResult(), inner.getError());
                            }
                        });
                    }
                } catch (Exception e) {
                    next.finish(null, e);
                }
                return null;
            }
        }, executor);
        return next;
    }

    /** Runs the continuation only when this task succeeded; an error passes on unchanged. */
    public <R> Task<R> onSuccess(final Continuation<T, R> continuation) {
        return continueWithTask(new Continuation<T, Task<R>>() {
            @Override
            public Task<R> then(Task<T> task) throws Exception {
                // An exception from the continuation is caught in continueWithTask and becomes the
                // returned task's error. Example: a task faulted with error E gives a task faulted
                // with the same E, and the continuation is not called.
                return task.isFaulted() ? Task.<R>forError(task.getError()) : forResult(continuation.then(task));
            }
        });
    }

    /**
     * The check holds the lock but the runnable runs outside it, so a continuation never runs
     * while this task's monitor is held. finish sets complete and takes the list under the same
     * lock, so a runnable is either queued before that snapshot or sees complete, and is never
     * lost.
     */
    private void whenDone(Runnable runnable) {
        synchronized (this) {
            if (!complete) {
                continuations.add(runnable);
                return;
            }
        }
        runnable.run();
    }

    private void finish(T value, Exception e) {
        List<Runnable> toRun;
        synchronized (this) {
            // A second finish is ignored, so the first result or error stays.
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            error = e;
            toRun = continuations;
            continuations = null;
            notifyAll();
        }
        // Continuations run in the order they were registered, outside the lock.
        for (Runnable r : toRun) {
            r.run();
        }
    }
}
