/*
 * Loads the user's favorites page by page from FavoritesApi and removes single favorites,
 * reporting each result to the view. A shared paging cursor marks where the next load-more starts.
 * It moves only when a response succeeds. Deletion sends an update with a false flag for the
 * product.
 */
package com.sydato.zhcc.activity.mine.favorites;

import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.model.Favorites;
import com.sydato.zhcc.model.Paging;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.FavoritesApi;
import com.sydato.zhcc.network.apiv2.request.GetFavoritesReq;
import com.sydato.zhcc.network.apiv2.request.UpdateFavoritesReq;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.ListUtils;

import java.util.List;

public class MyFavoritesPresenter extends BasePresenter {
    private final IMyFavoritesView view;
    private Paging paging = new Paging();

    public MyFavoritesPresenter(IMyFavoritesView view) {
        super(view);
        this.view = view;
    }

    /**
     * Callers pass (true, true) for the first load, (true, false) for pull-to-refresh and (false,
     * false) for load-more. The dialog is shown and hidden only when isShowLoading is set, on both
     * success and error.
     */
    public void updateFavorites(final boolean isRefresh, final boolean isShowLoading) {
        if(isShowLoading) {
            view.showLoadingDialog();
        }
        // A refresh asks for the first page again; paging restarts only once that page arrives, so
        // a failed refresh leaves it matching the list that is still shown.
        Api.get(FavoritesApi.class).getFavorites(new GetFavoritesReq(isRefresh ? new Paging() : paging),
                new Response.Listener<List<Favorites>>() {
                    @Override
                    public void onResponse(List<Favorites> response) {
                        if (isRefresh) {
                            paging.reset();
                        }
                        // An empty page leaves the cursor where it is, so the next load-more asks
                        // for the same page again.
                        if(ListUtils.size(response) > 0) {
                            paging.advance();
                        }
                        // The view is told more pages exist only when this page came back full.
                        // With a page size of 10, 10 items keep the footer at normal, and 7 switch
                        // it to no-more.
                        view.showData(response, isRefresh, ListUtils.size(response) >= paging.getPageSize());
                        if(isShowLoading) {
                            view.hideLoadingDialog();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkRequestError error) {
                        if(isShowLoading) {
                            view.hideLoadingDialog();
                        }
                        // loadError runs for refresh and load-more failures alike, and it leaves
                        // the shown list as it is.
                        view.loadError();
                    }
                });
    }

    /**
     * The entry leaves the list only once the server accepts the change. On error only the dialog
     * is hidden, and the list stays unchanged.
     */
    public void deleteFavorites(final Favorites item) {
        view.showLoadingDialog();
        Api.get(FavoritesApi.class).updateFavorites(new UpdateFavoritesReq(String.valueOf(item.getProductSysNo()), false)
                , new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        view.removeItem(item);
                        view.hideLoadingDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkRequestError error) {
                        view.hideLoadingDialog();
                    }
                });
    }

}
