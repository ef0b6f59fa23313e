/*
 * Declares two unauthenticated @Post calls for the home screen: themed tea items and time-limited
 * products.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.model.HomeTeaItem;
import com.sydato.zhcc.model.LimitTimeItem;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.Method;
import com.sydato.zhcc.network.apiv2.annotations.Post;
import com.sydato.zhcc.network.apiv2.request.HomeLimitTimeReq;
import com.sydato.zhcc.network.apiv2.request.HomeTeaReq;

import java.util.List;

@Host("https://api.shop.example")
public interface HomeApi {

    /**
     * Reads the /product/getThematicActivity path, not a home-specific one, and returns
     * List<HomeTeaItem>.
     */
    @Method("/product/getThematicActivity")
    @Post
    Controller getHomeTea(
            HomeTeaReq homeTeaReq,
            Response.Listener<List<HomeTeaItem>> listener,
            Response.ErrorListener errorListener
    );


    /**
     * Shares this path with ProductApi.getRushProductList and getLimitProductList. The three
     * differ only in request and result types, so a change to the endpoint's response touches all
     * of them.
     */
    @Method("/rushActivity/getRushProductList")
    @Post
    Controller getLimitTime(
            HomeLimitTimeReq homeLimitTimeReq,
            Response.Listener<List<LimitTimeItem>> listener,
            Response.ErrorListener errorListener
    );
}
