/*
 * Shows rush-sale products in two tabs on top of TabPagerActivity. The adapter maps tab 0 to a
 * RushFragment for the active status and tab 1 to one for the coming-soon status, each with a
 * fixed title. getItem, getPageTitle and getCount must agree on these two positions, and any other
 * position throws.
 */
package com.sydato.zhcc.activity.item.rush;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.TabPagerActivity;

public class RushActivity extends TabPagerActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so it replaces whatever title the base activity set.
        setTitle(R.string.rush_products);
    }

    @Override
    protected PagerAdapter getPagerAdapter() {
        // Uses the support fragment manager, because the pages are support-library fragments.
        return new RushFragmentAdapter(getSupportFragmentManager());
    }

    private class RushFragmentAdapter extends FragmentPagerAdapter {
        public RushFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Position decides the status passed to RushFragment: 0 is active, 1 is coming soon.
            switch (position) {
                case 0:
                    fragment = RushFragment.get(RushFragment.TYPE_ACTIVE);
                    break;
                case 1:
                    fragment = RushFragment.get(RushFragment.TYPE_COMING_SOON);
                    break;
                default:
                    throw new IllegalArgumentException("not have [" + position + "] tab");
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases handled in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch (position) {
                case 0:
                    title = "\u62a2\u8d2d\u4e2d";
                    break;
                case 1:
                    title = "\u5373\u5c06\u5f00\u573a";
                    break;
                default:
                    throw new IllegalArgumentException("not have [" + position + "] tab");
            }
            return title;
        }
    }
}
