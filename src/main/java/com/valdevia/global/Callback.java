package com.valdevia.global;

/**
 * 异步结果回调
 * @param <T> 回调的数据类型
 */
public interface Callback<T> {

    void callback(T t);

    /**
     * Reports failure. The cancel flag tells whether the operation ended by being cancelled.
     */
    void error(Throwable t, boolean cancel);

    /**
     * 可取消的操作
     */
    public interface Cancelable {
        void cancel();
    }
}
