/*
 * Shows an item's extra content in a ViewPager with tabs, fetching that content only when the
 * fragment lazily loads and the item differs from the last one loaded. setItemDetail stores the
 * item and asks the base class to check again whether loading is due, because the item can arrive
 * after that check already ran. A successful response stores the content, rebuilds the pages
 * through the adapter, and records the item as loaded. The adapter hands the stored content to
 * each new page, so pages made before the response are thrown away and made again.
 */
package com.sydato.zhcc.activity.item.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.LazyLoadFragment;
import com.sydato.zhcc.model.ItemAdditionalDetail;
import com.sydato.zhcc.model.ItemDetail;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.RadioButtonTabLayout;

public class DetailFragment extends LazyLoadFragment {

    private ItemDetail itemDetail;
    /**
     * Item whose content was last loaded; it is set only on success, so a failed request leaves it
     * unchanged and the next lazyLoad for the same item requests again.
     */
    private ItemDetail lastItemDetail;
    private ItemAdditionalDetail itemAdditionalDetail;
    private FragmentPagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_item_detail, container, false);
        ViewPager pager = (ViewPager) layout.findViewById(R.id.pager);
        // Two offscreen pages keep both pages alive while the user switches tabs.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        RadioButtonTabLayout radioButtonTabLayout = (RadioButtonTabLayout) layout.findViewById(R.id.tabs);
        radioButtonTabLayout.setupWithViewPager(pager);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The item may come after lazyLoad already ran without one (ItemFragment sets it on resume),
     * so whether to load is checked again here.
     */
    public void setItemDetail(ItemDetail itemDetail) {
        this.itemDetail = itemDetail;
        checkIsNeedLazyLoad();
    }

    private void loadAdditionalDetail() {
        Api.get(ProductApi.class).getProductContent(itemDetail.getId(), new Response.Listener<ItemAdditionalDetail>() {
            @Override
            public void onResponse(ItemAdditionalDetail response) {
                itemAdditionalDetail = response;
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                // Set after the content so a repeat lazyLoad for this id is skipped from then on.
                lastItemDetail = itemDetail;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkRequestError error) {
                Toasts.showNetworkError(getActivity(), error);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Loads only when an item is set and either nothing was loaded yet or the id changed; ids
        // are compared with equals.
        if (itemDetail != null && (lastItemDetail == null || !lastItemDetail.getId().equals(itemDetail.getId()))) {
            loadAdditionalDetail();
        }
    }

    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {

        FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            BaseItemDetailFragment fragment = null;
            switch (position) {
                case 0:
                    IntroductionFragment introductionFragment = new IntroductionFragment();
                    // The content may still be null if the page is made before the response; the
                    // rebuild after onResponse gives the new page the loaded content.
                    introductionFragment.setItemAdditionalDetail(itemAdditionalDetail);
                    fragment = introductionFragment;
                    break;
                case 1:
                    SpecificationsFragment specificationsFragment = new SpecificationsFragment();
                    specificationsFragment.setItemAdditionalDetail(itemAdditionalDetail);
                    fragment = specificationsFragment;
                    break;
                case 2:
                    BrewingProcessFragment brewingProcessFragment = new BrewingProcessFragment();
                    brewingProcessFragment.setItemAdditionalDetail(itemAdditionalDetail);
                    fragment = brewingProcessFragment;
                    break;
            }
            return fragment;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, the only way
         * new content reaches pages that got theirs at creation.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
