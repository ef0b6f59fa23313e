/*
 * Contract for objects that request runtime permissions and report the outcome as an Observable.
 */
package com.sydato.zhcc.activity.common.permission;

import com.sydato.zhcc.util.Observable;

public interface IPermissionSupport {
    Observable<Boolean> requestPermission(String... permission);
}
