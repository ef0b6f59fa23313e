/*
 * Shopping-cart endpoints that Api.get turns into requests. Every method is marked @UserToken, so
 * without a logged-in user each call reports NotLoginException and sends nothing. The POST methods
 * send their request object as a JSON body; the GET methods take only the two listeners, so their
 * paths are used without formatting.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.model.Cart;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Get;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.Method;
import com.sydato.zhcc.network.apiv2.annotations.Post;
import com.sydato.zhcc.network.apiv2.annotations.UserToken;
import com.sydato.zhcc.network.apiv2.request.DelByProductReq;
import com.sydato.zhcc.network.apiv2.request.ModifyCartItemListReq;
import com.sydato.zhcc.network.apiv2.request.ModifyCartItemReq;

/**
 * 购物车相关API
 */
@Host("https://api.shop.example")
public interface CartApi {

    @Method("/cart/addCart")
    @Post
    @UserToken
    Controller addCart(ModifyCartItemReq req, Response.Listener<String> listener, Response.ErrorListener
            errorListener);

    @Method("/cart/updateCart")
    @Post
    @UserToken
    Controller updateCart(ModifyCartItemReq req, Response.Listener<String> listener, Response.ErrorListener
            errorListener);

    @Method("/cart/delByProduct")
    @Post
    @UserToken
    Controller delByProduct(DelByProductReq req, Response.Listener<String> listener, Response.ErrorListener
            errorListener);

    @Method("/cart/updateStatus")
    @Post
    @UserToken
    Controller updateStatus(ModifyCartItemListReq req, Response.Listener<String> listener, Response
            .ErrorListener errorListener);

    /**
     * The response is parsed as a single Cart object, not a list.
     */
    @Method("/cart/getCart")
    @UserToken
    @Get
    Controller getCart(Response.Listener<Cart> listener, Response.ErrorListener errorListener);

    /**
     * The result is parsed as one Integer.
     */
    @Method("/cart/getCartCount")
    @UserToken
    @Get
    Controller getCartCount(Response.Listener<Integer> listener, Response.ErrorListener errorListener);

}
