/*
 * Process-wide bus: post pushes events into one subject, register records each Action1's
 * Subscription in a map, and unregister removes and ends it. Events reach a subscriber only while
 * it is registered, and each runs on the posting thread.
 */
package com.base.library.rxbus;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus, over a PublishSubject. A registered object that is an Action1 receives
 * every event posted while it is registered; any other object may register and receives nothing.
 */
public class RxBusProvider {
    private static final RxBusProvider instance = new RxBusProvider();

    /**
     * SerializedSubject lets post be called from several threads at once while subscribers still
     * get one event at a time.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<Object, Object>(PublishSubject.<Object>create());
    private final Map<Object, Subscription> subscriptions = new HashMap<>();

    public static RxBusProvider getDefault() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized void register(Object subscriber) {
        // Registering the same subscriber twice keeps the first subscription, so each event is
        // delivered once.
        if (subscriber instanceof Action1 && !subscriptions.containsKey(subscriber)) {
            subscriptions.put(subscriber, bus.subscribe((Action1<Object>) subscriber));
        }
    }

    public synchronized void unregister(Object subscriber) {
        Subscription subscription = subscriptions.remove(subscriber);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void post(Object event) {
        bus.onNext(event);
    }
}
