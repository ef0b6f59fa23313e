/*
 * A tabbed commodity management screen whose pages come from CommodityManagerAdapter, scoped to
 * the shop id passed to start. Child views report edits through setChildHasChange, which bumps a
 * process-wide counter, publishes the new value on an observable and marks the result OK. Children
 * can read the latest value with getCurrFlag.
 */
package com.sydato.zhcc.activity.shop.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.activity.common.TabPagerActivity;
import com.sydato.zhcc.activity.common.result.ActivityResult;
import com.sydato.zhcc.adapter.CommodityManagerAdapter;
import com.sydato.zhcc.util.Observable;

import java.util.concurrent.atomic.AtomicInteger;

public class CommodityManagerActivity extends TabPagerActivity
        implements ICommodityManagerView,
        IChildViewChangeFlagSupport {

    private static final String EXTRA_SHOP_ID = "shop_id";

    /**
     * Static, so values keep rising across every instance; starting at 1, the first change
     * publishes 2.
     */
    private static AtomicInteger sAtomicInteger = new AtomicInteger(1);

    private Observable<Integer> childViewsChangeFlagObservable = Observable.create();

    private String shopId;

    private CommodityManagerPresenter presenter;

    public static Observable<ActivityResult> start(IBaseView view, String shopId) {
        Intent intent = new Intent(view.getContext(), CommodityManagerActivity.class);
        intent.putExtra(EXTRA_SHOP_ID, shopId);
        return view.startActivityForResult(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so shopId is already set if the base class builds the pager
        // adapter during its own creation.
        shopId = getIntent().getStringExtra(EXTRA_SHOP_ID);

        super.onCreate(savedInstanceState);

        setTitle(R.string.commodity_management);

        presenter = new CommodityManagerPresenter(this);
    }

    @Override
    protected PagerAdapter getPagerAdapter() {
        return new CommodityManagerAdapter(getSupportFragmentManager(), shopId);
    }

    @Override
    public Observable<Integer> getChangeFlagObservable() {
        return childViewsChangeFlagObservable;
    }

    @Override
    public void setChildHasChange() {
        int flag = sAtomicInteger.incrementAndGet();
        childViewsChangeFlagObservable.onNext(flag);
        // Marks the result OK, so the caller of start can tell that some child reported a change.
        setResult(RESULT_OK);
    }

    @Override
    public int getCurrFlag() {
        return sAtomicInteger.get();
    }
}
