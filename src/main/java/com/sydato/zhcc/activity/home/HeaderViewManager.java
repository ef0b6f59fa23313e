/*
 * Builds the home screen header from a layout that is already inflated, and keeps its banner, ad
 * sections and limited-time sale countdown up to date. The host passes in ad groups, and
 * fillAdvertisementGroups sends each one to a filler chosen by its group code. Each filler puts a
 * title, images or a RecyclerView into its section and tags views with the ad they show. Clicks on
 * channel buttons and on tagged views all go through onClick. A Timer thread lowers the shared
 * CountTime once a second and posts to a Handler, which redraws the hour, minute and second fields
 * and reloads the sale section after the deadline passes.
 */
package com.sydato.zhcc.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.chabohui.ChabohuiActivity;
import com.sydato.zhcc.activity.charenpingxing.CrpxHomeActivity;
import com.sydato.zhcc.activity.chayishi.HomeActivity;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.activity.common.WebViewActivity;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.adapter.AdProductAdapter;
import com.sydato.zhcc.adapter.AdTeaClassifyAdapter;
import com.sydato.zhcc.adapter.projectSelectionAdapter;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.h5.MineWeb;
import com.sydato.zhcc.model.AdvertisementGroup;
import com.sydato.zhcc.model.ArticleData;
import com.sydato.zhcc.model.ThematicActivityProduct;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.apiv2.request.RushProductListReq;
import com.sydato.zhcc.network.apiv2.request.ThematicActivityWithTagsReq;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.BaseDraweeView;
import com.sydato.zhcc.view.OnItemClickListener;
import com.sydato.zhcc.view.ViewPagerIndicatorForMain;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

class HeaderViewManager implements View.OnClickListener {
    final Context context;
    /**
     * Both intervals are in milliseconds: the banner auto-turns every 3 s and a notice title
     * changes every 2 s.
     */
    private static final int BANNER_SWITCH_INTERVAL = 3000;
    private static final int NOTICE_SWITCH_INTERVAL = 2000;

    private final View headerView;
    private HomeBanner banner;
    private ViewPagerIndicatorForMain viewPagerIndicator;
    private ViewGroup promotions;
    private ViewGroup newProducts;
    private ViewGroup hotProduct;
    private ViewGroup limitProduct;
    private ViewGroup projectSelection;
    private ViewGroup teaClassify;
    private ViewGroup guessYouLove;

    /**
     * Created with the object, but it only starts running task when timeCountDown first schedules
     * it.
     */
    Timer timer = new Timer();
    /**
     * Set to true on the first schedule so that later countdown refreshes never pass the same
     * TimerTask to the Timer again.
     */
    private boolean countDownScheduled;
    private TextView hour;
    private TextView min;
    private TextView second;
    /**
     * Milliseconds left until the sale ends, capped at 99:59:59. The Timer thread writes it and
     * the Handler reads it, so it is volatile, and both writes are made under the lock on this
     * object.
     */
    volatile long CountTime = 0;
    /**
     * The no-argument Handler uses the looper of the thread that builds this object, so message 1
     * updates the TextViews there and not on the Timer thread.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // This redraw shows a negative remainder as 00:00:00.
                    getHourMinSecond(CountTime);
                    if (CountTime < 0) {
                        // After the deadline has passed, each tick reloads the sale section. When
                        // the reply has items, timeCountDown sets CountTime again from the new
                        // deadline.
                        getLimitProduct(limitProduct);
                    }
                    break;
            }
        }
    };

    /**
     * Runs on the Timer thread once a second after the first schedule. It takes one second off the
     * remainder and asks the Handler to redraw.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Takes the same lock as timeCountDown, so this read-modify-write cannot interleave
            // with a reset of the deadline.
            synchronized (HeaderViewManager.this) {
                CountTime = CountTime - 1000;
            }

            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    private NewRetailClick mNewRetailClick;

    /**
     * Callback to the host for the one-click open store channel. onClick calls it only after the
     * login check passes.
     */
    public interface NewRetailClick {
        void RetailClick();
    }

    /**
     * All view lookups, and the first sale request, happen here. The context is later cast to
     * BaseActivity, so it has to be one.
     */
    HeaderViewManager(Context context, View headerView, NewRetailClick newRetailClick) {
        this.context = context;
        this.headerView = headerView;
        this.mNewRetailClick = newRetailClick;
        initViews();
    }

