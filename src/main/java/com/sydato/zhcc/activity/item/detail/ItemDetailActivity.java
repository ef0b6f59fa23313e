package com.sydato.zhcc.activity.item.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.cart.CartActivity;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.activity.order.confirm.ConfirmOrderActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.core.Uris;
import com.sydato.zhcc.model.ItemDetail;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.CartApi;
import com.sydato.zhcc.network.apiv2.FavoritesApi;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.apiv2.request.BuyInAdvanceInfos;
import com.sydato.zhcc.network.apiv2.request.CreateOrderReq;
import com.sydato.zhcc.network.apiv2.request.IsFavorExistReq;
import com.sydato.zhcc.network.apiv2.request.ModifyCartItemReq;
import com.sydato.zhcc.network.apiv2.request.UpdateFavoritesReq;
import com.sydato.zhcc.share.IShare;
import com.sydato.zhcc.share.ShareHelper;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.MeiqiaManager;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.ShareDialog;

/**
 * Item detail screen. It loads the product by sysNo, then shows it on two pages: the item page
 * (ItemFragment) and the detail page (DetailFragment). Pulling the item page up past its end, or
 * the toolbar tab, opens the detail page. The bottom action bar acts on the loaded product.
 */
public class ItemDetailActivity extends BaseActivity implements ActionBarManager.OnActionListener {

    private static final String EXTRA_SYS_NO = "extra_sys_no";

    private static final int PAGE_ITEM = 0;
    private static final int PAGE_DETAIL = 1;

