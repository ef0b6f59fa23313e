/*
 * Loads pages of a shop's products and changes a product's sale status, choosing the request by
 * the commodity type set through setType. Results go back through ICommodityListView: getProduct
 * delivers pages via showDataList, and changeProductStatus removes the product through removeItem
 * on success. One Paging object holds the page position between calls, so refresh and load-more
 * share it. Both methods hand the built request to task from BasePresenter.
 */
package com.sydato.zhcc.activity.shop.commodity.list;

import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.annotations.CommodityType;
import com.sydato.zhcc.model.Paging;
import com.sydato.zhcc.model.ShopProduct;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ShopApi;
import com.sydato.zhcc.network.apiv2.request.AgentShopProductReq;
import com.sydato.zhcc.network.apiv2.request.ChangeShopProductOffSaleReq;
import com.sydato.zhcc.network.apiv2.request.ChangeShopProductOnSaleReq;
import com.sydato.zhcc.network.apiv2.request.ShopNotAgentProductListReq;
import com.sydato.zhcc.network.apiv2.request.ShopProductOffSaleListReq;
import com.sydato.zhcc.network.apiv2.request.ShopProductOnSaleListReq;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.Toasts;

import java.util.List;

public class CommodityPresenter extends BasePresenter {
    private final ICommodityListView view;
    private final String shopId;
    @CommodityType
    private int type;
    /**
     * Page cursor shared by all getProduct calls; reset on refresh and advanced after each
     * non-empty page.
     */
    private Paging paging = new Paging();

    public CommodityPresenter(ICommodityListView iBaseView, String shopId) {
        super(iBaseView);
        view = iBaseView;
        this.shopId = shopId;
    }

    public void setType(@CommodityType int type) {
        this.type = type;
    }

    /**
     * isRefresh true restarts from the first page and tells the view to replace its list; false
     * continues from the current page and tells it to append.
     */
    public void getProduct(boolean isRefresh, boolean showLoading) {
        if (isRefresh) {
            paging.reset();
        }
        if (showLoading) {
            view.showLoadingDialog();
        }
        Response.Listener<List<ShopProduct>> listener = list -> {
            // An empty page leaves the position unchanged, so a later load-more asks for the same
            // page again.
            if (!ListUtils.isEmpty(list)) {
                paging.advance();
            }
            // hasMore is true only when the page came back full: with a page size of 20, 20 items
            // mean another page may exist, while 7 or 0 mean the end was reached.
            view.showDataList(list, !isRefresh, ListUtils.size(list) == paging.getPageSize());
            view.hideLoadingDialog();
        };
        // On failure the view gets a null list with hasMore false, which dismisses its load-more
        // footer.
        Response.ErrorListener errorListener = error -> {
            view.hideLoadingDialog();
            view.showDataList(null, !isRefresh, false);
        };
        Controller c = null;
        // Type 0 sends ShopProductOnSaleListReq, type 1 ShopProductOffSaleListReq and type 2
        // ShopNotAgentProductListReq; all share the same listeners and paging.
        switch (type) {
            case 0:
                ShopProductOnSaleListReq shopProductOnSaleListReq = new ShopProductOnSaleListReq(shopId, paging);
                c = Api.get(ShopApi.class).ShopProductOnSaleList(
                        shopProductOnSaleListReq,
                        listener,
                        errorListener);
                break;
            case 1:
                ShopProductOffSaleListReq shopProductOffSaleListReq = new ShopProductOffSaleListReq(shopId, paging);
                c = Api.get(ShopApi.class).shopProductOffSaleList(
                        shopProductOffSaleListReq,
                        listener,
                        errorListener);
                break;
            case 2:
                ShopNotAgentProductListReq shopNotAgentProductListReq = new ShopNotAgentProductListReq(shopId, paging);
                c = Api.get(ShopApi.class).shopNotAgentProductList(
                        shopNotAgentProductListReq,
                        listener,
                        errorListener);
                break;
        }
        task(c);
    }

    /**
     * Shows the loading dialog, then sends the status change matching the type; on success the
     * product leaves the current list and a toast reports the result.
     */
    public void changeProductStatus(ShopProduct product) {
        view.showLoadingDialog();
        Response.Listener<String> listener = result -> {
            view.removeItem(product);
            view.hideLoadingDialog();
            // Fallback toast text for types outside 0 to 2; type 0 and types 1 and 2 each get
            // their own word before the shared success suffix.
            String msg = "修改";
            switch (type) {
                case 0:
                    msg = "下架";
                    break;
                case 1:
                case 2:
                    msg = "上架";
                    break;
            }
            Toasts.show(view.getContext(), msg + "成功");
        };
        Response.ErrorListener errorListener = error -> {
            view.hideLoadingDialog();
            Toasts.show(view.getContext(), "修改失败");
        };
        Controller controller = null;
        // Types 0 and 1 identify the product by getProductId, while type 2 uses getAgentProductId.
        switch (type) {
            case 0:
                ChangeShopProductOffSaleReq req2 = new ChangeShopProductOffSaleReq(shopId, product.getProductId());
                controller = Api.get(ShopApi.class).changeShopProductOffSale(
                        req2,
                        listener,
                        errorListener);
                break;
            case 1:
                ChangeShopProductOnSaleReq req3 = new ChangeShopProductOnSaleReq(shopId, product.getProductId());
                controller = Api.get(ShopApi.class).changeShopProductOnSale(
                        req3,
                        listener,
                        errorListener);
                break;
            case 2:
                AgentShopProductReq req1 = new AgentShopProductReq(shopId, product.getAgentProductId());
                controller = Api.get(ShopApi.class).agentShopProduct(
                        req1,
                        listener,
                        errorListener);
                break;
        }
        task(controller);
    }
}
