package com.sydato.zhcc.network;

/**
 * A request dispatch interface, for canceling requests.
 */
public interface Controller {
    /**
     * 取消请求
     */
    void cancel();

    /**
     * 是否已经取消请求
     * @return 已取消, true
     */
    boolean isCanceled();
}
