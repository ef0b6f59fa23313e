/*
 * Shows the user's shopping cart as a list of store rows and item rows, with a bottom bar for
 * select-all, the total price and one primary action. Each change the user makes (a count, a check
 * status, a deletion) is sent to the server and then followed by a full reload through refresh.
 * The fragment and CartAdapter share the cartStores list, which queryCart clears and refills. The
 * edit toggle switches the primary action between opening order confirmation and deleting the
 * checked items. Logged-out users get an emptied list and a login prompt.
 */
package com.sydato.zhcc.activity.cart;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.MainActivity;
import com.sydato.zhcc.activity.common.BaseFragment;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.activity.order.confirm.ConfirmOrderActivity;
import com.sydato.zhcc.adapter.CartAdapter;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.Cart;
import com.sydato.zhcc.model.CartItem;
import com.sydato.zhcc.model.Coupon;
import com.sydato.zhcc.model.StoreCouponList;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.CartApi;
import com.sydato.zhcc.network.apiv2.CouponApi;
import com.sydato.zhcc.network.apiv2.request.DelByProductReq;
import com.sydato.zhcc.network.apiv2.request.ModifyCartItemListReq;
import com.sydato.zhcc.network.apiv2.request.ModifyCartItemReq;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.CouponsDialog;
import com.sydato.zhcc.view.EmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartFragment extends BaseFragment {

    private View notLoggedInHint;
    private ActionBarManager actionBarManager;
    /**
     * True when the "extra_cart_activity_hint" argument is set. The fragment then installs its own
     * toolbar as the support action bar, and setUserVisibleHint no longer triggers reloads.
     */
    private boolean isIndependent;
    private boolean isEditMode = false;

    /**
     * This is the same list instance handed to CartAdapter, so it must be changed in place with
     * clear and addAll. Assigning a new list would leave the adapter drawing the old one.
     */
    private List<Cart.CartStore> cartStores = new ArrayList<>();
    private SwipeRefreshLayout swipeLayout;
    private CartAdapter cartAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cart, container, false);
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        TextView edit = (TextView) toolbar.findViewById(R.id.toolbar_edit);
        // When no arguments bundle is present, this is false and the host's action bar is left
        // untouched.
        isIndependent = getArguments() != null && getArguments().getBoolean("extra_cart_activity_hint");
        if (isIndependent) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        notLoggedInHint = v.findViewById(R.id.not_logged_in_hint);
        // Reloading after a successful login fills the list, and the items-changed listener then
        // hides the login hint.
        v.findViewById(R.id.login).setOnClickListener(view -> startActivityForResult(LoginActivity.class).subscribe(result -> {
            if (result.isSuccess()) {
                refresh();
            }
        }));
        ListView listView = (ListView) v.findViewById(R.id.list_view);
        EmptyView emptyView = (EmptyView) v.findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);
        emptyView.setOnActionClickListener(view -> MainActivity.showHome(getContext()));
        cartAdapter = new CartAdapter(getActivity(), cartStores);
        listView.setAdapter(cartAdapter);
        // The list mixes store rows and CartItem rows; only CartItem rows open the product detail
        // screen.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (!(cartAdapter.getItem(position) instanceof CartItem)) {
                return;
            }
            CartItem cartItem = (CartItem) cartAdapter.getItem(position);
            ItemDetailActivity.start(getActivity(), cartItem.getProductSysNo());

        });
        registerForContextMenu(listView);
        View actionBar = v.findViewById(R.id.action_bar);
        actionBarManager = new ActionBarManager(actionBar);
        actionBarManager.setOnCheckAllListener(isChecked -> cartAdapter.checkAll(isChecked));
        // In edit mode, all checked items are deleted after confirmation. Otherwise the order
        // confirmation screen opens, and submit passes it no items.
        actionBarManager.setOnPrimaryActionListener(() -> {
            if (isEditMode) {
                Dialog dialog = ViewUtils.newConfirmDialog(getActivity(),
                        R.string.remove_checked_items_confirmation,
                        (dlgInterface, which) -> deleteItems(cartAdapter.checkedCartItemIds()));
                dialog.show();
            } else {
                    submit();
            }
        });
        // Runs whenever the adapter's items change and recomputes the whole bar from the adapter.
        // For example, with 3 items and none checked, the bar and the edit button are visible but
        // the primary action is disabled. With 0 items, both the bar and the edit button are
        // hidden.
        cartAdapter.setOnItemsChangedListener(() -> {
            edit.setVisibility(cartAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            actionBarManager.checkAll(cartAdapter.isAllChecked());
            actionBarManager.setPrimaryActionEnabled(cartAdapter.checkedCount() > 0);
            actionBar.setVisibility(cartAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            showNotLoggedInHintIfNeeded();
        });
        // The adapter reports a store row's position here, so the cast to Cart.CartStore depends
        // on this request only coming from store rows.
        cartAdapter.setOnRequestShowCouponsListener(position -> {
            Cart.CartStore cartStore = (Cart.CartStore) cartAdapter.getItem(position);
            showCouponsDialog(cartStore.getCoupons());
        });
        cartAdapter.setOnRequestChangeItemCountListener(this::updateItem);
        cartAdapter.setOnRequestChangeItemCheckedStatusListener(this::updateItemCheckStatuses);
        // The label, the adapter and the bar are switched together so the primary action always
        // matches the mode the user sees.
        edit.setOnClickListener(view -> {
            isEditMode = !isEditMode;
            edit.setText(isEditMode ? R.string.finish : R.string.edit);
            cartAdapter.setEditMode(isEditMode);
            actionBarManager.setEditMode(isEditMode);
        });

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this::refresh);

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps a reload from running before the views exist. When embedded, the fragment
        // reloads each time it becomes visible; independent hosts rely on onResume instead.
        if (isVisibleToUser && isAdded() && !isIndependent) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment currently marked visible reloads on resume, so hidden tabs don't fetch.
        if (getUserVisibleHint()) {
            refresh();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only supports cart item context menu; a store's title row gets none.
        if (v.getId() == R.id.list_view && cartAdapter.getItem(
                ((AdapterView.AdapterContextMenuInfo) menuInfo).position) instanceof CartItem) {
            getActivity().getMenuInflater().inflate(R.menu.context_cart_item, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The context menu is inflated only for CartItem rows, so this cast holds whenever the
        // delete entry was offered.
        CartItem cartItem = (CartItem) cartAdapter.getItem(menuInfo.position);
        switch (item.getItemId()) {
            case R.id.delete:
                Dialog dialog = ViewUtils.newConfirmDialog(getActivity(),
                        R.string.remove_checked_items_confirmation,
                        (dlgInterface, which) -> {
                            // deleteItems takes product numbers, so the single long-pressed item
                            // is wrapped in a one-element list.
                            List<String> cartItemIds = new ArrayList<>();
                            cartItemIds.add(cartItem.getProductSysNo());
                            deleteItems(cartItemIds);
                        });
                dialog.show();
                break;
        }
        return super.onContextItemSelected(item);
    }

    public void refresh() {
        queryCart();
    }

    private void showNotLoggedInHintIfNeeded() {
        // The login hint is shown to a logged-out user, whose list is always emptied, above the
        // empty view.
        boolean needToShow = !Accounts.isLoggedIn();
        notLoggedInHint.setVisibility(needToShow ? View.VISIBLE : View.GONE);
    }

    private void queryCart() {
        // With no login, no request is made. The list is emptied locally, and the items-changed
        // listener then shows the login hint.
        if (!Accounts.isLoggedIn()) {
            swipeLayout.setRefreshing(false);
            cartStores.clear();
            cartAdapter.notifyDataSetChanged();
        } else {
            // The blocking loading dialog is used only when nothing is on screen yet; later
            // reloads show just the swipe indicator.
            if (cartAdapter.isEmpty()) {
                showLoadingDialog();
            }
            swipeLayout.setRefreshing(true);
            task(Api.get(CartApi.class).getCart(cart -> {
                hideLoadingDialog();
                swipeLayout.setRefreshing(false);
                // Clearing first makes each reload replace the stores rather than append to them.
                cartStores.clear();
                if(!ListUtils.isEmpty(cart.getCartStores())){
                    cartStores.addAll(cart.getCartStores());
                    // The cart count and the coupons are fetched only when the cart has stores. An
                    // empty cart sets the stored count to 0 directly.
                    task(Api.get(CartApi.class).getCartCount(cartCount -> {
                        Accounts.setCartCount(getActivity(), cartCount);
                    }, error -> {
                        Toasts.showNetworkError(getActivity(), error);
                    }));
                    task(Api.get(CouponApi.class).getCartShopCoupon(storeCouponLists -> {
                        // Coupons are attached by matching shop numbers. For example, a list for
                        // shop "A" with two coupons is set on the store whose shop number is "A".
                        // Stores with an empty shop number, and lists with no coupons, are
                        // skipped.
                        for(StoreCouponList couponList : storeCouponLists){
                            if(!ListUtils.isEmpty(couponList.getCouponReceiveList())){
                                for(Cart.CartStore cartStore : cartStores){
                                    if(!TextUtils.isEmpty(cartStore.getShopSysNo()) && cartStore.getShopSysNo().equals(couponList.getShopSysNo())){
                                        cartStore.setCoupons(couponList.getCouponReceiveList());
                                    }
                                }
                            }
                        }
                        // This response arrives after the stores were first drawn, so the adapter
                        // is notified again to show the coupons.
                        cartAdapter.notifyDataSetChanged();
                    }, error -> Toasts.showNetworkError(getActivity(), error)));

                }else{
                    Accounts.setCartCount(getActivity(), 0);
                }
                // The stores are drawn immediately, without waiting for the count or coupon
                // requests; the total price comes from the same cart response.
                cartAdapter.notifyDataSetChanged();
                actionBarManager.updateTotalPrice(cart.getTotalPrice());
            }, error -> {
                hideLoadingDialog();
                swipeLayout.setRefreshing(false);
                Toasts.showNetworkError(getActivity(), error);
            }));
        }
    }

    /**
     * On success the whole cart is reloaded, which updates the items and the total. On failure the
     * list is left as it was and a network error is shown.
     */
    private void deleteItems(List<String> productIds) {
        DelByProductReq reqData = new DelByProductReq(productIds);
        showLoadingDialog();
        task(Api.get(CartApi.class).delByProduct(reqData, response -> {
            hideLoadingDialog();
            refresh();
        }, error -> {
            hideLoadingDialog();
            Toasts.showNetworkError(getActivity(), error);
        }));
    }

    /**
     * position must point at a CartItem row. The product number and the count given by the adapter
     * are sent, and the cart is reloaded so the adapter shows the server's result.
     */
    final void updateItem(int position, int count) {
        CartItem cartItem = (CartItem) cartAdapter.getItem(position);
        ModifyCartItemReq reqData = new ModifyCartItemReq(cartItem.getProductSysNo(), count);
        showLoadingDialog();
        task(Api.get(CartApi.class).updateCart(reqData, response -> {
            hideLoadingDialog();
            refresh();
        }, error -> {
            hideLoadingDialog();
            Toasts.showNetworkError(getActivity(), error);
        }));
    }

    /**
     * Every entry goes into a single request, with true mapped to 1 and false to 0. For example,
     * {k: true, j: false} becomes [(k, 1), (j, 0)]. An empty map still sends a request and
     * reloads.
     */
    final void updateItemCheckStatuses(Map<String, Boolean> itemCheckStatuses) {
        List<ModifyCartItemListReq.CartItem> list = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : itemCheckStatuses.entrySet()) {
            list.add(new ModifyCartItemListReq.CartItem(entry.getKey(), entry.getValue() ? 1 : 0));
        }
        ModifyCartItemListReq reqData = new ModifyCartItemListReq(list);
        showLoadingDialog();
        task(Api.get(CartApi.class).updateStatus(reqData, response -> {
            hideLoadingDialog();
            refresh();
        }, error -> {
            hideLoadingDialog();
            Toasts.showNetworkError(getActivity(), error);
        }));
    }

    private void showCouponsDialog(List<Coupon> coupons) {
        // The coupons come from the store row, so the list is whatever queryCart last attached to
        // that store.
        CouponsDialog dialog = CouponsDialog.get(getActivity());
        dialog.setCoupons(coupons);
        dialog.show();
    }

    private void submit() {
        // Opens the order confirmation screen with no extra data.
        ConfirmOrderActivity.start(getActivity());
    }
}
