/*
 * Cancels an RxJava subscription if it exists and is still active.
 */
package com.example.qsd.edictionary.net.util;

import rx.Subscription;

/**
 * 取消订阅的工具
 */
public class SubscribeUtils {
    public static void unSubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
