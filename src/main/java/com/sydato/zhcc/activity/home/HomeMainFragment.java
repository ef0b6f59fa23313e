/*
 * Builds the home screen: a search bar, a message icon and a tab strip over a pager with five home
 * tabs. onCreateView wires up the pager and publishes it in the static viewPager, and
 * onDestroyView clears that field only if it still holds this view's pager. The pager adapter
 * creates a new fragment for each position and gives it a title in the same order. The search bar
 * is also given to the base class through getSearchHintTextView.
 */
package com.sydato.zhcc.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.KeepSearchHintFreshFragment;
import com.sydato.zhcc.activity.common.LazyLoadFragment;
import com.sydato.zhcc.activity.item.search.SearchActivity;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.h5.MineWeb;

public class HomeMainFragment extends KeepSearchHintFreshFragment {
    /**
     * Static, so it points at the pager from the most recently created view until that view is
     * destroyed.
     */
    public static ViewPager viewPager;
    private TextView searchBar;
    private ImageView messageIcon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_main, container, false);
        searchBar = (TextView) view.findViewById(R.id.search_bar);
        messageIcon = (ImageView) view.findViewById(R.id.message);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(getActivity());
            }
        });
        messageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the message list as a web page hosted by this fragment.
                H5.show(HomeMainFragment.this, MineWeb.class).messageList();
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // The child fragment manager keeps the tab fragments nested inside this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()));
        TabLayout mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // The tabs take their labels from the adapter's getPageTitle, so titles and pages must
        // stay in the same order.
        mTabLayout.setupWithViewPager(viewPager);
        return view;
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        // Clears the shared field only when it still holds this view's pager, so the pager of a
        // newer instance is not wiped.
        if (view != null && viewPager == view.findViewById(R.id.pager)) {
            viewPager = null;
        }
        super.onDestroyView();
    }

    @Override
    protected TextView getSearchHintTextView() {
        // The search bar is the text view whose hint the base class keeps up to date.
        return searchBar;
    }

    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {

        FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle. Any position beyond them would get
            // a null fragment and an empty title.
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            LazyLoadFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new BuyLimitFragment();
                    break;
                case 2:
                    fragment = new HomeConsumeFragment();
                    break;
                case 3:
                    fragment = new HomeGiftTeaFragment();
                    break;
                case 4:
                    fragment = new HomeSelfTeaFragment();
                    break;
            }
            return fragment;
        }


        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all tab fragments
            // instead of keeping the existing ones.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Context context = getContext();
            String title = "";
            switch (position) {
                case 0:
                    // Titles follow the same position order as getItem: today, limited time,
                    // consume, gift tea, self tea.
                    title = context.getResources().getString(R.string.home_today);
                    break;
                case 1:
                    title = context.getResources().getString(R.string.home_limittime);
                    break;
                case 2:
                    title = context.getResources().getString(R.string.home_consume);
                    break;
                case 3:
                    title = context.getResources().getString(R.string.home_gift);
                    break;
                case 4:
                    title = context.getResources().getString(R.string.home_self);
                    break;
            }
            return title;
        }
    }
}
