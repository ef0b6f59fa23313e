/*
 * Fetches lists of nearby shops for a MoreItemView, either all of them or only those matching a
 * shop name, and hands each result to the view. Both loaders follow the same sequence: optionally
 * show a loading dialog, pass the API call to the inherited task method, then on success or
 * failure hide the dialog if it was shown and call showItems with the caller's append flag.
 */
package com.sydato.zhcc.activity.charenpingxing;

import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.model.NearbyO2OShopsItem;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.CrpxApi;
import com.sydato.zhcc.network.apiv2.request.NearbyO2OShopsReq;
import com.sydato.zhcc.network.apiv2.request.NearbyO2OShopsWithShopNameReq;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.Toasts;

import java.util.List;

public class CrpxItemPresenter extends BasePresenter {
    /**
     * Typed reference that the callbacks use for the dialog, for showItems and for the context of
     * the error toast.
     */
    private final MoreItemView view;

    public CrpxItemPresenter(MoreItemView view) {
        super(view);
        this.view = view;
    }

    //附近商铺
    void load(final NearbyO2OShopsReq req, final boolean append, final boolean showDialog) {
        // Both callbacks capture showDialog, so the dialog is hidden only when this call showed
        // it.
        if (showDialog) {
            view.showLoadingDialog();
        }
        task(Api.get(CrpxApi.class).getNearbyO2OShops(req, new Response.Listener<List<NearbyO2OShopsItem>>() {
            @Override
            public void onResponse(List<NearbyO2OShopsItem> nearbyO2OShopEntities) {
                if (showDialog) {
                    view.hideLoadingDialog();
                }
                view.showItems(nearbyO2OShopEntities, append, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkRequestError error) {
                if (showDialog) {
                    view.hideLoadingDialog();
                }
                // A failure still reaches showItems, with a null list and true instead of false as
                // the third argument, keeping the same append flag; the error toast follows.
                view.showItems(null, append, true);
                Toasts.showNetworkError(view.getContext(), error);
            }
        }));
    }

    //按店铺名搜索附近商铺
    void loadSearch(final NearbyO2OShopsWithShopNameReq req, final boolean append, final boolean showDialog) {
        if (showDialog) {
            view.showLoadingDialog();
        }
        // Same flow as load; only the request type and the API method differ.
        task(Api.get(CrpxApi.class).getNearbyO2OShopsWithShopName(req, new Response.Listener<List<NearbyO2OShopsItem>>() {
            @Override
            public void onResponse(List<NearbyO2OShopsItem> nearbyO2OShopEntities) {
                if (showDialog) {
                    view.hideLoadingDialog();
                }
                view.showItems(nearbyO2OShopEntities, append, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkRequestError error) {
                if (showDialog) {
                    view.hideLoadingDialog();
                }
                view.showItems(null, append, true);
                Toasts.showNetworkError(view.getContext(), error);
            }
        }));
    }
}
