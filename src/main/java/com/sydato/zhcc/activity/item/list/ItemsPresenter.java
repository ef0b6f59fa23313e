/*
 * Loads product search results, brand and category filters, the property filters of one category,
 * and a shop header through ProductApi, then hands each result to an IItemsView. Each request is
 * wrapped in the inherited task(...) call, and its response or error listener calls back into the
 * view. Filter data is turned into SifterGroup objects that hold SifterValue entries, which
 * SifterView then lays out.
 */
package com.sydato.zhcc.activity.item.list;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.model.ItemList;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.apiv2.request.GetSearchProductParams;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.Toasts;

import java.util.ArrayList;
import java.util.List;

public class ItemsPresenter extends BasePresenter {

    /**
     * Kept as the IItemsView type, besides being passed to the superclass, so the callbacks can
     * call view-specific methods.
     */
    private final IItemsView view;

    public ItemsPresenter(IItemsView lView) {
        super(lView);
        view = lView;
    }

    /**
     * Requests one page of search results. The append flag is passed straight through to
     * showItems. The showDialog flag decides both whether the loading dialog is shown and whether
     * the callbacks hide it, so the two always stay paired.
     */
    void load(final GetSearchProductParams req, final boolean append, final boolean showDialog) {
        if (showDialog) {
            view.showLoadingDialog();
        }
        task(Api.get(ProductApi.class).getSearchProduct(
                req,
                new Response.Listener<ItemList>() {
                    @Override
                    public void onResponse(ItemList itemList) {
                        if (showDialog) {
                            view.hideLoadingDialog();
                        }
                        // Filters are built only for the first page, so a later page such as
                        // pageIndex 2 leaves the filters already shown untouched.
                        if (req.getPageIndex() == 1) {
                            ArrayList<SifterGroup> sifters = new ArrayList<>();
                            if (!ListUtils.isEmpty(itemList.getBrandList())) {
                                // The ids brandList and categoryList are the ones
                                // SifterGroup.isBrand and isCategory test for, so these strings
                                // must stay in step.
                                SifterGroup group = new SifterGroup("brandList", view.getContext().getString(R.string.brand));
                                for (ItemList.Brand brand : itemList.getBrandList()) {
                                    SifterValue value = new SifterValue(brand.getId(), brand.getName(), group);
                                    group.addValue(value);
                                }
                                sifters.add(group);
                            }
                            if (!ListUtils.isEmpty(itemList.getThirdCategoryList())) {
                                SifterGroup group = new SifterGroup("categoryList", view.getContext().getString(R.string.categories));
                                for (ItemList.Category category : itemList.getThirdCategoryList()) {
                                    // Category ids are turned into strings so that both groups
                                    // hold string value ids.
                                    SifterValue value = new SifterValue(String.valueOf(category.getId()), category.getName(), group);
                                    group.addValue(value);
                                }
                                sifters.add(group);
                            }
                            // A group is added only when its list is non-empty, so with no brands
                            // and no categories the view gets an empty list, never null.
                            view.showSifters(sifters);
                        }

                        view.showItems(itemList.getItemList(), append, false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkRequestError error) {
                        if (showDialog) {
                            view.hideLoadingDialog();
                        }
                        // On failure the view still gets a showItems call, with null items and the
                        // last flag true, where a success passes false.
                        view.showItems(null, append, true);
                        Toasts.showNetworkError(view.getContext(), error);
                    }
                }
        ));
    }

    /**
     * Fetches the property filters of one category. Unlike load, it always shows the loading
     * dialog and always hides it in both callbacks.
     */
    void updateProperties(String categoryId) {
        view.showLoadingDialog();
        task(Api.get(ProductApi.class).getPropertiesByCategory(
                categoryId,
                new Response.Listener<List<ItemList.Property>>() {
                    @Override
                    public void onResponse(List<ItemList.Property> properties) {
                        view.hideLoadingDialog();
                        ArrayList<SifterGroup> groups = new ArrayList<>();
                        for (ItemList.Property property : properties) {
                            // Properties with no values are skipped, so no empty group reaches the
                            // view.
                            if (!ListUtils.isEmpty(property.getValues())) {
                                SifterGroup group = new SifterGroup(property.getId(), property.getName());
                                for (String value : property.getValues()) {
                                    // Property values are plain strings, so each one serves as
                                    // both the id and the name of its SifterValue.
                                    group.addValue(new SifterValue(value, value, group));
                                }
                                groups.add(group);
                            }
                        }
                        view.showPropertyGroup(groups);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkRequestError error) {
                        view.hideLoadingDialog();
                        // On error the view gets null rather than an empty list.
                        view.showPropertyGroup(null);
                        Toasts.showNetworkError(view.getContext(), error);
                    }
                }
        ));
    }

    void loadShopHeader(String shopSysNo) {
        task(Api.get(ProductApi.class).getShopInfo(
                shopSysNo,
                view::showShopHeader,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkRequestError error) {
                        // the shop header is optional, failures are ignored
                    }
                }
        ));
    }
}
