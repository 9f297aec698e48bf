/*
 * Called by RyySubscriber.onNext; errors stay in RyySubscriber and never arrive here.
 */
package com.brividor.subscribers;

/**
 * RyySubscriber 收到数据时的回调
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
