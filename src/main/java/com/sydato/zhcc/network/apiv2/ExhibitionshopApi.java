/*
 * Declares one @Post call that fetches the exhibition shop list as an ExhibitionshopListBean,
 * reporting through a typed listener and an error listener.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.model.ExhibitionshopListBean;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.Method;
import com.sydato.zhcc.network.apiv2.annotations.Post;
import com.sydato.zhcc.network.apiv2.request.ExhibitionshopListReq;

@Host("https://api.shop.example")
public interface ExhibitionshopApi {
    /**
     * Uses a /product path, not /o2o, yet yields the same result type as
     * CrpxApi.getHotO2OShopsList.
     */
    @Method("/product/getExhibitionShopList")
    @Post
    Controller getExhibitionshopList(
            ExhibitionshopListReq exhibitionshopListReq,
            Response.Listener<ExhibitionshopListBean> listener,
            Response.ErrorListener errorListener
    );
}
