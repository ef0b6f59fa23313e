/*
 * Fetches paged shop products and category filter properties for a ProdcsItemView, then hands the
 * results or the failure back to it. load asks for one page and passes the outcome to showItems.
 * updateProperties turns category properties into filter groups for showPropertyGroup. When a call
 * has shown the loading dialog, it hides it on both success and error, and failures also raise a
 * network-error toast.
 */
package com.sydato.zhcc.activity.charenpingxing;

import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.activity.item.list.SifterGroup;
import com.sydato.zhcc.activity.item.list.SifterValue;
import com.sydato.zhcc.model.ItemList;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.CrpxApi;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.apiv2.request.GetO2OShopProdsPagedReq;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.Toasts;

import java.util.ArrayList;
import java.util.List;

public class ItemsPresenter extends BasePresenter {

    private final ProdcsItemView view;

    public ItemsPresenter(ProdcsItemView view) {
        super(view);
        this.view = view;
    }

    /**
     * append and showLoadingDialog do not shape the request itself. They are carried into the
     * callbacks so the view knows whether to extend or replace its items and whether a dialog must
     * be hidden.
     */
    void load(GetO2OShopProdsPagedReq req, boolean append, boolean showLoadingDialog) {
        if (showLoadingDialog) {
            view.showLoadingDialog();
        }
        task(Api.get(CrpxApi.class).getO2OShopProdsPaged(req, list -> {
            if (showLoadingDialog) {
                view.hideLoadingDialog();
            }
            // Only a first-page response resets the sifters, and the list passed here holds no
            // groups.
            if (req.getPageIndex() == 1) {
                List<SifterGroup> sifters = new ArrayList<SifterGroup>();
                view.showSifters(sifters);
            }
            view.showItems(list, append, false);
        }, error -> {
            if (showLoadingDialog) {
                view.hideLoadingDialog();
            }
            // A null list with the error flag tells the view that the failure belongs to this
            // append mode.
            view.showItems(null, append, true);
            Toasts.showNetworkError(view.getContext(), error);
        }));
    }

    void updateProperties(String categoryId) {
        view.showLoadingDialog();
        task(Api.get(ProductApi.class).getPropertiesByCategory(categoryId, list -> {
            view.hideLoadingDialog();
            List<SifterGroup> sifters = new ArrayList<SifterGroup>();
            for (ItemList.Property property : list) {
                // Properties without values are skipped, so each group passed on has at least one
                // value. Each value string is used for both of its first two SifterValue
                // arguments.
                if (!ListUtils.isEmpty(property.getValues())) {
                    SifterGroup group = new SifterGroup(property.getId(), property.getName());
                    for (String value : property.getValues()) {
                        SifterValue sifterValue = new SifterValue(value, value, group);
                        group.addValue(sifterValue);
                    }
                    sifters.add(group);
                }
            }
            view.showPropertyGroup(sifters);
        }, error -> {
            view.hideLoadingDialog();
            view.showPropertyGroup(null);
            Toasts.showNetworkError(view.getContext(), error);
        }));
    }

}
