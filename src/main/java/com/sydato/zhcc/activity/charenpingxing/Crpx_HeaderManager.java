/*
 * Runs a header view: it looks up its views once in the constructor, then fills them from
 * advertisement groups and articles supplied later. Each ad group goes by its group code to the
 * banner, to the image slots of the mall container, or to the promotion image. Each clickable
 * image carries its ad or article as its view tag, and the shared onClick reads that tag to open a
 * web page, item detail or article, or to show an in-development toast. Article titles rotate in a
 * TextSwitcher through a Runnable that reposts itself. The two shop-type tabs recolor themselves
 * and report the choice through OnShopTypeChangeListener.
 */
package com.sydato.zhcc.activity.charenpingxing;

import android.content.Context;
import android.net.Uri;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.activity.common.WebViewActivity;
import com.sydato.zhcc.activity.home.HomeBanner;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.model.AdvertisementGroup;
import com.sydato.zhcc.model.ArticleData;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.BaseDraweeView;
import com.sydato.zhcc.view.ViewPagerIndicator;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class Crpx_HeaderManager implements View.OnClickListener {
    // 轮播切换时长
    private static final int BANNER_SWITCH_INTERVAL = 3000;

    // 公告轮播切换时长
    private static final int NOTICE_SWITCH_INTERVAL = 2000;

    // 上下文
    private final Context context;
    // 头视图
    private final View headerView;
    // 轮播
    private HomeBanner banner;

    //轮播条
    private ViewPagerIndicator viewPagerIndicator;
    // 商城模块容器
    private ViewGroup mallShop;
    // 活动模块标题图
    private SimpleDraweeView promotionsTitleImage;
    // 公告
    private TextSwitcher notice;
    /**
     * The single pending title-rotation task, kept so that fillArticles can cancel it before it
     * starts a new one.
     */
    private Runnable noticeSwitch;
    // 搜索框
    private EditText searchBar;
    // 全部商铺
    private View typeAllView;
    /**
     * The label is colored primary while its tab is selected and gray otherwise; see the click
     * handlers in initViews.
     */
    private TextView typeAllTV;
    private View typeAllTab;
    // 线下商铺
    private View typeO2OView;
    private TextView typeO2OTV;
    private View typeO2OTab;


    /**
     * The last list given to fillAdvertisementGroups; goActivtiy reads it on a promotion tap and
     * does nothing while it is still null.
     */
    private List<AdvertisementGroup> advertisementGroups;

    /**
     * Public, and also settable through setOnShopTypeChangeListener; the tab handlers skip the
     * callback while it is null.
     */
    public OnShopTypeChangeListener shopTypeChangeListener;

    public interface OnShopTypeChangeListener {
        void changeAll();

        void changeO2O();
    }

    /**
     * 构造
     *
     * @param context
     * @param headerView
     */
    Crpx_HeaderManager(Context context, View headerView) {
        this.context = context;
        this.headerView = headerView;
        // Must run here, because every other method uses the views it looks up.
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 获取轮播
        banner = (HomeBanner) headerView.findViewById(R.id.crpx_banner);
        viewPagerIndicator = (ViewPagerIndicator) headerView.findViewById(R.id.crpx_banner_pager_indicator);

        // 获取商城模块容器
        mallShop = (ViewGroup) headerView.findViewById(R.id.crpx_group);

        // 获取活动模块标题图
        promotionsTitleImage = (SimpleDraweeView) headerView.findViewById(R.id.crpx_activity);
        // Taps on the promotion image take onClick's own case, which reads the stored groups
        // rather than this image's tag.
        promotionsTitleImage.setOnClickListener(this);

        notice = (TextSwitcher) headerView.findViewById(R.id.crpx_notice);
        // The notice has no case of its own, so its taps fall to the default branch and open the
        // ArticleData tag that the rotation sets.
        notice.setOnClickListener(this);

        //获取搜索框
        searchBar = (EditText) headerView.findViewById(R.id.search_bar);
        //获取店铺类型
        typeAllView = headerView.findViewById(R.id.type_all);
        // The lambda reads typeAllTV, typeO2OTV and the tab views only when clicked, so assigning
        // them further down this method is enough.
        typeAllView.setOnClickListener(v -> {
            typeAllTV.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_primary));
            typeO2OTV.setTextColor(AppCompatResources.getColorStateList(context, R.color.gray_dark_1));
            typeAllTab.setVisibility(View.VISIBLE);
            typeO2OTab.setVisibility(View.INVISIBLE);
            if (shopTypeChangeListener != null) {
                shopTypeChangeListener.changeAll();
            }
        });
        typeO2OView = headerView.findViewById(R.id.type_o2o);
        typeO2OView.setOnClickListener(v -> {
            typeAllTV.setTextColor(AppCompatResources.getColorStateList(context, R.color.gray_dark_1));
            typeO2OTV.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_primary));
            typeAllTab.setVisibility(View.INVISIBLE);
            typeO2OTab.setVisibility(View.VISIBLE);
            if (shopTypeChangeListener != null) {
                shopTypeChangeListener.changeO2O();
            }
        });
        typeAllTV = (TextView) headerView.findViewById(R.id.type_all_text);
        typeO2OTV = (TextView) headerView.findViewById(R.id.type_o2o_text);
        typeAllTab = headerView.findViewById(R.id.type_all_tab);
        typeO2OTab = headerView.findViewById(R.id.type_o2o_tab);
    }

    /**
     * 填充广告组
     *
     * @param advertisementGroups
     */
    void fillAdvertisementGroups(List<AdvertisementGroup> advertisementGroups) {
        // Stored first so that goActivtiy later scans the same groups that were drawn here.
        this.advertisementGroups = advertisementGroups;
        for (AdvertisementGroup advertisementGroup : advertisementGroups) {
            fillAdvertisements(advertisementGroup);
        }
    }

    /**
     * 填充公告: the titles take turns; a tap opens the shown one.
     */
    void fillArticles(List<ArticleData> articles) {
        // Cancels the previous rotation, so repeated calls do not leave two runnables posting to
        // the same switcher.
        notice.removeCallbacks(noticeSwitch);
        noticeSwitch = new Runnable() {
            private int index;

            @Override
            public void run() {
                // index counts up without reset and the modulo wraps it: with three articles the
                // shown items go 0, 1, 2, 0, 1 and so on.
                ArticleData article = articles.get(index++ % articles.size());
                notice.setText(article.getTitle());
                notice.setTag(article);
                // Reposts itself every NOTICE_SWITCH_INTERVAL milliseconds and keeps running until
                // the next fillArticles removes it.
                notice.postDelayed(this, NOTICE_SWITCH_INTERVAL);
            }
        };
        // With an empty list the new runnable never starts, and the last shown title and tag stay
        // in place.
        if (!ListUtils.isEmpty(articles)) {
            noticeSwitch.run();
        }
    }

    /**
     * 填充广告
     *
     * @param advertisementGroup
     */
    private void fillAdvertisements(AdvertisementGroup advertisementGroup) {
        // Groups whose code matches no case are skipped.
        switch (advertisementGroup.getAdSetting().getAdGroupCode()) {
            case "550": //轮播
                startBanner(advertisementGroup);
                break;
            case "540": //商城模块
                if (!ListUtils.isEmpty(advertisementGroup.getSortedAds())) {
                    // Only the first mall ad is flagged, so only a tap on the first image slot
                    // goes through the login check in onClick.
                    advertisementGroup.getSortedAds().get(0).setNeedLogin(true);
                }
                fillAdvertisements(mallShop, advertisementGroup);
                break;
            case "545": //活动
                fillPromotions(advertisementGroup);
                break;
        }
    }

    /**
     * 启动轮播
     *
     * @param advertisementGroup
     */
    private void startBanner(AdvertisementGroup advertisementGroup) {
        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, advertisementGroup.getSortedAds());
        // Bound after setPages, so the pager's adapter already holds this group's ads when its
        // real count is read.
        viewPagerIndicator.bind(banner.getViewPager(), banner.getViewPager().getAdapter().getRealCount());

        //根据数量判断是否轮播
        if (advertisementGroup.getSortedAds().size() > 1) {
            banner.startTurning(BANNER_SWITCH_INTERVAL);
            banner.setCanLoop(true);
            banner.setManualPageable(true);
        } else {
            banner.stopTurning();
            banner.setCanLoop(false);
            banner.setManualPageable(false);
        }
    }

    /**
     * 清除广告
     *
     * @param viewGroup 所在容器
     */
    private void clearAdvertisements(ViewGroup viewGroup) {
        // Blanks every image found in the container and drops its tag, so a slot with no ad this
        // time can't reopen an earlier ad when tapped.
        List<SimpleDraweeView> adViews = getImageViews(viewGroup);
        for (int i = 0; i < adViews.size(); i++) {
            SimpleDraweeView sdv = adViews.get(i);
            sdv.setImageURI(Uri.EMPTY);
            sdv.setTag(null);
        }
    }

    /**
     * 填充广告
     *
     * @param viewGroup
     * @param advertisementGroup
     */
    private void fillAdvertisements(ViewGroup viewGroup, AdvertisementGroup advertisementGroup) {
        clearAdvertisements(viewGroup);
        List<SimpleDraweeView> adViews = getImageViews(viewGroup);
        List<AdvertisementGroup.Advertisement> ads = advertisementGroup.getSortedAds();

        // Stops at the shorter of the two lists: with five ads and three image slots, slots 0 to 2
        // are filled and the last two ads are not shown.
        for (int i = 0; i < advertisementGroup.getSortedAds().size() && i < adViews.size(); i++) {
            SimpleDraweeView sdv = adViews.get(i);
            Uri uri = Uri.parse(ads.get(i).getImagePath());
            // Sizes come from the last measure pass and are zero if the view has not been measured
            // yet.
            int width = sdv.getMeasuredWidth();
            int height = sdv.getMeasuredHeight();
            ImageUtils.setImageUri(sdv, uri, width, height);
            // The tag links the slot to its ad for onClick.
            sdv.setTag(ads.get(i));
            sdv.setOnClickListener(this);
        }
    }

    /**
     * 获取所有图片视图
     *
     * @param viewGroup 视图容器
     * @return
     */
    private List<SimpleDraweeView> getImageViews(ViewGroup viewGroup) {
        List<SimpleDraweeView> sdvs = new ArrayList<>();
        int childCount = viewGroup.getChildCount();
        // Walks the tree depth-first, so the images come back in layout order, and that order
        // decides which ad lands in which slot.
        for (int i = 0; i < childCount; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof ViewGroup) {
                sdvs.addAll(getImageViews((ViewGroup) v));
            } else if (v instanceof SimpleDraweeView) {
                sdvs.add((SimpleDraweeView) v);
            }
        }
        return sdvs;
    }

    /**
     * 填充活动
     *
     * @param advertisementGroup
     */
    private void fillPromotions(AdvertisementGroup advertisementGroup) {
        promotionsTitleImage.setImageURI(Uri.EMPTY);
        promotionsTitleImage.setTag(null);
        // Image and tag are cleared first, so an empty group leaves a blank image with no tag.
        if (advertisementGroup.getSortedAds().size() == 0) return;
        promotionsTitleImage.setTag(advertisementGroup.getSortedAds().get(0));
        promotionsTitleImage.setImageURI(advertisementGroup.getSortedAds().get(0).getImagePath());
    }

    /**
     * 设置搜索视图
     */
    public void setSearchView(TextView.OnEditorActionListener onEditorActionListener) {
        searchBar.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * 获取搜索字符串
     */
    public String getSearchString() {
        // Trimmed, so input made only of spaces gives an empty string.
        return searchBar.getText().toString().trim();
    }

    public EditText getSearchBar() {
        return searchBar;
    }

    /**
     * 点击事件处理
     *
     * @param v 点击视图
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击活动
            case R.id.crpx_activity:
                goActivtiy();
                break;
            default:
                if (v.getTag() instanceof AdvertisementGroup.Advertisement) {
                    AdvertisementGroup.Advertisement advertisement = (AdvertisementGroup.Advertisement) v.getTag();
                    // When an ad needs login and the login helper returns false, the tap is
                    // dropped without navigating.
                    if (advertisement.isNeedLogin() && !Accounts.showLoginWhenNotLoggedIn(context)) {
                        return;
                    }
                    switch (advertisement.getType()) {
                        case 0: // Web
                            // context must be a BaseActivity here, or the cast throws
                            // ClassCastException.
                            H5.show((BaseActivity) context, advertisement.getUrl());
                            break;
                        case 1: // 宝贝
                            ItemDetailActivity.start(context, advertisement.getUrl());
                            break;
                        default:
                            Toasts.show(context, R.string.in_developing);
                            break;
                    }
                } else if (v.getTag() instanceof ArticleData) {
                    ArticleData articleData = (ArticleData) v.getTag();
                    WebViewActivity.showData(context, articleData.getTitle(), articleData.getContent());
                } else {
                    // Tapped views with no tag, such as mall slots left empty by
                    // clearAdvertisements, end here.
                    Toasts.show(context, R.string.in_developing);
                }
                break;
        }
    }


    private void goActivtiy() {
        if (advertisementGroups == null) return;
        // Every stored group with the promotion code is checked, and the first ad of each
        // non-empty one is acted on; a type 1 ad opens event registration with that ad's id.
        for (AdvertisementGroup advertisementGroup : advertisementGroups) {
            if (advertisementGroup.getAdSetting().getAdGroupCode().equals("545")) {
                if (ListUtils.isEmpty(advertisementGroup.getSortedAds())) continue;
                AdvertisementGroup.Advertisement advertisement = advertisementGroup.getSortedAds().get(0);
                switch (advertisement.getType()) {
                    case 0: // Web
                        H5.show((BaseActivity) context, advertisement.getUrl());
                        break;
                    case 1: // 活动
                        long eventId = advertisement.getId();
                        EventRegistrationActivity.actionStart(context, eventId);
                        break;
                    default:
                        Toasts.show(context, R.string.in_developing);
                        break;
                }
            }
        }
    }

    /**
     * 本地图片Holder
     */
    private class LocalImageHolderView implements Holder<AdvertisementGroup.Advertisement> {
        // 简单DraweeView
        private SimpleDraweeView image;

        @Override
        public View createView(Context context) {
            // Built from the banner's context rather than from the parameter.
            image = new BaseDraweeView(banner.getContext());
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, AdvertisementGroup.Advertisement ad) {
            image.setImageURI(Uri.parse(ad.getImagePath()));
            // The tag sends banner taps through onClick's default branch, the same path as the
            // mall slots.
            image.setTag(ad);
            image.setOnClickListener(Crpx_HeaderManager.this);
        }
    }

    /**
     * 商铺类型切换监听
     */
    public void setOnShopTypeChangeListener(OnShopTypeChangeListener listener) {
        this.shopTypeChangeListener = listener;
    }

}
