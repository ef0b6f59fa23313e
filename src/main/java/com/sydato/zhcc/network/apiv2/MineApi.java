/*
 * Declares one call, marked @UserToken, that loads the MineHome data for the current user's page.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.model.MineHome;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.Method;
import com.sydato.zhcc.network.apiv2.annotations.UserToken;

@Host("https://api.shop.example")
public interface MineApi {
    /**
     * Has no verb annotation and no request object; only the two listeners are passed.
     */
    @Method("/apphome/data")
    @UserToken
    Controller mineHome(Response.Listener<MineHome> listener, Response.ErrorListener errorListener);
}
