/*
 * Declares the small-shop calls, each marked @UserToken and returning a Controller. They cover
 * updating the shop, reading its summary and detail, taking on a product, switching a product on
 * or off sale, and listing products on sale, off sale or not yet taken on. Several paths are
 * shared by two methods, which differ only in their request type.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.model.ShopDetailInfo;
import com.sydato.zhcc.model.ShopInfo;
import com.sydato.zhcc.model.ShopProduct;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Get;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.Method;
import com.sydato.zhcc.network.apiv2.annotations.Post;
import com.sydato.zhcc.network.apiv2.annotations.UserToken;
import com.sydato.zhcc.network.apiv2.request.AgentShopProductReq;
import com.sydato.zhcc.network.apiv2.request.ChangeShopProductOffSaleReq;
import com.sydato.zhcc.network.apiv2.request.ChangeShopProductOnSaleReq;
import com.sydato.zhcc.network.apiv2.request.ShopNotAgentProductListReq;
import com.sydato.zhcc.network.apiv2.request.ShopProductOffSaleListReq;
import com.sydato.zhcc.network.apiv2.request.ShopProductOnSaleListReq;
import com.sydato.zhcc.network.apiv2.request.UpdateShopReq;

import java.util.List;

@Host("https://api.shop.example")
public interface ShopApi {
    /**
     * The update outcome arrives as a String.
     */
    @Method("/small/shop/update")
    @Post
    @UserToken
    Controller update(
            UpdateShopReq updateShopReq,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener
    );

    @Method("/small/shop/index")
    @Post
    @UserToken
    Controller getShopInfo(Response.Listener<ShopInfo> listener, Response.ErrorListener errorListener);

    @Get
    @Method("/small/shop/getShopInfo")
    @UserToken
    Controller getShopDetailInfo(Response.Listener<ShopDetailInfo> listener, Response.ErrorListener errorListener);

    /**
     * Taking on a product reports its outcome as a String.
     */
    @Method("/small/shop/agentSmallShopProduct")
    @Post
    @UserToken
    Controller agentShopProduct(
            AgentShopProductReq req,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener
    );

    /**
     * This method and changeShopProductOnSale call the same path. Only the request type differs,
     * so the target status is set by the request object passed in.
     */
    @Method("/small/shop/upSmallShopProductStatus")
    @Post
    @UserToken
    Controller changeShopProductOffSale(
            ChangeShopProductOffSaleReq req,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Same path and result as changeShopProductOffSale; the ChangeShopProductOnSaleReq is what
     * separates the two.
     */
    @Method("/small/shop/upSmallShopProductStatus")
    @Post
    @UserToken
    Controller changeShopProductOnSale(
            ChangeShopProductOnSaleReq req,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Shares its path with shopProductOffSaleList. The ShopProductOnSaleListReq versus
     * ShopProductOffSaleListReq type is what separates the two lists.
     */
    @Method("/small/shop/findSmallShopProductList")
    @Post
    @UserToken
    Controller ShopProductOnSaleList(
            ShopProductOnSaleListReq req,
            Response.Listener<List<ShopProduct>> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Same path as ShopProductOnSaleList, with the off-sale request type.
     */
    @Method("/small/shop/findSmallShopProductList")
    @Post
    @UserToken
    Controller shopProductOffSaleList(
            ShopProductOffSaleListReq req,
            Response.Listener<List<ShopProduct>> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Uses a separate path from the two sale-status lists but yields the same List<ShopProduct>,
     * so one list view can show all three.
     */
    @Method("/small/shop/selectOpenShopProductList")
    @Post
    @UserToken
    Controller shopNotAgentProductList(
            ShopNotAgentProductListReq req,
            Response.Listener<List<ShopProduct>> listener,
            Response.ErrorListener errorListener
    );

}
