/*
 * Contract for publishing and reading an integer change flag shared with child views.
 */
package com.sydato.zhcc.activity.shop.commodity;

import com.sydato.zhcc.util.Observable;

public interface IChildViewChangeFlagSupport {
    Observable<Integer> getChangeFlagObservable();

    void setChildHasChange();

    int getCurrFlag();
}