    /**
     * Caches the section containers that the fillers use later. It also wires the five channel
     * buttons to onClick through their view ids.
     */
    private void initViews() {
        banner = (HomeBanner) headerView.findViewById(R.id.banner);
        viewPagerIndicator = (ViewPagerIndicatorForMain) headerView.findViewById(R.id.banner_pager_indicator);

        //家乡云
        headerView.findViewById(R.id.channel_hometown_cloud).setOnClickListener(this);
        //专家测评
        headerView.findViewById(R.id.channel_expert_ratings).setOnClickListener(this);
        //超值优选+消费
        headerView.findViewById(R.id.valuable_choice_consume).setOnClickListener(this);
        //茶者戏-原叶来鉴定
        headerView.findViewById(R.id.channel_tea_artist).setOnClickListener(this);
        //一件开-开店来卖茶
        headerView.findViewById(R.id.channel_one_click_open_store).setOnClickListener(this);
        promotions = (ViewGroup) headerView.findViewById(R.id.home_promotions);
        newProducts = (ViewGroup) headerView.findViewById(R.id.new_product);
        hotProduct = (ViewGroup) headerView.findViewById(R.id.Hot_product);
        limitProduct = (ViewGroup) headerView.findViewById(R.id.limit_product);
        projectSelection = (ViewGroup) headerView.findViewById(R.id.project_selection);
        teaClassify = (ViewGroup) headerView.findViewById(R.id.tea_classify);
        guessYouLove = (ViewGroup) headerView.findViewById(R.id.guess_love);
        // The sale section loads right away on its own and does not wait for an ad group.
        getLimitProduct(limitProduct);
    }

    /**
     * True while the header's top on screen sits at or below the status bar, which means the
     * header has not been scrolled up under it.
     */
    boolean isAtTop() {
        int statusBarHeight = ViewUtils.getStatusBarHeight(context);
        int[] sc = new int[2];
        headerView.getLocationOnScreen(sc);
        return sc[1] >= statusBarHeight;
    }

    /**
     * Returns the share of the banner scrolled above the top of the screen, from 0 to 1. It
     * returns 0 when the banner has not been measured yet (height 0).
     */
    float getBannerInvisiblePercent() {
        float f = 0;
        int[] index = new int[2];
        banner.getLocationOnScreen(index);
        int height = banner.getMeasuredHeight();
        if (height != 0) {
            // The bottom edge divided by the height. For height 400: top -100 gives 300/400 =
            // 0.75, so 0.25 is hidden; top 50 gives a value over 1, so 0 is hidden; top -500 gives
            // a negative value, so 1 is hidden.
            float visiblePercent = (float) (index[1] + height) / height;
            if (visiblePercent >= 0 && visiblePercent <= 1) {
                f = 1 - visiblePercent;
            } else if (visiblePercent > 1) {
                f = 0;
            } else {
                f = 1;
            }
        }
        return f;
    }

    /**
     * Stops or restarts the banner's auto-turn. Restarting uses the same 3 s interval as
     * startBanner.
     */
    void pauseTurning(boolean pause) {
        if (pause) {
            banner.stopTurning();
        } else {
            banner.startTurning(BANNER_SWITCH_INTERVAL);
        }
    }

    /**
     * Handles the groups in list order. If two groups share a code, the later one fills that
     * section last.
     */
    void fillAdvertisementGroups(List<AdvertisementGroup> groups) {
        for (AdvertisementGroup group : groups) {
            fillAdvertisements(group);
        }
    }

    /**
     * Maps each ad group code to one header section. Codes that are not listed are ignored.
     */
    private void fillAdvertisements(AdvertisementGroup group) {
        switch (group.getAdSetting().getAdGroupCode()) {
            case "500":
                startBanner(group);
                break;
            case "510":
                fillAdvertisementPromotions(promotions, group);
                break;
            case "515":
                fillAdvertisementNewProducts(newProducts, group);
                break;
            case "520":
                fillAdvertisementHotProducts(hotProduct, group);
                break;
            case "525":
                fillAdvertisementProjectSelectionProducts(projectSelection, group);
                break;
            case "530":
                fillAdvertisementTeaClassifyProducts(teaClassify, group);
                break;
            case "535":
                fillAdvertisementGuessYouLoveProducts(guessYouLove, group);
                break;
            default:
                break;
        }
    }

    /**
     * Gives the sorted ads to the banner. LocalImageHolderView builds each page, and each page is
     * a clickable image.
     */
    private void startBanner(AdvertisementGroup group) {
        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, group.getSortedAds());

