package com.evralix.miyu.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：post 的对象交给订阅了其类型的观察者
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * SerializedSubject lets post be called from several threads. PublishSubject gives subscribers
     * only events posted after they subscribe.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
