/*
 * Feeds a ViewPager with three fixed tabs, each a CommodityListFragment for the same shop built
 * with the tab index 0, 1 or 2. The titles are on sale, off the shelf, and list a new product.
 * Returning POSITION_NONE from getItemPosition means notifyDataSetChanged makes the pager drop and
 * rebuild its pages.
 */
package com.sydato.zhcc.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sydato.zhcc.activity.shop.commodity.list.CommodityListFragment;

/**
 * 商品管理Tab适配器
 */

public class CommodityManagerAdapter extends FragmentPagerAdapter {

    /**
     * Passed unchanged to every tab's fragment.
     */
    private final String shopId;

    public CommodityManagerAdapter(FragmentManager fm, String shopId) {
        super(fm);
        this.shopId = shopId;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = CommodityListFragment.get(0, shopId);
                break;
            case 1:
                fragment = CommodityListFragment.get(1, shopId);
                break;
            case 2:
                fragment = CommodityListFragment.get(2, shopId);
                break;
            default:
                // Any position outside 0 to 2 throws; getCount of 3 keeps the pager inside that
                // range.
                throw new IllegalArgumentException("not have [" + position + "] tab");
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so a data change recreates the fragments instead of
        // keeping the old ones.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String s;
        switch (position) {
            case 0:
                s = "出售中";
                break;
            case 1:
                s = "已下架";
                break;
            case 2:
                s = "上架新商品";
                break;
            default:
                throw new IllegalArgumentException("not have [" + position + "] tab");
        }
        return s;
    }
}
