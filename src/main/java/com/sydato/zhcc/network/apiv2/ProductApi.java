/*
 * Declares the catalogue calls: ads, articles, hot words, categories, product detail and content,
 * search, category properties, shop headers, themed activities and rush-sale lists. None carries
 * @UserToken. GET calls put any id into a %s in the path and take it as a String argument. POST
 * calls take a request object instead. Each method returns a Controller and ends with a typed
 * listener and an error listener.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.model.AdvertisementGroup;
import com.sydato.zhcc.model.ArticleData;
import com.sydato.zhcc.model.Category;
import com.sydato.zhcc.model.HotWord;
import com.sydato.zhcc.model.ItemAdditionalDetail;
import com.sydato.zhcc.model.ItemDetail;
import com.sydato.zhcc.model.ItemList;
import com.sydato.zhcc.model.RushActivityProduct;
import com.sydato.zhcc.model.RushProduct;
import com.sydato.zhcc.model.ShopHeaderInfo;
import com.sydato.zhcc.model.ThematicActivityProduct;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Get;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.Method;
import com.sydato.zhcc.network.apiv2.annotations.Post;
import com.sydato.zhcc.network.apiv2.request.GetAdvertisementReq;
import com.sydato.zhcc.network.apiv2.request.GetArticleDataReq;
import com.sydato.zhcc.network.apiv2.request.GetRushProductListReq;
import com.sydato.zhcc.network.apiv2.request.GetSearchProductParams;
import com.sydato.zhcc.network.apiv2.request.RushProductListReq;
import com.sydato.zhcc.network.apiv2.request.ThematicActivityWithTagsReq;

import java.util.List;

@Host("https://api.shop.example")
public interface ProductApi {
    /**
     * Ads arrive grouped, as a List<AdvertisementGroup>.
     */
    @Method("/product/getAdvertisement")
    @Post
    Controller getAdvertisement(
            GetAdvertisementReq getAdvertisementReq,
            Response.Listener<List<AdvertisementGroup>> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Returns a List<ArticleData> for the given GetArticleDataReq.
     */
    @Method("/product/getArticleData")
    @Post
    Controller getArticleData(
            GetArticleDataReq getArticleDataReq,
            Response.Listener<List<ArticleData>> listener,
            Response.ErrorListener errorListener
    );

    /**
     * A GET with no path placeholder and no request object; only the listeners are passed.
     */
    @Get
    @Method("/product/getKeyword")
    Controller getHotWords(
            Response.Listener<List<HotWord>> listener,
            Response.ErrorListener errorListener
    );

    /**
     * The single %s in the path matches the single String argument, productId.
     */
    @Get
    @Method("/product/getProductContent/%s")
    Controller getProductContent(
            String productId,
            Response.Listener<ItemAdditionalDetail> listener,
            Response.ErrorListener errorListener
    );

    /**
     * The path ends in a fixed segment with no placeholder, so the method takes no argument
     * besides the listeners.
     */
    @Get
    @Method("/product/getProductCategoryList/0")
    Controller getProductCategoryList(
            Response.Listener<List<Category>> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Same %s pattern as getProductContent. This call yields an ItemDetail, while
     * getProductContent yields an ItemAdditionalDetail.
     */
    @Get
    @Method("/product/getProductDetail/%s")
    Controller getProductDetail(
            String productId,
            Response.Listener<ItemDetail> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Search results arrive as an ItemList, whose nested Property type is also what
     * getPropertiesByCategory delivers.
     */
    @Method("/product/getSearchProduct")
    @Post
    Controller getSearchProduct(
            GetSearchProductParams getSearchProductParams,
            Response.Listener<ItemList> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Returns ItemList.Property entries, so filters built from a category match the types used by
     * search results.
     */
    @Get
    @Method("/category/getCatProperties/%s")
    Controller getPropertiesByCategory(
            String catId,
            Response.Listener<List<ItemList.Property>> listener,
            Response.ErrorListener errorListener
    );

    /**
     * The String sysno fills the single %s in the path; the result is a ShopHeaderInfo.
     */
    @Get
    @Method("/product/selectShopBySysno/%s")
    Controller getShopInfo(
            String sysno,
            Response.Listener<ShopHeaderInfo> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Takes a ThematicActivityWithTagsReq and yields a List<ThematicActivityProduct>.
     */
    @Method("/product/getThematicActivityWithTags")
    @Post
    Controller getThematicActivityWithTags(
            ThematicActivityWithTagsReq getAdvertisementTagParams,
            Response.Listener<List<ThematicActivityProduct>> listener,
            Response.ErrorListener errorListener
    );

    /**
     * This and the next method, together with HomeApi.getLimitTime, call the same path. They
     * differ only in request and result types, so what sets them apart lies in the request object.
     */
    @Method("/rushActivity/getRushProductList")
    @Post
    Controller getRushProductList(
            GetRushProductListReq getRushProductListReq,
            Response.Listener<List<RushProduct>> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Uses the same path as getRushProductList but takes a RushProductListReq and delivers
     * RushActivityProduct items.
     */
    @Method("/rushActivity/getRushProductList")
    @Post
    Controller getLimitProductList(
            RushProductListReq getRushProductListReq,
            Response.Listener<List<RushActivityProduct>> listener,
            Response.ErrorListener errorListener
    );
}