    /**
     * A context that is not an Activity starts the screen in a new task.
     */
    public static void start(Context context, String sysNo) {
        Intent intent = new Intent(context, ItemDetailActivity.class);
        intent.putExtra(EXTRA_SYS_NO, sysNo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ActionBarManager actionBarManager;
    private RadioGroup pageTabs;
    private View itemPage;
    private View detailPage;
    private DetailFragment detailFragment;
    private int currentPage = PAGE_ITEM;

    /**
     * The product shown, null until loaded. Actions are ignored while it is null.
     */
    private ItemDetail itemDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        itemPage = findViewById(R.id.item_page);
        detailPage = findViewById(R.id.detail_page);
        pageTabs = (RadioGroup) findViewById(R.id.page_tabs);
        pageTabs.setOnCheckedChangeListener((group, checkedId) ->
                showPage(checkedId == R.id.tab_detail ? PAGE_DETAIL : PAGE_ITEM));
        findViewById(R.id.share).setOnClickListener(v -> share());

        // Created before any fragment resumes, because ItemFragment reads it on every resume.
        actionBarManager = new ActionBarManager(findViewById(R.id.action_bar));
        actionBarManager.setOnActionListener(this);

        loadItemDetail(getIntent().getStringExtra(EXTRA_SYS_NO));
    }

    public ActionBarManager getActionBarManager() {
        return actionBarManager;
    }

    private void loadItemDetail(String sysNo) {
        showLoadingDialog();
        task(Api.get(ProductApi.class).getProductDetail(sysNo, itemDetail -> {
            hideLoadingDialog();
            showItemDetail(itemDetail);
        }, error -> {
            hideLoadingDialog();
            Toasts.showNetworkError(this, error);
        }));
    }

    /**
     * Puts fresh pages in both containers. replace also drops pages the fragment manager restored
     * after a recreation, so the pages always show the product just loaded.
     */
    private void showItemDetail(ItemDetail itemDetail) {
        this.itemDetail = itemDetail;

        ItemFragment itemFragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(ItemFragment.EXTRA_ITEM_DETAIL, itemDetail);
        itemFragment.setArguments(args);
        itemFragment.setOnItemLoadedListener(this::onItemLoaded);
        itemFragment.setOnPageSelectedListener(this::selectPage);

        detailFragment = new DetailFragment();
        detailFragment.setItemDetail(itemDetail);
        // The detail page loads lazily, only once it is shown.
        detailFragment.setUserVisibleHint(currentPage == PAGE_DETAIL);

        // The answer may arrive after the state was saved; the pages are rebuilt from the network
        // anyway, so losing this transaction's state is harmless.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.item_page, itemFragment)
                .replace(R.id.detail_page, detailFragment)
                .commitAllowingStateLoss();
    }

    /**
     * ItemFragment fills its views from its arguments on every resume and then reports the detail
     * here, so the favor state is read again after returning from login, for example.
     */
    private void onItemLoaded(ItemDetail detail) {
        itemDetail = detail;
        if (detailFragment != null) {
            detailFragment.setItemDetail(detail);
        }
        if (Accounts.isLoggedIn()) {
            task(Api.get(FavoritesApi.class).isExist(new IsFavorExistReq(detail.getId()),
                    exist -> actionBarManager.setFavor(exist != null && exist > 0),
                    error -> Toasts.showNetworkError(this, error)));
        } else {
            actionBarManager.setFavor(false);
        }
    }

    /**
     * Checking the tab fires the group's listener, which shows the page.
     */
    private void selectPage(int index) {
        pageTabs.check(index == PAGE_DETAIL ? R.id.tab_detail : R.id.tab_item);
    }

    private void showPage(int index) {
        currentPage = index;
        itemPage.setVisibility(index == PAGE_ITEM ? View.VISIBLE : View.GONE);
        detailPage.setVisibility(index == PAGE_DETAIL ? View.VISIBLE : View.GONE);
        if (detailFragment != null) {
            detailFragment.setUserVisibleHint(index == PAGE_DETAIL);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the detail page returns to the item page before leaving the screen.
        if (currentPage == PAGE_DETAIL) {
            selectPage(PAGE_ITEM);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void share() {
        if (itemDetail == null) {
            return;
        }
        final ItemDetail sharedItem = itemDetail;
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setOnShareClickListener(new ShareDialog.OnShareClickListener() {
            @Override
            public void onSharedClick(int which, IShare share) {
                ShareHelper.share(ItemDetailActivity.this, share, which, sharedItem);
            }

            @Override
            public String onClipboardClick() {
                return Uris.item(sharedItem.getId());
            }
        });
        shareDialog.show();
    }

    @Override
    public void onCustomerServiceAction() {
        MeiqiaManager.startChatActivity(this);
    }

    @Override
    public void onCartAction() {
        startActivity(CartActivity.buildIntent(this));
    }

    /**
     * The favor state is read from the tag ActionBarManager.setFavor keeps on the view, and
     * flipped only after the server accepts the change.
     */
    @Override
    public void onFavorAction(TextView favorAction) {
        if (itemDetail == null || !Accounts.showLoginWhenNotLoggedIn(this)) {
            return;
        }
        final boolean favored = favorAction.getTag(R.id.favor_tag) != null;
        showLoadingDialog();
        task(Api.get(FavoritesApi.class).updateFavorites(new UpdateFavoritesReq(itemDetail.getId(), !favored), response -> {
            hideLoadingDialog();
            actionBarManager.setFavor(!favored);
            Toasts.show(this, favored ? "已取消收藏" : "收藏成功");
        }, error -> {
            hideLoadingDialog();
            Toasts.showNetworkError(this, error);
        }));
    }

    /**
     * After adding, the cart count is fetched again so the stored count follows the cart.
     */
    @Override
    public void onAddIntoCartAction(int count) {
        if (itemDetail == null || !Accounts.showLoginWhenNotLoggedIn(this)) {
            return;
        }
        showLoadingDialog();
        task(Api.get(CartApi.class).addCart(new ModifyCartItemReq(itemDetail.getId(), count), response -> {
            hideLoadingDialog();
            Toasts.show(this, "已加入购物车");
            task(Api.get(CartApi.class).getCartCount(cartCount -> Accounts.setCartCount(this, cartCount),
                    error -> Toasts.showNetworkError(this, error)));
        }, error -> {
            hideLoadingDialog();
            Toasts.showNetworkError(this, error);
        }));
    }

    /**
     * Orders this product alone, skipping the cart. Gifts mark the order with the gift promotion,
     * and a new-retail product (both flags 1, as ActionBarManager reads them) is marked new
     * retail.
     */
    @Override
    public void onBuyInAdvanceAction(int count) {
        if (itemDetail == null || !Accounts.showLoginWhenNotLoggedIn(this)) {
            return;
        }
        BuyInAdvanceInfos infos = new BuyInAdvanceInfos(itemDetail.getProductType(), itemDetail.getId(),
                itemDetail.getStoreSysNo(), count, itemDetail.hasRushActivity());
        if (!ListUtils.isEmpty(itemDetail.getFreeProductList())) {
            infos.setPromotionType(CreateOrderReq.PROMOTION_TYPE_GIFT);
        }
        Integer isNewRetailProduct = itemDetail.getIsNewRetailProduct();
        Integer isNewRetail = itemDetail.getIsNewRetail();
        if (isNewRetailProduct != null && isNewRetail != null && isNewRetailProduct == 1 && isNewRetail == 1) {
            infos.setNewRetail(1);
        }
        ConfirmOrderActivity.start(this, infos);
    }
}
