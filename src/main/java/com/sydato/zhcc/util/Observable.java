/*
 * A minimal synchronous publisher: subscribers are kept in a list, and onNext calls each of them,
 * in the order they subscribed, on the caller's thread. When built with a Func, each subscribe
 * runs it once and gives the result only to the new subscriber, so the Func runs again for every
 * subscriber. create() without a Func delivers values only through onNext.
 */
package com.sydato.zhcc.util;

import java.util.ArrayList;
import java.util.List;

public class Observable<T> {
    private final Func<T> func;
    private List<Action<T>> actions = new ArrayList<>();

    public Observable(Func<T> func) {
        this.func = func;
    }

    public interface Func<T> {
        T run();
    }

    public interface Action<T> {
        void call(T data);
    }

    public static <T> Observable<T> create(Func<T> func) {
        return new Observable<T>(func);
    }

    public static <T> Observable<T> create() {
        return new Observable<T>(null);
    }

    public Observable<T> onNext(T data) {
        if (actions.size() != 0) {
            for (Action<T> action : actions) {
                action.call(data);
            }
        }
        return this;
    }

    public void subscribe(Action<T> action) {
        actions.add(action);
        if (func != null) {
            action.call(func.run());
        }
    }

}
