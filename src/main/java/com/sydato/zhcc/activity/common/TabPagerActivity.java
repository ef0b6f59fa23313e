/*
 * Builds a tabbed screen in the toolbar frame. onCreate inflates the pager layout into
 * ToolbarActivity's content stub and asks the subclass once for the pager adapter. It then binds
 * the tabs to the pager.
 */
package com.sydato.zhcc.activity.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.sydato.zhcc.R;

public abstract class TabPagerActivity extends ToolbarActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_manager);

        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);


        pager.setAdapter(getPagerAdapter());
        tabs.setupWithViewPager(pager);
        // Keeps every other page alive, so pages are not rebuilt on swipe. For example, 4 pages
        // give a limit of 3.
        pager.setOffscreenPageLimit(pager.getAdapter().getCount() - 1);
    }

    protected abstract PagerAdapter getPagerAdapter();
}
