/*
 * Sends the product status change for the detail screen. The activity calls the setters for
 * product, type and shop id right after creating it, before any change can be requested.
 * changeProductStatus shows a loading dialog and then picks a request by type. Type 0 takes the
 * product off sale and type 1 puts it on sale, both by product id. Type 2 sends an agent request
 * using the agent product id. Success closes the screen through exit(true) and shows a toast with
 * the action word. Failure only hides the dialog and shows a failure toast, so the screen stays
 * open.
 */
package com.sydato.zhcc.activity.shop.commodity.detail;

import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.annotations.CommodityType;
import com.sydato.zhcc.model.ShopProduct;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ShopApi;
import com.sydato.zhcc.network.apiv2.request.AgentShopProductReq;
import com.sydato.zhcc.network.apiv2.request.ChangeShopProductOffSaleReq;
import com.sydato.zhcc.network.apiv2.request.ChangeShopProductOnSaleReq;
import com.sydato.zhcc.util.Toasts;

public class CommodityDetailPresenter extends BasePresenter {

    private final ICommodityDetailView view;

    @CommodityType
    private int type;

    private ShopProduct shopProduct;

    private String shopId;

    public CommodityDetailPresenter(ICommodityDetailView view) {
        super(view);
        this.view = view;
    }

    public void setType(@CommodityType int type) {
        this.type = type;
    }

    public void setShopProduct(ShopProduct shopProduct) {
        this.shopProduct = shopProduct;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void changeProductStatus(ShopProduct product) {
        view.showLoadingDialog();

        Response.Listener<String> listener = response -> {
            view.exit(true);
            view.hideLoadingDialog();

            // Keeps the generic word for a type other than 0, 1 or 2.
            String msg = "修改";
            switch (type) {
                case 0:
                    msg = "下架";
                    break;
                case 1:
                case 2:
                    msg = "上架";
                    break;
                default:
                    break;

            }
            Toasts.show(view.getContext(), msg + "成功");
        };

        Response.ErrorListener errorListener = error -> {
            view.hideLoadingDialog();
            Toasts.show(view.getContext(), "修改失败");
        };

        // Uses the product passed in, not the stored shopProduct field; shopId must already be
        // set.
        switch (type) {
            case 0:
                ChangeShopProductOffSaleReq req2 = new ChangeShopProductOffSaleReq(shopId, product.getProductId());
                Api.get(ShopApi.class).changeShopProductOffSale(req2, listener, errorListener);
                break;

            case 1:
                ChangeShopProductOnSaleReq req3 = new ChangeShopProductOnSaleReq(shopId, product.getProductId());
                Api.get(ShopApi.class).changeShopProductOnSale(req3, listener, errorListener);
                break;
            case 2:
                AgentShopProductReq req1 = new AgentShopProductReq(shopId, product.getAgentProductId());
                Api.get(ShopApi.class).agentShopProduct(req1, listener, errorListener);
                break;
        }
    }
}
