/*
 * Shows a paged list of limited-time sale items with two tabs, current sales (curID 1, request
 * status 1) and coming sales (curID 2, status 2), plus a banner of ads above the list. The tab
 * taps, pull-to-refresh and load-more all go through load or loadLater, which set the shared
 * request's status and paging before one request method fetches a page; showItems then merges the
 * page into mItems. Each row holder runs its own Timer countdown, registered in countdownTimers so
 * onDestroyView can cancel every one still running. Banner images carry their ad as a view tag,
 * which routes their taps to this fragment's onClick.
 */
package com.sydato.zhcc.activity.home;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.activity.common.LazyLoadFragment;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.adapter.BaseRecyclerAdapter;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.model.AdvertisementGroup;
import com.sydato.zhcc.model.LimitTimeItem;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.HomeApi;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.apiv2.request.GetAdvertisementReq;
import com.sydato.zhcc.network.apiv2.request.HomeLimitTimeReq;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.StringUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.BaseDraweeView;
import com.sydato.zhcc.view.ManagedRecyclerView;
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

public class BuyLimitFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * Backing list for the adapter; showItems clears or extends it, and the row click reads from
     * it by adapter position.
     */
    private ArrayList<LimitTimeItem> mItems = new ArrayList<>();

    // search params
    private HomeLimitTimeReq mReq = new HomeLimitTimeReq();

    /**
     * View references are filled in onCreateView and are only valid between that call and
     * onDestroyView.
     */
    private SwipeRefreshLayout swipeLayout;
    private ManagedRecyclerView recyclerView;
    private LimitItemsAdapter itemsAdapter;
    private DrawerLayout drawerLayout;

    private LinearLayoutManager linearLayoutManager;

    private TextView nowTV;
    private View    now_line;
    private TextView laterTV;
    private View    later_line;
    private LinearLayout buy_now_layout;
    private LinearLayout buy_later_layout;
    /**
     * Selected tab: 1 for current sales, 2 for coming sales. Tab taps change it; load-more,
     * refresh, row binding and the buy button read it to choose the request status and the row
     * style.
     */
    private int curID = 1;

    private HomeBanner banner;
    private ViewPagerIndicatorForMain viewPagerIndicator;

    private static final int BANNER_SWITCH_INTERVAL = 3000;

    /**
     * Every countdown Timer started by a row holder, so onDestroyView can cancel those still
     * running; a holder removes its old timer here when it is rebound.
     */
    private final List<Timer> countdownTimers = new ArrayList<>();



    /**
     * Builds the views and wires every list trigger: both tabs, load-more and pull-to-refresh each
     * pick load or loadLater from curID, so whichever tab is selected is the one reloaded.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_limit, container, false);
        banner = (HomeBanner) view.findViewById(R.id.banner);
        viewPagerIndicator = (ViewPagerIndicatorForMain) view.findViewById(R.id.banner_pager_indicator);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        recyclerView = (ManagedRecyclerView) view.findViewById(R.id.items);
        itemsAdapter = new LimitItemsAdapter();
        itemsAdapter.setList(mItems);
        // Row taps open the item detail page with the product number as a string; the buy button
        // inside a row does the same but only on tab 1.
        itemsAdapter.setOnItemClickListener((positionView, position) -> ItemDetailActivity.start(getActivity(), String.valueOf(mItems.get(position).getProductSysNo())));
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Must run after the adapter and the layout manager exist, since viewAsList attaches both
        // to the recycler view.
        viewAsList();

        //购买
        buy_now_layout = (LinearLayout) view.findViewById(R.id.buy_now_layout);
        buy_later_layout = (LinearLayout) view.findViewById(R.id.buy_later_layout);
        nowTV = (TextView) view.findViewById(R.id.buy_now);
        // now_line and later_line are only assigned further down, but this lambda reads them at
        // tap time, after onCreateView has set them.
        nowTV.setOnClickListener(v -> {
            buy_now_layout.setBackgroundColor(getResources().getColor(R.color.color_primary_light));
            buy_later_layout.setBackgroundColor(getResources().getColor(R.color.white));
            nowTV.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.clickable_primary));
            laterTV.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.gray_dark_1));
            now_line.setVisibility(View.VISIBLE);
            later_line.setVisibility(View.INVISIBLE);
            // The list reloads only when switching from the other tab; tapping the tab already
            // selected only reapplies the colours. Paging is reset first so the fresh load asks
            // for the first page again.
            if(curID == 2){ //预购
                curID = 1;
                recyclerView.getPaging().reset();
                boolean showDialog = false;
                boolean loadMore = false;
                load(loadMore, showDialog);
            }

        });
        laterTV = (TextView) view.findViewById(R.id.buy_later);
        // Mirror of the other tab: restyles both tabs, then, only when coming from tab 1, switches
        // curID to 2 and reloads from the first page with status 2.
        laterTV.setOnClickListener(v -> {
            buy_now_layout.setBackgroundColor(getResources().getColor(R.color.white));
            buy_later_layout.setBackgroundColor(getResources().getColor(R.color.color_primary_light));
            nowTV.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.gray_dark_1));
            laterTV.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.clickable_primary));
            now_line.setVisibility(View.INVISIBLE);
            later_line.setVisibility(View.VISIBLE);
            if(curID == 1){//正购
                curID = 2;
                recyclerView.getPaging().reset();
                boolean showDialog = false;
                boolean loadMore = false;
                loadLater(loadMore, showDialog);
            }
        });
        now_line = (View) view.findViewById(R.id.buy_now_line);
        later_line = (View) view.findViewById(R.id.buy_later_line);


        // load more
        recyclerView.setOnLoadMoreListener(() -> {
            // Appends the next page; paging has already been advanced by the previous successful
            // page in showItems.
            boolean loadMore = true;
            boolean showDialog = false;
            if (curID == 2) {
                loadLater(loadMore, showDialog);
            } else {
                load(loadMore, showDialog);
            }
        });

        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);

        // swipe
        swipeLayout.setOnRefreshListener(() -> {
            // Restarting paging with append false makes showItems replace the list instead of
            // adding to it.
            recyclerView.getPaging().reset();
            boolean loadMore = false;
            boolean showDialog = false;
            if (curID == 2) {
                loadLater(loadMore, showDialog);
            } else {
                load(loadMore, showDialog);
            }
            // The spinner is hidden right away, without waiting for the response; showItems hides
            // it again when the page arrives.
            swipeLayout.setRefreshing(false);
        });
        return view;
    }

    /**
     * The first page of tab 1 and the banner ads are requested here, each by a separate call, so
     * lazyLoad has nothing to do.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean showDialog = false;
        boolean loadMore = false;
        load(loadMore, showDialog);
        getAdvertisement();
    }

    /**
     * mReq is one shared object: callers set its status just before, and this attaches the
     * recycler view's current paging, so a request always asks for the page that view is at.
     */
    private HomeLimitTimeReq getSearchParams() {
        mReq.setPaging(recyclerView.getPaging());
        return mReq;
    }

    /**
     * Left empty because loading starts in onViewCreated.
     */
    @Override
    protected void lazyLoad() {
    }

    /**
     * Cancels each row countdown still registered, so no timer keeps ticking into views that are
     * gone.
     */
    @Override
    public void onDestroyView() {
        for (Timer t : countdownTimers) {
            t.cancel();
        }
        countdownTimers.clear();
        super.onDestroyView();
    }

    // load-more status values: 1 idle, 2 loading, 3 no more, 4 error
    private void load(boolean append, boolean showDialog) {
        // Marks load-more as busy before the request so the footer does not fire another load
        // meanwhile.
        recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
        mReq.setStatus(1); //正购
        load(getSearchParams(), append, showDialog);
    }

    /**
     * Same as load but asks for status 2, the coming-sales tab.
     */
    private void loadLater(boolean append, boolean showDialog){
        recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
        mReq.setStatus(2);//预购
        load(getSearchParams(), append, showDialog);
    }

    /**
     * Shared by both tabs: the status and paging are already inside req. Success and failure both
     * close the dialog only if it was opened, then hand the outcome to showItems; a failure also
     * shows a network error toast.
     */
    void load(final HomeLimitTimeReq req, final boolean append, final boolean showDialog) {
        if (showDialog) showLoadingDialog();
        task(Api.get(HomeApi.class).getLimitTime(req, items -> {
            if (showDialog) hideLoadingDialog();
            showItems(items, append, false);
        }, error -> {
            if (showDialog) hideLoadingDialog();
            showItems(null, append, true);
            Toasts.showNetworkError(getContext(), error);
        }));
    }

    /**
     * After a successful load, the list is first cleared unless appending. Paging advances only
     * when the page is non-empty, so the next load-more asks for the following page. A page
     * shorter than the page size marks the end: with a page size of 10, getting 7 items sets
     * status 3, while getting 10 leaves status 1. On error status becomes 4; a failed load-more
     * keeps the list, a failed fresh load empties it.
     */
    public void showItems(List<LimitTimeItem> items, boolean append, boolean error) {
        // Any finished load, good or failed, ends the pull-to-refresh spinner.
        swipeLayout.setRefreshing(false);

        if (error) {
            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_ERROR);
            if (!append) {
                // paging already restarted, so the kept items would no longer match it
                mItems.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            if (!append) {
                mItems.clear();
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            if (items != null && items.size() > 0) {
                recyclerView.getPaging().advance();
                mItems.addAll(items);
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            if (ListUtils.size(items) < recyclerView.getPaging().getPageSize()) {
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NO_MORE);
            }

        }
    }

    /**
     * Requests the ad groups for this screen; an empty result leaves the banner as it was.
     */
    private void getAdvertisement() {
        task(Api.get(ProductApi.class).getAdvertisement(
                GetAdvertisementReq.newHomeLimitReq(),
                adsGroups -> {
                    // Both outcomes stop the refresh spinner, as the list loads do.
                    swipeLayout.setRefreshing(false);
                    if (adsGroups.size() > 0) {
                        fillAdvertisementGroups(adsGroups);
                    }
                },
                error -> {
                    swipeLayout.setRefreshing(false);
                    Toasts.showNetworkError(getActivity(), error);
                }
        ));
    }

    /**
     * Only groups whose ad group code equals "561" are shown, each one passed to startBanner;
     * other groups are ignored.
     */
    void fillAdvertisementGroups(List<AdvertisementGroup> adsGroups) {
        for (AdvertisementGroup group : adsGroups) {
            if (group.getAdSetting().getAdGroupCode().equals("561")) { //顶部大图
                startBanner(group);
            }
        }
    }

    //顶部的banner
    private void startBanner(AdvertisementGroup group) {
       // Each banner page is built by a LocalImageHolderView, which shows one ad's image and makes
       // it tappable.
       this.banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, group.getSortedAds());
        // The indicator is bound to the real page count, not to the looping adapter's count.
        this.viewPagerIndicator.bind(this.banner.getViewPager(), this.banner.getViewPager().getAdapter().getRealCount());
        // With two or more ads the banner loops and turns every 3000 ms; with one or none it
        // stops, and swiping is switched off as there is nothing to page to.
        if (group.getSortedAds().size() > 1) {
            this.banner.startTurning(BANNER_SWITCH_INTERVAL);
            this.banner.setCanLoop(true);
            this.banner.setManualPageable(true);
        } else {
            this.banner.stopTurning();
            this.banner.setCanLoop(false);
            this.banner.setManualPageable(false);
        }
    }

    /**
     * One banner page: an image view whose tag holds its ad, with this fragment as the click
     * listener, so onClick can tell banner taps apart.
     */
    private class LocalImageHolderView implements Holder<AdvertisementGroup.Advertisement> {

        private SimpleDraweeView image;

        @Override
        public View createView(Context context) {
            // The image view is built with the banner's context rather than the context passed in.
            image = new BaseDraweeView(banner.getContext());
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, AdvertisementGroup.Advertisement data) {
            image.setImageURI(Uri.parse(data.getImagePath()));
            // The tag is what onClick checks and reads to decide where the tap leads.
            image.setTag(data);
            image.setOnClickListener(BuyLimitFragment.this);
        }
    }

    /**
     * Uses the list row layout with a vertical linear manager and shows the footer text for
     * load-more status.
     */
    public void viewAsList(){
        itemsAdapter.setLayout(R.layout.item_limit_list_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(itemsAdapter);
        recyclerView.enableLoadingMoreFooterTextView();
    }

    /**
     * Adapter for the sale rows; every view type uses the single layout set through setLayout.
     */
    class LimitItemsAdapter extends BaseRecyclerAdapter<LimitTimeItem> {

        @LayoutRes
        private int layout = R.layout.item_limit_list_view;
        private boolean displaySalesCount = true;
        public void setLayout(@LayoutRes int layout) {
            this.layout = layout;
        }

        public void setDisplaySalesCount(boolean displaySalesCount) {
            this.displaySalesCount = displaySalesCount;
        }

        public LimitItemsAdapter() {
        }

        /**
         * Every row gets an ItemHolder, which owns its own countdown timer.
         */
        @Override
        public ViewHolder onCreateViewHolder(View itemView, int viewType) {
            return new ItemHolder(itemView);
        }

        @Override
        public int getItemLayout(int viewType) {
            return layout;
        }

        /**
         * Binds one sale item and runs its countdown. The timer, task and remaining time are per
         * holder, so a recycled holder must drop its old countdown before starting the next one.
         */
        private class ItemHolder extends ViewHolder {
            final TextView name;
            final TextView subtitle;
            final SimpleDraweeView image;
            final TextView price;
            final TextView priceOld;
            final TextView go_buy;

            final TextView limitCount;
            final TextView limit_product;
            final TextView countTime_title;//倒计时标题
            final TextView day_num;
            final TextView hour_num;
            final TextView min_num;
            final TextView second_num;
            final ProgressBar progressBar;

            /**
             * Looks up all row views once per holder; the buy button listener set here reads curID
             * and the holder's position at tap time, not at creation.
             */
            ItemHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name);
                subtitle = (TextView) itemView.findViewById(R.id.subtitle);
                image = (SimpleDraweeView) itemView.findViewById(R.id.image);
                price = (TextView) itemView.findViewById(R.id.price);
                priceOld = (TextView) itemView.findViewById(R.id.price_old);
                // Strikes through the original price so it reads as the old one.
                priceOld.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                go_buy = (TextView) itemView.findViewById(R.id.go_buy);

                //倒计时
                limitCount = (TextView) itemView.findViewById(R.id.limitCount);
                limit_product = (TextView) itemView.findViewById(R.id.limit_product);
                countTime_title = (TextView) itemView.findViewById(R.id.countTime_title);
                day_num = (TextView) itemView.findViewById(R.id.day_num);
                hour_num = (TextView) itemView.findViewById(R.id.hour_num);
                min_num = (TextView) itemView.findViewById(R.id.min_num);
                second_num = (TextView) itemView.findViewById(R.id.second_num);

                go_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Buying is only possible on the 正购 tab. It opens the product's detail,
                        // which takes a product number as a row click does.
                        if(curID == 1) {
                            ItemDetailActivity.start(getActivity(), String.valueOf(itemsAdapter.getItem(getAdapterPosition()).getProductSysNo()));
                        }
                    }
                });

                // The bar shows stock left out of the activity stock on tab 1 and is hidden on tab
                // 2.
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

            }

            /**
             * Image, name, subtitle and both prices are set on either tab; the rest depends on
             * curID. Example on tab 1: stock 50, sold 50 leaves 0, so the button turns grey and
             * unclickable; sold 20 leaves 30 and keeps it red and clickable.
             */
            @Override
            protected void bindData(LimitTimeItem item) {
                // An empty image path becomes Uri.EMPTY instead of being parsed; the image is
                // sized to 160 dp.
                ImageUtils.setImageUri(image, StringUtils.isEmpty(item.getImgFullPath()) ? Uri.EMPTY : Uri.parse(item.getImgFullPath()),
                        ViewUtils.pixelOfDp(BuyLimitFragment.this.getContext(), 160));
                name.setText(item.getProductName());
                subtitle.setText(item.getProductSubtitle());
                ViewUtils.stylePrice(price, item.getActivityPrice());  //现价
                ViewUtils.stylePrice(priceOld, item.getSellPrice()); //原价

                // Holders are recycled across rows and tabs, so any countdown left from a
                // previously bound item is cancelled before this row starts its own.
                if(timer != null) {
                    // Removing the old timer from the list keeps countdownTimers from growing with
                    // every rebind.
                    timer.cancel();
                    countdownTimers.remove(timer);
                }
                if(task != null)
                    task.cancel();
                // Tab 1 shows stock left and counts down to the sale's end; tab 2 shows the stock
                // limit and counts down to its start.
                if(curID == 1) {

                    go_buy.setText("去抢购");
                    countTime_title.setText("距离结束");

                    progressBar.setVisibility(View.VISIBLE);
                    limit_product.setVisibility(View.VISIBLE);
                    limitCount.setVisibility(View.GONE);

                    // Progress is set as remaining stock against total activity stock, so a full
                    // bar means nothing sold yet.
                    Thread thread=new Thread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setMax(item.getActivityInventory());//最大数设定
                            int limit = item.getActivityInventory() - item.getSoldCount();
                            progressBar.setProgress(limit);//当前进度设定
                        }
                    });
                    thread.start();

                    // Remaining stock is activity stock minus sold count, the same value the
                    // progress bar uses.
                    int num = item.getActivityInventory() - item.getSoldCount();
                    limit_product.setText("仅剩" + num + "件");
                    if (num == 0) {
                        go_buy.setText("抢光了");
                        go_buy.setBackgroundResource(R.drawable.bg_button_gary);
                        go_buy.setClickable(false);
                    }else{
                        // Clickability and background are reset in both branches because a
                        // recycled holder may still carry the sold-out state.
                        go_buy.setClickable(true);
                        go_buy.setBackgroundResource(R.drawable.bg_button_red);
                    }

                    // Concatenating with "" turns a null end time frame into the text "null",
                    // which timeCountDown checks for.
                    timeCountDown("" + item.getEntryEndTime(),"" + item.getEndTimeFrame());
                }else{
                    go_buy.setText("抢先看");
                    countTime_title.setText("距离开抢");
                    progressBar.setVisibility(View.GONE);
                    limit_product.setVisibility(View.GONE);
                    limitCount.setVisibility(View.VISIBLE);
                    // Coming sales show their total limit instead of the remaining count.
                    limitCount.setText("限售" + item.getActivityInventory() + "件");
                    // A coming sale counts down to its own start.
                    timeCountDown("" + item.getEntryBeginTime(), null);
                }

            }

            //倒计时
            Timer timer;
            /**
             * Cancelled together with the timer before a rebind.
             */
            TimerTask task;
            /**
             * Milliseconds left; it is set in timeCountDown, lowered by 1000 on the timer thread
             * and read by the handler.
             */
            long CountTime = 0;
            /**
             * Created when the holder is built, so its messages are handled on that thread and the
             * time views are updated there rather than on the timer thread.
             */
            final Handler handler = new Handler(){
                public void handleMessage(android.os.Message msg) {
                    switch (msg.what) {
                        case 1:
                            // Redraws on each tick; once the remaining time goes below zero the
                            // display stays at zero and the timer is cancelled, ending the ticks.
                            getHourMinSecond(CountTime);
                            if(CountTime < 0){
                                timer.cancel();
                            }
                            break;
                    }
                };
            };
            /**
             * Works out the target instant, shows the first value at once, then ticks once a
             * second after a one-second delay. The end time frame wins when present: first as
             * epoch milliseconds, else as a time of day on today's date. Example: at 10:00:00 with
             * "13:30:52" the countdown starts at 3 h 30 min 52 s, shown as 0 days and 03:30:52.
             */
            private void timeCountDown(String entryEndTime,String endTimeFrame){

                timer = new Timer();
                // Registered before scheduling so onDestroyView can cancel it even if the row is
                // never rebound.
                countdownTimers.add(timer);
                task = new TimerTask(){
                    public void run(){
                        // Runs on the Timer's own thread; it only lowers the count and posts
                        // message 1, leaving the view updates to the handler.
                        CountTime -= 1000;
                        Message message = new Message(); //发送通知
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                };
                Date date = new Date();
                long nowTime = date.getTime();
                long limitTime;
                // Both an empty value and the text "null" mean no end time frame, so the entry
                // time is used instead.
                if(!TextUtils.isEmpty(endTimeFrame) && !"null".equals(endTimeFrame)){
                    try{
                        limitTime = Long.parseLong(endTimeFrame);
                    }catch (Exception e){//当天日期 + 时间，例如 13:30:52
                        // Builds today's date plus the given clock time, for example "2000-01-01"
                        // and "13:30:52" give "2000-01-01 13:30:52".
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                        String format = sdf1.format(date);
                        String s= format + " " + endTimeFrame;

                        Date startFrame = null;
                        try {
                            startFrame = sdf.parse(s);

                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        // If the clock time cannot be parsed either, the target is now, so the
                        // countdown starts at zero.
                        limitTime = startFrame != null ? startFrame.getTime() : nowTime;
                    }

                }else{
                    // Without an end time frame the value must be epoch milliseconds.
                    limitTime = Long.parseLong(entryEndTime);
                }

                // A target already past gives a negative count, which shows as zero and stops the
                // timer on the first tick.
                CountTime = limitTime - nowTime;
                getHourMinSecond(CountTime);
                // First tick after one second, then every second, in step with the 1000 ms taken
                // off each time.
                timer.schedule(task, 1000, 1000);
            }

            /**
             * Splits milliseconds into whole days plus hours, minutes and seconds of the rest.
             * Example: 90,061,000 ms is 1 day with 3,661,000 ms left, shown as 1 and 01:01:01.
             */
            private void getHourMinSecond(Long time){
                int DayTxt = 0;
                Long OneDayTime = 86400000L;
                // Days are taken only when the time is strictly above one day; exactly 86,400,000
                // ms shows 0 days and 24:00:00.
                if(time > OneDayTime){
                    Double DayHour = ((double)time/(double)OneDayTime);
                    double DayNum =Math.floor(DayHour);
                    time = time%OneDayTime;
                    DayTxt= (int) DayNum;
                }
                // Days are written on every call, so a negative or short time shows 0.
                day_num.setText(String.valueOf(DayTxt));

                // A duration, not a time of day, so no time zone enters.
                long t = Math.max(0, time) / 1000;
                // Negative times are clamped to zero. Since any day has been removed above, the
                // hours stay within 0 to 24 and always fill two digits.
                String format1 = String.format(Locale.US, "%02d:%02d:%02d", t / 3600, t / 60 % 60, t % 60);
                // The fixed "%02d:%02d:%02d" pattern always gives three two-digit parts, so each
                // index below exists.
                String[] timelist = format1.split(":");

                if(!TextUtils.isEmpty(timelist[0]) ){
                    hour_num.setText(timelist[0]);
                }else {
                    hour_num.setText("00");
                }
                if(!TextUtils.isEmpty(timelist[1]) ){
                    min_num.setText(timelist[1]);
                }else {
                    min_num.setText("00");
                }
                if(!TextUtils.isEmpty(timelist[2]) ){
                    second_num.setText(timelist[2]);
                }else {
                    second_num.setText("00");
                }

            }

        }
    }

    /**
     * Handles taps on banner images only; list rows and the buy button use their own listeners.
     */
    @Override
    public void onClick(View view) {
        // Only banner images carry an Advertisement tag. Navigation happens unless the ad needs
        // login and the Accounts check returns false. Type 0 opens the URL in H5, and
        // type 1 treats the URL as the item id for the detail page. Any other type shows an "in
        // developing" toast.
        if(view.getTag() instanceof AdvertisementGroup.Advertisement){
            AdvertisementGroup.Advertisement advertisement = (AdvertisementGroup.Advertisement) view.getTag();
            // When login is needed, the result of the Accounts check decides whether the ad's
            // target opens.
            if(!advertisement.isNeedLogin() || Accounts.showLoginWhenNotLoggedIn(getContext())){
                int type = advertisement.getType();
                if(type == 0){
                    H5.show((BaseActivity)getContext(), advertisement.getUrl());
                }else if(type == 1){
                    ItemDetailActivity.start(getContext(), advertisement.getUrl());
                }else{
                    Toasts.show(getContext(), R.string.in_developing);
                }
            }
        }
    }
}
