/*
 * Hosts the app's four main tabs (home, categories, cart, mine) in a non-swipeable pager driven by
 * a radio-button tab bar. On creation it checks for an app update, shows the guide screen once per
 * newer version code, builds the pager and then requests the main-window advertisement. That
 * advertisement is shown in a bottom popup only if at least one group comes back. Other screens
 * return here through showHome or showCategories, which pass a tab index that onNewIntent uses to
 * switch pages.
 */
package com.sydato.zhcc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Gravity;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.cart.CartFragment;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.activity.common.BaseFragment;
import com.sydato.zhcc.activity.home.HomeMainFragment;
import com.sydato.zhcc.activity.mine.MineFragment;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.core.Preferences;
import com.sydato.zhcc.model.AdvertisementGroup;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.apiv2.request.GetAdvertisementReq;
import com.sydato.zhcc.update.AppUpdateUtil;
import com.sydato.zhcc.util.BuildUtils;
import com.sydato.zhcc.util.FrontPageAdvertisementPopWindow;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.NonSwipeableViewPager;
import com.sydato.zhcc.view.RadioButtonTabLayout;

public class MainActivity extends BaseActivity {
    private static final String VERSION_CODE = "version_code";

    private static final String EXTRA_TAB_ID = "extra_tab_id";
    private static final int TAB_ID_HOME = 0;
    private static final int TAB_ID_CATEGORIES = 1;

    private NonSwipeableViewPager viewPager;
    private RadioButtonTabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUpdateUtil.checkUpdate(this);
        // Runs before setContentView, so the guide activity is started before this screen's layout
        // exists.
        showGuideIfNeeded();
        setContentView(R.layout.activity_main);

        viewPager = ((NonSwipeableViewPager) findViewById(R.id.pager));
        tabs = ((RadioButtonTabLayout) findViewById(R.id.tabs));
        // Binding the tab bar to the pager lets tab taps and page changes move together.
        tabs.setupWithViewPager(viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()));
        // With four pages, a limit of three either side keeps every tab's fragment alive once
        // created, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);

        getWindowAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count that the item page and the cart store, read each time this comes back.
        tabs.setMainNum(Accounts.getCartCount(this), this);
    }

    private void getWindowAd() {
        task(Api.get(ProductApi.class).getAdvertisement(GetAdvertisementReq.newMainWindow(), advertisementGroups -> {
            // An empty result shows nothing, and only the first group is used even when more
            // arrive.
            if (advertisementGroups.size() > 0) {
                showFrontPageAd(advertisementGroups.get(0));
            }
        }, error -> {
            Toasts.showNetworkError(this, error);
        }));
    }

    private void showFrontPageAd(AdvertisementGroup group) {
        group.getAdSetting();
        group.getAds();
        FrontPageAdvertisementPopWindow frontPageAdvertisementPopWindow = new FrontPageAdvertisementPopWindow(this, group);
        // Anchoring to main_view only supplies the window token; the popup sits at the bottom,
        // horizontally centred, with no offset.
        frontPageAdvertisementPopWindow.showAtLocation((android.view.View) findViewById(R.id.main_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void changeTab(int tabId) {
        // An intent without the extra gives -1, which fails this check and leaves the current tab
        // unchanged.
        if (tabId >= 0 && tabId < viewPager.getChildCount()) {
            viewPager.setCurrentItem(tabId, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the newest tab request
        // rather than the launch intent.
        setIntent(intent);

        int tabId = intent.getIntExtra(EXTRA_TAB_ID, -1);
        changeTab(tabId);
    }

    private void showGuideIfNeeded() {
        // The guide shows once per upgrade: stored 5 and current 6 shows it and stores 6, and on
        // the next launch 6 < 6 is false.
        int versionCode = BuildUtils.getVersionCode(this);
        if (Preferences.getInt(this, VERSION_CODE) < versionCode) {
            GuideActivity.show(this);
        }
        // Written on every launch, so the stored value always matches the running build after this
        // call.
        Preferences.set(this, VERSION_CODE, versionCode);
    }

    /**
     * Builds each tab's fragment by index; the state adapter lets fragments be destroyed and
     * restored with their saved state.
     */
    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {

        FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the four cases in getItem; a larger count would make getItem return null.
            return 4;
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager that every page has changed whenever the adapter is notified, so all
            // fragments are recreated instead of reused.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment baseFragment = null;
            switch (position) {
                case 0:
                    baseFragment = new HomeMainFragment();
                    break;
                case TAB_ID_CATEGORIES:
                    baseFragment = new CategoriesFragment();
                    break;
                case 2:
                    baseFragment = new CartFragment();
                    break;
                case 3:
                    baseFragment = new MineFragment();
                    break;
            }
            return baseFragment;
        }
    }

    public static void showHome(Context context) {
        open(context, TAB_ID_HOME);
    }

    public static void showCategories(Context context) {
        open(context, TAB_ID_CATEGORIES);
    }

    private static void open(Context context, int tabId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_TAB_ID, tabId);
        // Clears any activities above an existing MainActivity in the task, so the user lands back
        // on the tab screen with the tab index in the extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
