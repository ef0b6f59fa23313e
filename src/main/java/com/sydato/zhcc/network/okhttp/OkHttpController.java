/*
 * Lets a caller cancel before the call exists: cancel records a flag, and setCall cancels the new
 * call at once when that flag is set.
 */
package com.sydato.zhcc.network.okhttp;

import com.sydato.zhcc.network.Controller;

import okhttp3.Call;

/**
 * Controller over an OkHttp call; it can be cancelled before a call is set.
 */
public class OkHttpController implements Controller {

    private Call call;
    private boolean canceled;

    public OkHttpController() {
    }

    public OkHttpController(Call call) {
        this.call = call;
    }

    public void setCall(Call call) {
        this.call = call;
        if (canceled) {
            call.cancel();
        }
    }

    @Override
    public void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        // True after cancel was called here, or when the call was cancelled elsewhere.
        return canceled || (call != null && call.isCanceled());
    }
}