        // The indicator is bound with the adapter's real page count, so its dots match the ads and
        // not the extra pages used for looping.
        viewPagerIndicator.bind(banner.getViewPager(), banner.getViewPager().getAdapter().getRealCount());
        // Looping, auto-turn and swiping only make sense with two or more pages. With one ad, or
        // none, the banner stays still.
        if (group.getSortedAds().size() > 1) {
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
     * Blanks every image in the section and removes its tag, so onClick's default branch treats
     * those views as having no ad.
     */
    private void clearAdvertisements(ViewGroup group) {
        List<SimpleDraweeView> adViews = getImageViews(group);
        for (int i = 0; i < adViews.size(); i++) {
            SimpleDraweeView v = adViews.get(i);
            v.setImageURI(Uri.EMPTY);
            v.setTag(null);
        }
    }

    /**
     * Walks the view tree depth first and collects the leaf SimpleDraweeViews in layout order. A
     * nested ViewGroup is searched and not added itself.
     */
    private List<SimpleDraweeView> getImageViews(ViewGroup group) {
        List<SimpleDraweeView> list = new ArrayList<>();
        for (int i = 0, c = group.getChildCount(); i < c; ++i) {
            View v = group.getChildAt(i);
            if (v instanceof ViewGroup) {
                list.addAll(getImageViews((ViewGroup) v));
            } else if (v instanceof SimpleDraweeView) {
                list.add((SimpleDraweeView) v);
            }
        }
        return list;
    }

    //促销商品专区
    private void fillAdvertisementPromotions(ViewGroup advertisementListView, AdvertisementGroup group) {
        RelativeLayout ad_title_layout = (RelativeLayout) advertisementListView.findViewById(R.id.ad_title_layout);
        TextView ad_title = (TextView) advertisementListView.findViewById(R.id.ad_title);
        ad_title.setText("");
        ad_title_layout.setTag(null);
        // With no ads, the title stays empty and untagged, and the four image slots are left as
        // they were.
        if (group.getSortedAds().size() != 0) {
            ad_title.setText(group.getAds().get(0).getName());
            ad_title_layout.setTag(group.getSortedAds().get(0));
            ad_title_layout.setOnClickListener(this);
            // All four slots are hidden first, so slots with no ad stay gone. For example, with 3
            // ads the first is the title, slots 1 and 2 are shown, and slots 3 and 4 stay hidden.
            BaseDraweeView promotion_ad_1 = (BaseDraweeView) advertisementListView.findViewById(R.id.promotion_ad_1);
            promotion_ad_1.setVisibility(View.GONE);
            BaseDraweeView promotion_ad_2 = (BaseDraweeView) advertisementListView.findViewById(R.id.promotion_ad_2);
            promotion_ad_2.setVisibility(View.GONE);
            BaseDraweeView promotion_ad_3 = (BaseDraweeView) advertisementListView.findViewById(R.id.promotion_ad_3);
            promotion_ad_3.setVisibility(View.GONE);
            BaseDraweeView promotion_ad_4 = (BaseDraweeView) advertisementListView.findViewById(R.id.promotion_ad_4);
            promotion_ad_4.setVisibility(View.GONE);
            // The first sorted ad is the title, so the slots take entries 1 and after.
            List<AdvertisementGroup.Advertisement> list = group.getSortedAds().subList(1, group.getSortedAds().size());
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    promotion_ad_1.setVisibility(View.VISIBLE);
                    promotion_ad_1.setImageURI(list.get(i).getImagePath());
                    promotion_ad_1.setOnClickListener(this);
                    promotion_ad_1.setTag(list.get(0));
                } else if (i == 1) {
                    promotion_ad_2.setVisibility(View.VISIBLE);
                    promotion_ad_2.setImageURI(list.get(i).getImagePath());
                    promotion_ad_2.setOnClickListener(this);
                    promotion_ad_2.setTag(list.get(1));
                } else if (i == 2) {
                    promotion_ad_3.setVisibility(View.VISIBLE);
                    promotion_ad_3.setImageURI(list.get(i).getImagePath());
                    promotion_ad_3.setOnClickListener(this);
                    promotion_ad_3.setTag(list.get(2));
                } else if (i == 3) {
                    promotion_ad_4.setVisibility(View.VISIBLE);
                    promotion_ad_4.setImageURI(list.get(i).getImagePath());
                    promotion_ad_4.setOnClickListener(this);
                    promotion_ad_4.setTag(list.get(3));
                } else {
                    // Only four slots exist, so a fifth entry or later stops the loop.
                    return;
                }

            }
        }
    }

    //新品专区
    private void fillAdvertisementNewProducts(ViewGroup viewGroup, AdvertisementGroup group) {
        RelativeLayout ad_title_layout = (RelativeLayout) viewGroup.findViewById(R.id.ad_title_layout);
        TextView ad_title = (TextView) viewGroup.findViewById(R.id.ad_title);
        ad_title.setText("");
        ad_title_layout.setTag(null);
        if (group.getSortedAds().size() != 0) {
            ad_title.setText(group.getAds().get(0).getName());
            ad_title_layout.setTag(group.getSortedAds().get(0));
            ad_title_layout.setOnClickListener(this);
            // The adapter holds this same list object. The network callback changes it in place
            // and then notifies the adapter, which keeps the click handler's position lookup in
            // step with what is on screen.
            List<ThematicActivityProduct> thematicActivityProductList = new ArrayList<>();
            RecyclerView recyclerView = (RecyclerView) viewGroup.findViewById(R.id.recycler);
            AdProductAdapter adapter = new AdProductAdapter(context);
            adapter.setLayout(R.layout.item_ad_new_product);
            // Three columns. Together with a page size of 6, this gives two rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setList(thematicActivityProductList);

            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The product's SysNo is the id passed to the detail screen.
                    ItemDetailActivity.start(context, thematicActivityProductList.get(position).getSysNo().toString());
                }
            });

            // Each section asks the thematic activity endpoint for a different activity type: 5
            // here, 6 for the hot section and 1 for guess-you-love. The page size sets how many
            // cards appear.
            ThematicActivityWithTagsReq req = new ThematicActivityWithTagsReq();
            req.setPageSize(6);
            req.setActivityType(5);
            // The request goes to the activity's task method from a new thread. Its two lambdas
            // handle success and the network error toast.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) context).task(
                            Api.get(ProductApi.class).getThematicActivityWithTags(req,
                                    thematicActivityProducts -> {
                                        // Replaces any earlier results, so a repeat fill does not
                                        // add to the old list.
                                        thematicActivityProductList.clear();
                                        thematicActivityProductList.addAll(thematicActivityProducts);
                                        adapter.notifyDataSetChanged();
                                    },

                                    e -> Toasts.showNetworkError(context, e)));
                }
            });
            thread.start();
        }
    }

    //热销商品专区
    private void fillAdvertisementHotProducts(ViewGroup viewGroup, AdvertisementGroup group) {
        RelativeLayout ad_title_layout = (RelativeLayout) viewGroup.findViewById(R.id.ad_title_layout);
        TextView ad_title = (TextView) viewGroup.findViewById(R.id.ad_title);
        ad_title.setText("");
        ad_title_layout.setTag(null);
        if (group.getSortedAds().size() != 0) {
            ad_title.setText(group.getAds().get(0).getName());
            ad_title_layout.setTag(group.getSortedAds().get(0));
            ad_title_layout.setOnClickListener(this);
            // Same pattern as the new product section, but with the hot product card layout, two
            // columns and four items.
            List<ThematicActivityProduct> thematicActivityProductList = new ArrayList<>();
            RecyclerView recyclerView = (RecyclerView) viewGroup.findViewById(R.id.recycler);
            AdProductAdapter adapter = new AdProductAdapter(context);
            adapter.setLayout(R.layout.item_ad_hot_product);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setList(thematicActivityProductList);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    ItemDetailActivity.start(context, thematicActivityProductList.get(position).getSysNo().toString());
                }
            });

            ThematicActivityWithTagsReq req = new ThematicActivityWithTagsReq();
            req.setPageSize(4);
            req.setActivityType(6);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) context).task(
                            Api.get(ProductApi.class).getThematicActivityWithTags(req,
                                    thematicActivityProducts -> {
                                        thematicActivityProductList.clear();
                                        thematicActivityProductList.addAll(thematicActivityProducts);
                                        adapter.notifyDataSetChanged();
                                    },
                                    e -> Toasts.showNetworkError(context, e)));
                }
            });
            thread.start();
        }
    }

    //精选专区
    private void fillAdvertisementProjectSelectionProducts(ViewGroup viewGroup, AdvertisementGroup group) {
        // Ad-backed horizontal list. The first ad is the title, and the items are the ads that
        // follow it.
        RelativeLayout ad_title_layout = (RelativeLayout) viewGroup.findViewById(R.id.ad_title_layout);
        TextView ad_title = (TextView) viewGroup.findViewById(R.id.ad_title);
        ad_title.setText("");
        ad_title_layout.setTag(null);
        if (group.getSortedAds().size() != 0) {
            ad_title.setText(group.getAds().get(0).getName());
            ad_title_layout.setTag(group.getSortedAds().get(0));
            ad_title_layout.setOnClickListener(this);
            List<AdvertisementGroup.Advertisement> advertisements = new ArrayList<>();
            // Takes out the first entry of getAds(), the one used as the title, before the rest
            // become the list items.
            if (group.getAds().size() > 0) {
                group.getAds().remove(0);
            }
            advertisements.addAll(group.getAds());
            RecyclerView recyclerView = (RecyclerView) viewGroup.findViewById(R.id.recycler);
            projectSelectionAdapter adapter = new projectSelectionAdapter(context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setList(advertisements);
            // Handles clicks the same way as onClick's default branch does for an Advertisement:
            // login gate, then two fixed names, then the ad type.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    AdvertisementGroup.Advertisement a = advertisements.get(position);
                    // The click stops if the ad needs a login that has not happened.
                    // showLoginWhenNotLoggedIn returns false in that case.
                    if (a.isNeedLogin() && !Accounts.showLoginWhenNotLoggedIn(context)) {
                        return;
                    }
                    if (a.getName() != null && a.getName().contains("茶博汇")) {
                        context.startActivity(new Intent(context, ChabohuiActivity.class));
                    } else if (a.getName() != null && a.getName().contains("积分商城")) {
                        H5.show((BaseActivity) context, MineWeb.class).pointsIndex();
                    } else {
                        // Type 0 opens the URL in the H5 web view. Type 1 treats the URL field as
                        // a product id. Any other type shows an in-development toast.
                        int type = a.getType();
                        if (type == 0) {
                            H5.show((BaseActivity) context, a.getUrl());
                        } else if (type == 1) {
                            ItemDetailActivity.start(context, a.getUrl());
                        } else {
                            Toasts.show(context, R.string.in_developing);
                        }
                    }
                }
            });
        }
    }

    //茶类精选专区
    private void fillAdvertisementTeaClassifyProducts(ViewGroup viewGroup, AdvertisementGroup group) {
        // Unlike the other sections, this one has no title row. Every ad in the group becomes a
        // tile in a three-column grid.
        List<AdvertisementGroup.Advertisement> advertisements = new ArrayList<>();
        advertisements.addAll(group.getAds());
        RecyclerView recyclerView = (RecyclerView) viewGroup.findViewById(R.id.recycler);
        AdTeaClassifyAdapter adapter = new AdTeaClassifyAdapter(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setList(advertisements);
        // Same routing as the project selection list. The position indexes the copied list that
        // the adapter shows.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                AdvertisementGroup.Advertisement a = advertisements.get(position);
                if (a.isNeedLogin() && !Accounts.showLoginWhenNotLoggedIn(context)) {
                    return;
                }
                if (a.getName() != null && a.getName().contains("茶博汇")) {
                    context.startActivity(new Intent(context, ChabohuiActivity.class));
                } else if (a.getName() != null && a.getName().contains("积分商城")) {
                    H5.show((BaseActivity) context, MineWeb.class).pointsIndex();
                } else {
                    int type = a.getType();
                    if (type == 0) {
                        H5.show((BaseActivity) context, a.getUrl());
                    } else if (type == 1) {
                        ItemDetailActivity.start(context, a.getUrl());
                    } else {
                        Toasts.show(context, R.string.in_developing);
                    }
                }
            }
        });
    }

    //猜你喜欢专区
    private void fillAdvertisementGuessYouLoveProducts(ViewGroup viewGroup, AdvertisementGroup group) {
        // Same pattern as the new product section, but with its own card layout, two columns,
        // activity type 1 and up to 20 products.
        RelativeLayout ad_title_layout = (RelativeLayout) viewGroup.findViewById(R.id.ad_title_layout);
        TextView ad_title = (TextView) viewGroup.findViewById(R.id.ad_title);
        ad_title.setText("");
        ad_title_layout.setTag(null);
        if (group.getSortedAds().size() != 0) {
            ad_title.setText(group.getAds().get(0).getName());
            ad_title_layout.setTag(group.getSortedAds().get(0));
            ad_title_layout.setOnClickListener(this);
            List<ThematicActivityProduct> thematicActivityProductList = new ArrayList<>();
            RecyclerView recyclerView = (RecyclerView) viewGroup.findViewById(R.id.recycler);
            AdProductAdapter adapter = new AdProductAdapter(context);
            adapter.setLayout(R.layout.item_ad_guess_love);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setList(thematicActivityProductList);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    ItemDetailActivity.start(context, thematicActivityProductList.get(position).getSysNo().toString());
                }
            });

            ThematicActivityWithTagsReq req = new ThematicActivityWithTagsReq();
            req.setPageSize(20);
            req.setActivityType(1);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) context).task(
                            Api.get(ProductApi.class).getThematicActivityWithTags(req,
                                    thematicActivityProducts -> {
                                        thematicActivityProductList.clear();
                                        thematicActivityProductList.addAll(thematicActivityProducts);
                                        adapter.notifyDataSetChanged();
                                    },
                                    e -> Toasts.showNetworkError(context, e)));
                }
            });
            thread.start();
        }
    }

    /**
     * Fills the three sale slots with the first page of sale products and starts or refreshes the
     * countdown from the first product. It also caches the hour, minute and second fields that
     * getHourMinSecond writes.
     */
    private void getLimitProduct(ViewGroup viewGroup) {
        hour = (TextView) viewGroup.findViewById(R.id.hour);
        min = (TextView) viewGroup.findViewById(R.id.min);
        second = (TextView) viewGroup.findViewById(R.id.second);
        BaseDraweeView limit_product_1 = (BaseDraweeView) viewGroup.findViewById(R.id.limit_product_1); //限时购1图片
        TextView limit_product_title_1 = (TextView) viewGroup.findViewById(R.id.limit_product_title_1); //限时购1标题
        TextView limit_price_1 = (TextView) viewGroup.findViewById(R.id.limit_price_1); //限时购1价格
        TextView old_price_1 = (TextView) viewGroup.findViewById(R.id.old_price_1); //限时购1原价
        RelativeLayout limit_layout_1 = (RelativeLayout) viewGroup.findViewById(R.id.limit_layout_1);
        BaseDraweeView limit_product_2 = (BaseDraweeView) viewGroup.findViewById(R.id.limit_product_2); //限时购2图片
        TextView limit_product_title_2 = (TextView) viewGroup.findViewById(R.id.limit_product_title_2); //限时购2标题
        TextView limit_price_2 = (TextView) viewGroup.findViewById(R.id.limit_price_2); //限时购2价格
        TextView old_price_2 = (TextView) viewGroup.findViewById(R.id.old_price_2); //限时购2原价
        RelativeLayout limit_layout_2 = (RelativeLayout) viewGroup.findViewById(R.id.limit_layout_2);
        BaseDraweeView limit_product_3 = (BaseDraweeView) viewGroup.findViewById(R.id.limit_product_3); //限时购3图片
        TextView limit_product_title_3 = (TextView) viewGroup.findViewById(R.id.limit_product_title_3); //限时购3标题
        TextView limit_price_3 = (TextView) viewGroup.findViewById(R.id.limit_price_3); //限时购3价格
        TextView old_price_3 = (TextView) viewGroup.findViewById(R.id.old_price_3); //限时购3原价
        RelativeLayout limit_layout_3 = (RelativeLayout) viewGroup.findViewById(R.id.limit_layout_3);
        TextView limit_more = (TextView) viewGroup.findViewById(R.id.limit_more);
        // The "more" link changes HomeMainFragment's static pager to page 1 and does not start a
        // new screen.
        limit_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeMainFragment.viewPager.setCurrentItem(1);
            }
        });
        // Asks for three sale products with status 1, one for each slot.
        RushProductListReq req = new RushProductListReq();
        req.setPageSize(3);
        req.setStatus(1);
        ((BaseActivity) context).task(
                Api.get(ProductApi.class).getLimitProductList(req,
                        l -> {
                            // Only the first product's end time drives the countdown. An empty
                            // reply leaves the countdown as it was.
                            if (l.size() > 0) {
                                timeCountDown(l.get(0).getEntryEndTime(), l.get(0).getEndTimeFrame());
                            }
                            // Index 0 and index 1 fill their own slots. Index 2 and any later
                            // index all write slot 3, so with more than three items the last one
                            // is shown there.
                            for (int i = 0; i < l.size(); i++) {
                                if (i == 0) {
                                    limit_product_1.setImageURI(l.get(i).getImgFullPath());
                                    limit_product_title_1.setText(l.get(i).getProductName());
                                    limit_price_1.setText("￥" + l.get(i).getActivityPrice());
                                    old_price_1.setText("￥" + l.get(i).getSellPrice());
                                    // The original price is drawn with strike-through, next to the
                                    // sale price.
                                    old_price_1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    // Copies the index into a local that never changes, so the
                                    // click listener can capture it.
                                    int m = i;
                                    limit_layout_1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ItemDetailActivity.start(context, l.get(m).getProductSysNo().toString());
                                        }
                                    });

                                } else if (i == 1) {
                                    limit_product_2.setImageURI(l.get(i).getImgFullPath());
                                    limit_product_title_2.setText(l.get(i).getProductName());
                                    limit_price_2.setText("￥" + l.get(i).getActivityPrice());
                                    old_price_2.setText("￥" + l.get(i).getSellPrice());
                                    old_price_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    int m = i;
                                    limit_layout_2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ItemDetailActivity.start(context, l.get(m).getProductSysNo().toString());
                                        }
                                    });
                                } else {
                                    limit_product_3.setImageURI(l.get(i).getImgFullPath());
                                    limit_product_title_3.setText(l.get(i).getProductName());
                                    limit_price_3.setText("￥" + l.get(i).getActivityPrice());
                                    old_price_3.setText("￥" + l.get(i).getSellPrice());
                                    old_price_3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    int m = i;
                                    limit_layout_3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ItemDetailActivity.start(context, l.get(m).getProductSysNo().toString());
                                        }
                                    });
                                }
                            }
                        },
                        e -> Toasts.showNetworkError(context, e)));
    }

    /**
     * Turns the sale end time into milliseconds left from now. endTimeFrame wins when it is set;
     * otherwise entryEndTime is read as epoch milliseconds. A non-numeric entryEndTime throws
     * NumberFormatException out of this method.
     */
    private void timeCountDown(String entryEndTime, String endTimeFrame) {
        Date date = new Date(); //当前时间
        long nowTime = date.getTime();
        long limitTime = 0;//限时购结束时间戳
        if (!TextUtils.isEmpty(endTimeFrame)) {
            try {
                // A numeric endTimeFrame is taken as epoch milliseconds.
                limitTime = Long.parseLong(endTimeFrame);
            } catch (Exception e) {
                //解析字符串成日期
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                String format = sdf1.format(date);
                String s = format + " " + endTimeFrame;
                Date startFrame = null;
                try {
                    // If the text still does not parse, the deadline falls back to now, so the
                    // countdown shows 00:00:00.
                    startFrame = sdf.parse(s);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                //Date类的一个方法，将此Date对象转换为一个Timestamp整数
                limitTime = startFrame != null ? startFrame.getTime() : nowTime;
            }
        } else {
            limitTime = Long.parseLong(entryEndTime);
        }
        synchronized (this) {
            CountTime = limitTime - nowTime;
            // 359999000 ms is 359999 s, which is 99 h 59 min 59 s. It is the largest value the
            // two-digit hour field can show.
            if (CountTime > 359999000) {
                CountTime = 359999000;
            }
        }
        // Draws the new value at once instead of waiting up to a second for the first tick.
        getHourMinSecond(CountTime);

        // a TimerTask can only be scheduled once; later refreshes reuse the running task
        if (!countDownScheduled) {
            countDownScheduled = true;
            timer.schedule(task, 1000, 1000);
        }
    }

    private void getHourMinSecond(long time) {
        // A duration, not a time of day: hours run on past 24 (up to the 99 h cap).
        long t = Math.max(0, time) / 1000;
        // Uses plain division. For 3725000 ms, t is 3725 and the fields read 01, 02 and 05.
        // Locale.US keeps the digits ASCII.
        String timelist[] = String.format(Locale.US, "%02d:%02d:%02d", t / 3600, t / 60 % 60, t % 60).split(":");

        if (!TextUtils.isEmpty(timelist[0])) {
            hour.setText(timelist[0]);
        } else {
            hour.setText("00");
        }
        if (!TextUtils.isEmpty(timelist[1])) {
            min.setText(timelist[1]);
        } else {
            min.setText("00");
        }
        if (!TextUtils.isEmpty(timelist[2])) {
            second.setText(timelist[2]);
        } else {
            second.setText("00");
        }
    }

    /**
     * Handles the channel buttons by id. Any other view is handled by the type of its tag: an
     * Advertisement, an ArticleData, or a toast for anything else.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //家乡云
            case R.id.channel_hometown_cloud:
                H5.show((BaseActivity) context, MineWeb.class).projectIndex();
                break;
            //专家测评
            case R.id.channel_expert_ratings:
                context.startActivity(new Intent(context, CrpxHomeActivity.class));
                break;
            //超值优选+消费
            case R.id.valuable_choice_consume:
                // The points page opens only when showLoginWhenNotLoggedIn returns true; otherwise
                // it has started LoginActivity.
                if (Accounts.showLoginWhenNotLoggedIn(context)) {
                    H5.show((BaseActivity) context, MineWeb.class).pointsIndex();
                }
                break;
            //茶者戏-原叶来鉴定
            case R.id.channel_tea_artist:
                HomeActivity.start((BaseActivity) context);
                break;
            //一件开-开店来卖茶
            case R.id.channel_one_click_open_store:
                // The open store action belongs to the host, and it only runs for a logged-in
                // user.
                if (Accounts.showLoginWhenNotLoggedIn(context)) {
                    mNewRetailClick.RetailClick();
                }
                break;
            default:
                // Tagged views reach this branch: banner pages, the section title rows and the
                // promotion slots.
                if (v.getTag() instanceof AdvertisementGroup.Advertisement) {
                    AdvertisementGroup.Advertisement a = (AdvertisementGroup.Advertisement) v.getTag();
                    if (a.isNeedLogin() && !Accounts.showLoginWhenNotLoggedIn(context)) {
                        return;
                    }
                    // Names containing either fixed text open their own screens, whatever the ad's
                    // type.
                    if (a.getName() != null && a.getName().contains("茶博汇")) {
                        context.startActivity(new Intent(context, ChabohuiActivity.class));
                    } else if (a.getName() != null && a.getName().contains("积分商城")) {
                        H5.show((BaseActivity) context, MineWeb.class).pointsIndex();
                    } else {
                        int type = a.getType();
                        if (type == 0) {
                            H5.show((BaseActivity) context, a.getUrl());
                        } else if (type == 1) {
                            ItemDetailActivity.start(context, a.getUrl());
                        } else {
                            Toasts.show(context, R.string.in_developing);
                        }
                    }
                } else if (v.getTag() instanceof ArticleData) {
                    ArticleData a = (ArticleData) v.getTag();
                    WebViewActivity.showData(context, a.getTitle(), a.getContent());
                } else {
                    Toasts.show(context, R.string.in_developing);
                }
                break;
        }
    }

    private TextSwitchTask textSwitchTask;

    /**
     * Shows notice titles one after another on a TextSwitcher. After each change it posts itself
     * again on the switcher, so it keeps cycling until it is removed from the switcher's queue.
     */
    private final class TextSwitchTask implements Runnable {
        private final TextSwitcher textSwitcher;
        private final List<ArticleData> items;
        private int switchCount;

        TextSwitchTask(TextSwitcher textSwitcher, List<ArticleData> items) {
            this.textSwitcher = textSwitcher;
            this.items = items;
        }

        @Override
        public void run() {
            // The count goes up before it is used, so the first run shows item 1, not 0. With 3
            // items the order is 1, 2, 0, 1, and so on. items must not be empty, or the modulo
            // divides by zero.
            switchCount += 1;
            int index = switchCount % items.size();
            textSwitcher.setText(items.get(index).getTitle());
            // Tags the switcher with the shown article, which is what onClick's ArticleData branch
            // reads.
            textSwitcher.setTag(items.get(index));
            textSwitcher.postDelayed(this, NOTICE_SWITCH_INTERVAL);
        }
    }


    /**
     * Builds one banner page. Each holder keeps its own image view between createView and
     * UpdateUI.
     */
    private class LocalImageHolderView implements Holder<AdvertisementGroup.Advertisement> {
        private SimpleDraweeView image;

        @Override
        public View createView(Context context) {
            // Uses the banner's context rather than the context passed in.
            image = new BaseDraweeView(banner.getContext());
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, AdvertisementGroup.Advertisement data) {
            // Tags the page with its ad and sends clicks to the outer onClick. A click there goes
            // through the Advertisement branch.
            image.setImageURI(Uri.parse(data.getImagePath()));
            image.setTag(data);
            image.setOnClickListener(HeaderViewManager.this);
        }

    }

}
