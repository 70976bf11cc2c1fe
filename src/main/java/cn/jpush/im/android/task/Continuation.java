package cn.jpush.im.android.task;

/** The step a {@link Task2} runs once the task before it has finished. */
public interface Continuation<TIn, TOut> {
    TOut then(Task2<TIn> task) throws Exception;
}
