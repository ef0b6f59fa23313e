/*
 * Declares the o2o shop calls: nearby and hot shop lists, shop detail, paged comments and
 * products, activities, activity sign-up and city data. Each method pairs a path from @Method with
 * @Post. It takes at most one request object, ends with a success Response.Listener typed to the
 * expected result and a Response.ErrorListener, and returns a Controller. None of these methods is
 * marked @UserToken, unlike the earning, order, pay and shop interfaces in this package.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.model.CityCategory;
import com.sydato.zhcc.model.CurrO2OActivityBean;
import com.sydato.zhcc.model.ExhibitionshopListBean;
import com.sydato.zhcc.model.NearbyO2OShopsItem;
import com.sydato.zhcc.model.O2OActivityApplyByUserBean;
import com.sydato.zhcc.model.ShopProdsPaged;
import com.sydato.zhcc.model.TeaHouseComment;
import com.sydato.zhcc.model.TeaHouseDetail;
import com.sydato.zhcc.model.TeahouseCommentListBean;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.Method;
import com.sydato.zhcc.network.apiv2.annotations.Post;
import com.sydato.zhcc.network.apiv2.request.CurrO2OActivityReq;
import com.sydato.zhcc.network.apiv2.request.GetHotO2OShopsReq;
import com.sydato.zhcc.network.apiv2.request.GetO2OCommentPagedReq;
import com.sydato.zhcc.network.apiv2.request.GetO2OShopDetailReq;
import com.sydato.zhcc.network.apiv2.request.GetO2OShopProdsPagedReq;
import com.sydato.zhcc.network.apiv2.request.NearbyO2OShopsReq;
import com.sydato.zhcc.network.apiv2.request.NearbyO2OShopsWithShopNameReq;
import com.sydato.zhcc.network.apiv2.request.O2OActivityApplyByUserReq;
import com.sydato.zhcc.network.apiv2.request.O2OActivityIsApplyReq;
import com.sydato.zhcc.network.apiv2.request.SubmitCommentO2OReq;
import com.sydato.zhcc.network.apiv2.request.SubmitO2OActivityReq;

import java.util.List;

/**
 * The same host string is set on every interface in this package, so changing the host means
 * editing each of them.
 */
@Host("https://api.shop.example")
public interface CrpxApi {


    /**
     * Both nearby lookups deliver a List<NearbyO2OShopsItem>. They differ only in path and request
     * type, so a caller can switch between them and keep the same result handling.
     */
    @Method("/o2o/getNearbyO2OShops")
    @Post
    Controller getNearbyO2OShops(
            NearbyO2OShopsReq nearbyO2OShopsReq,
            Response.Listener<List<NearbyO2OShopsItem>> listener,
            Response.ErrorListener errorListener
    );

    @Method("/o2o/getNearbyO2OShopsWithShopName")
    @Post
    Controller getNearbyO2OShopsWithShopName(
            NearbyO2OShopsWithShopNameReq nearbyO2OShopsWithShopNameReq,
            Response.Listener<List<NearbyO2OShopsItem>> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Hot shops arrive as an ExhibitionshopListBean, the type
     * ExhibitionshopApi.getExhibitionshopList also delivers, rather than as a plain list like the
     * nearby calls.
     */
    @Method("/o2o/getHotO2OShops")
    @Post
    Controller getHotO2OShopsList(
            GetHotO2OShopsReq getHotO2OShopsReq,
            Response.Listener<ExhibitionshopListBean> listener,
            Response.ErrorListener errorListener
    );

    @Method("/o2o/getCurrO2OActivity")
    @Post
    Controller getCurrO2OActivity(
            CurrO2OActivityReq currO2OActivityReq,
            Response.Listener<CurrO2OActivityBean> listener,
            Response.ErrorListener errorListener
    );


    /**
     * The listener receives only a List<TeaHouseComment> for the requested page, with no total in
     * the declared type, so any page bookkeeping stays with the caller.
     */
    @Method("/o2o/getO2OShopCommentsPaged")
    @Post
    Controller getO2OShopCommentsPaged(
            GetO2OCommentPagedReq getO2OCommentPagedReq,
            Response.Listener<List<TeaHouseComment>> listener,
            Response.ErrorListener errorListener
    );

    @Method("/o2o/getO2OShopDetail")
    @Post
    Controller getO2OShopDetail(
            GetO2OShopDetailReq getO2OShopDetailReq,
            Response.Listener<TeaHouseDetail> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Products arrive as a bare List<ShopProdsPaged>; as with the comment call, the caller tracks
     * which page it asked for.
     */
    @Method("/o2o/getO2OShopProdsPaged")
    @Post
    Controller getO2OShopProdsPaged(
            GetO2OShopProdsPagedReq getO2OShopProdsPagedReq,
            Response.Listener<List<ShopProdsPaged>> listener,
            Response.ErrorListener errorListener
    );


    /**
     * The result is typed as a List, so a user with several sign-ups gets one element per entry.
     */
    @Method("/o2o/getO2OActivityApplyByUser")
    @Post
    Controller getO2OActivityApplyByUser(
            O2OActivityApplyByUserReq o2OActivityApplyByUserReq,
            Response.Listener<List<O2OActivityApplyByUserBean>> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Takes no request object: the path alone selects the call, and the result is a
     * List<CityCategory>.
     */
    @Method("/o2o/getCityStationProvinc")
    @Post
    Controller getCity(
            Response.Listener<List<CityCategory>> listener,
            Response.ErrorListener errorListener
    );

    /**
     * The listener is typed String, so the outcome arrives unparsed and the caller must read its
     * meaning itself.
     */
    @Method("/o2o/submitO2OActivityRegist")
    @Post
    Controller submitO2OActivityRegist(
            SubmitO2OActivityReq submitO2OActivityReq,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Submitting a comment answers with a TeahouseCommentListBean rather than a plain String like
     * the other submit call.
     */
    @Method("/o2o/submitCommentForO2OShop")
    @Post
    Controller submitCommentForO2OShop(
            SubmitCommentO2OReq submitCommentO2OReq,
            Response.Listener<TeahouseCommentListBean> listener,
            Response.ErrorListener errorListener
    );

    /**
     * The sign-up state comes back as a String, not a Boolean, so callers must compare its text
     * themselves.
     */
    @Method("/o2o/isO2OActivityApply")
    @Post
    Controller isO2OActivityApply(
            O2OActivityIsApplyReq o2OActivityIsApplyReq,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener
    );


}
