package cn.jpush.im.android.task;

/** The step a {@link Task} runs once the task before it has finished. */
public interface Continuation<TIn, TOut> {
    TOut then(Task<TIn> task) throws Exception;
}
