/*
 * Shows one product's details on the first page of a two-page scrolling view, with a child
 * DetailFragment on the second page. onCreateView builds both pages and wires the click handlers
 * through initView. Every onResume then reads the ItemDetail from the fragment arguments, and
 * loadItemDetail refills the views, tags, coupons and lists from it. The loaded detail is kept in
 * a field that the click handlers read later, and it is passed to the item-loaded listener and the
 * DetailFragment. For flash-sale items a CountDownTimer counts down to the sale's start or end and
 * then recreates the activity; onDestroyView cancels that timer.
 */
package com.sydato.zhcc.activity.item.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.charenpingxing.TeaHouseDetailActivity;
import com.sydato.zhcc.activity.common.BaseFragment;
import com.sydato.zhcc.activity.common.WebViewActivity;
import com.sydato.zhcc.activity.item.list.ItemsActivity;
import com.sydato.zhcc.adapter.CombinationItemAdapter;
import com.sydato.zhcc.adapter.ProductTagAdapter;
import com.sydato.zhcc.adapter.RecommendedItemAdapter;
import com.sydato.zhcc.core.Uris;
import com.sydato.zhcc.model.Coupon;
import com.sydato.zhcc.model.Exhibitionshop;
import com.sydato.zhcc.model.ItemDetail;
import com.sydato.zhcc.model.ItemType;
import com.sydato.zhcc.model.RushProduct;
import com.sydato.zhcc.util.FormatUtils;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.Validator;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.CouponsDialog;
import android.support.v7.widget.DividerItemDecoration;
import com.sydato.zhcc.view.FlowLayout;
import com.sydato.zhcc.view.NumberPicker;
import com.sydato.zhcc.view.PagedScrollView;
import com.sydato.zhcc.view.QRCodeViewer;
import com.sydato.zhcc.view.RankingDrawable;
import com.sydato.zhcc.view.ViewPagerIndicator;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemFragment extends BaseFragment implements View.OnClickListener {
  /**
   * Argument key for the parcelable ItemDetail, which onResume reads on every resume.
   */
  public static final String EXTRA_ITEM_DETAIL = "extra_item_detail";

  private ItemBanner banner;
  private ViewPagerIndicator viewPagerIndicator;
  private TextView name;
  private TextView subTitle;
  private TextView pointsTitle;
  private TextView price;
  private TextView originalPrice;
  private TextView giftPoints;
  private View qrCodeButton;
  private FlowLayout platformCoupons;
  private FlowLayout shopCoupons;
  private LinearLayout giftList;
  private View rankingsRow;
  private TextView rankingsTotalScore;
  private LinearLayout rankingsLayout;
  private View traceLayout;
  private View productStatsLayout;
  private TextView postage;
  private TextView cumulativeSales;
  private TextView stock;
  private View shopCouponsLayout;
  private View platformCouponsLayout;
  private NumberPicker numberPicker;
  private View promotionsLayout;
  private View shopLayout;
  private SimpleDraweeView shopIcon;
  private TextView shopTitle;
  private CombinationItemAdapter combinationItemAdapter;
  private View combinationsLayout;
  private RecommendedItemAdapter recommendedItemAdapter;
  private RecyclerView tag_recycler;
  private RelativeLayout countTime;
  private TextView count_detail;
  private View couponsGap;
  private View couponsDivider;
  private View promotionsDivider;

  private PagedScrollView pagedScrollView;
  private DetailFragment detailFragment;

  /**
   * Set by loadItemDetail; the click handlers wired in initView read this field when tapped, so
   * they act on the detail from the latest load.
   */
  private ItemDetail itemDetail;
  /** The tags shown: the detail's own plus the rebate or flash-sale ones added on each fill. */
  private List<ItemDetail.productTags> tags;
  /**
   * Quantity chosen in the number picker. It starts at 1, the picker's lower limit, and is passed
   * to the combo screen and the action bar.
   */
  private int itemCount = 1;
  /**
   * The one sale countdown. It is cancelled and replaced on each flash-sale load, and cancelled
   * when the view is destroyed.
   */
  private CountDownTimer countDownTimer;

  /**
   * Callback told each time a detail has been bound to the views.
   */
  public interface OnItemLoadedListener {
    void onItemLoaded(ItemDetail detail);
  }

  private OnItemLoadedListener onItemLoadedListener;

  public void setOnItemLoadedListener(OnItemLoadedListener listener) {
    onItemLoadedListener = listener;
  }

  /**
   * Tells the registered listener, if any, then hands the same detail to the second-page
   * DetailFragment so both pages show the same item.
   */
  private void notifyItemLoaded(ItemDetail itemDetail) {
    if (onItemLoadedListener != null) {
      onItemLoadedListener.onItemLoaded(itemDetail);
    }

    if (detailFragment != null) {
      detailFragment.setItemDetail(itemDetail);
    }
  }

  /**
   * Callback that relays the page index reported by the PagedScrollView.
   */
  public interface OnPageSelectedListener {
    void onPageSelected(int index);
  }

  private OnPageSelectedListener onPageSelectedListener;

  public void setOnPageSelectedListener(OnPageSelectedListener listener) {
    this.onPageSelectedListener = listener;
  }

  /**
   * Called by the PagedScrollView on each page change; the index goes first to the registered
   * listener, if any.
   */
  final void notifyPageSelected(int index) {
    if (onPageSelectedListener != null) {
      onPageSelectedListener.onPageSelected(index);
    }

    if (index == 1) {
      pagedScrollView.scrollToPage(0);
    }
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Both pages are inflated with the scroll view's content layout as parent only for layout
    // params, not attached; the scroll view receives them through setPageOne and setPageTwo.
    View view = inflater.inflate(R.layout.fragment_item, container, false);

    pagedScrollView = (PagedScrollView) view.findViewById(R.id.scroll_view);
    View pageOne =
        inflater.inflate(R.layout.layout_item_detail, pagedScrollView.getContentLayout(), false);
    View pageTwo = inflater.inflate(R.layout.item_detail_placeholder,
        pagedScrollView.getContentLayout(), false);
    pagedScrollView.setPageOne(pageOne);
    pagedScrollView.setPageTwo(pageTwo);
    pagedScrollView.setOnPageSelectedListener(this::notifyPageSelected);

    // The DetailFragment is created here, before any load, so notifyItemLoaded can hand it each
    // detail. It is placed into the page-two placeholder through the child fragment manager.
    detailFragment = new DetailFragment();
    getChildFragmentManager().beginTransaction()
        .replace(R.id.item_detail_placeholder, detailFragment)
        .commit();

    // Looks up the page-one views from the inflated root and wires their listeners; no item data
    // is bound until onResume.
    initView(view);

    return view;
  }

  private void initView(View view) {
    banner = (ItemBanner) view.findViewById(R.id.banner);
    viewPagerIndicator = (ViewPagerIndicator) view.findViewById(R.id.banner_pager_indicator);
    name = (TextView) view.findViewById(R.id.name);
    subTitle = (TextView) view.findViewById(R.id.sub_title);
    pointsTitle = (TextView) view.findViewById(R.id.points_title);
    price = (TextView) view.findViewById(R.id.price);
    originalPrice = (TextView) view.findViewById(R.id.original_price);
    giftPoints = (TextView) view.findViewById(R.id.gift_points);
    qrCodeButton = view.findViewById(R.id.qr_code_button);
    platformCouponsLayout = view.findViewById(R.id.platform_coupons_layout);
    platformCoupons = (FlowLayout) view.findViewById(R.id.platform_coupons);
    shopCouponsLayout = view.findViewById(R.id.shop_coupons_layout);
    shopCoupons = (FlowLayout) view.findViewById(R.id.shop_coupons);
    promotionsLayout = view.findViewById(R.id.promotions_layout);
    giftList = (LinearLayout) view.findViewById(R.id.gifts);
    rankingsRow = view.findViewById(R.id.rankings_row);
    rankingsTotalScore = (TextView) view.findViewById(R.id.rankings_total_score);
    rankingsLayout = (LinearLayout) view.findViewById(R.id.rankings_layout);
    traceLayout = view.findViewById(R.id.trace_layout);
    productStatsLayout = view.findViewById(R.id.product_stats_layout);
    postage = (TextView) view.findViewById(R.id.postage);
    cumulativeSales = (TextView) view.findViewById(R.id.cumulative_sales);
    stock = (TextView) view.findViewById(R.id.stock);
    numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
    shopLayout = view.findViewById(R.id.shop_layout);
    shopIcon = (SimpleDraweeView) view.findViewById(R.id.shop_icon);
    shopTitle = (TextView) view.findViewById(R.id.shop_title);
    combinationsLayout = view.findViewById(R.id.combinations_layout);
    tag_recycler = (RecyclerView) view.findViewById(R.id.tag_recycler);
    countTime = (RelativeLayout) view.findViewById(R.id.countTime);
    count_detail = (TextView) view.findViewById(R.id.count_detail);
    // The gap and the two divider lines whose visibility is decided at the end of loadItemDetail
    // from which coupon and promotion blocks remain visible.
    couponsGap = view.findViewById(R.id.black_area);
    couponsDivider = view.findViewById(R.id.line_1);
    promotionsDivider = view.findViewById(R.id.line_2);

    // Opens the combo screen with the current detail and the quantity picked so far.
    view.findViewById(R.id.combinations_title).setOnClickListener(v -> {
      ComboProductActivity.start(getActivity(), itemDetail, itemCount);
    });

    // 关联商品列表（搭配套餐列表）
    RecyclerView combinations = (RecyclerView) view.findViewById(R.id.combinations);
    combinationItemAdapter = new CombinationItemAdapter();
    LinearLayoutManager manager =
        new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(combinations.getContext(), manager.getOrientation());
    dividerItemDecoration.setDrawable(
        ContextCompat.getDrawable(getActivity(), R.drawable.divider_with_plus_sign));
    combinations.addItemDecoration(dividerItemDecoration);
    combinations.setLayoutManager(manager);
    combinations.setAdapter(combinationItemAdapter);
    // Tapping a combo product opens that product's own detail screen by its sysNo.
    combinationItemAdapter.setOnItemClickListener((v, position) -> {
      ItemDetail.GiftComboProduct comboProduct = combinationItemAdapter.getItem(position);
      ItemDetailActivity.start(getActivity(), comboProduct.getProductSysNo());
      // go to item detail
    });

    // 推荐商品列表
    RecyclerView recommendations = (RecyclerView) view.findViewById(R.id.recommendations);
    recommendedItemAdapter = new RecommendedItemAdapter();
    LinearLayoutManager recommendationsManager =
        new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    DividerItemDecoration recommendationsDivider =
        new DividerItemDecoration(recommendations.getContext(),
            recommendationsManager.getOrientation());
    recommendationsDivider.setDrawable(
        ContextCompat.getDrawable(getActivity(), R.drawable.divider_horizontal_16dp));
    recommendations.addItemDecoration(recommendationsDivider);
    recommendations.setLayoutManager(recommendationsManager);
    recommendations.setAdapter(recommendedItemAdapter);
    // Tapping a recommendation opens that product's detail screen by its id.
    recommendedItemAdapter.setOnItemClickListener((v, position) -> {
      ItemDetail.SellingProduct sellingProduct = recommendedItemAdapter.getItem(position);
      ItemDetailActivity.start(getActivity(), sellingProduct.getId());
    });

    // Adds strike-through to the original-price text while keeping the view's other paint flags.
    originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    // Shows a QR code for the item's link, built from the loaded detail's id.
    qrCodeButton.setOnClickListener(v -> {
      QRCodeViewer.show(this, Uris.item(itemDetail.getId()));
    });

    // Keeps the chosen quantity in itemCount and mirrors it into the action bar, which the host
    // activity owns.
    numberPicker.setOnNumberChangedListener(number -> {
      itemCount = number;
      getActionBarManager().setCount(itemCount);
    });

    // 优惠券
    view.findViewById(R.id.get_coupons_layout).setOnClickListener(this);

    // 店铺
    view.findViewById(R.id.shop_layout).setOnClickListener(v -> {
      // Type 99 opens TeaHouseDetailActivity keyed by the store sysNo, as a long, under "sysNo".
      // Every other type opens the store's item list.
      if (itemDetail.getProductType() != ItemType.PRODUCT_TYPE_O2O_PRODUCT) {
        Exhibitionshop shop = new Exhibitionshop();
        shop.setShopSysNo(itemDetail.getStoreSysNo());
        shop.setLogo(itemDetail.getStoreLogo());
        shop.setShopName(itemDetail.getStoreName());
        ItemsActivity.start(getActivity(), shop);
      } else {
        // 茶人品鉴 商品
        Intent intent = new Intent(getContext(), TeaHouseDetailActivity.class);
        // Long.parseLong throws NumberFormatException when the store sysNo string is not a decimal
        // number.
        intent.putExtra("sysNo", Long.parseLong(itemDetail.getStoreSysNo()));
        startActivity(intent);
      }
    });

    // Opens the traceability page in a web view titled with the trace string; loadItemDetail hides
    // this row when the URL is empty.
    traceLayout.setOnClickListener(v -> {
      WebViewActivity.open(getActivity(), getString(R.string.trace), itemDetail.getTraceabilityUrl());
    });
  }

  @Override public void onResume() {
    super.onResume();

    // Because the detail is read from the arguments on each resume, every return to the fragment
    // rebuilds all views from that same detail object.
    ItemDetail itemDetail = getArguments().getParcelable(EXTRA_ITEM_DETAIL);
    loadItemDetail(itemDetail);
  }

  /**
   * Cancelling stops onTick and onFinish from touching views or recreating the activity after the
   * view is gone.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  /**
   * The host must be an ItemDetailActivity; any other host makes this cast throw
   * ClassCastException.
   */
  public ActionBarManager getActionBarManager() {
    return ((ItemDetailActivity) getActivity()).getActionBarManager();
  }

  /**
   * Banner page holder. createView builds one center-cropped SimpleDraweeView per holder, and
   * UpdateUI later loads a URL into that same view, so createView must run first.
   */
  private class LocalImageHolderView implements Holder<String> {
    private SimpleDraweeView image;

    @Override public View createView(Context context) {
      image = new SimpleDraweeView(context);
      GenericDraweeHierarchyBuilder builder =
          new GenericDraweeHierarchyBuilder(context.getResources());
      GenericDraweeHierarchy hierarchy = builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
          .build();
      image.setHierarchy(hierarchy);
      return image;
    }

    /**
     * Requests the image at 160 * 2 = 320 dp for both width and height, converted to pixels for
     * the current screen.
     */
    @Override public void UpdateUI(Context context, final int position, String data) {
      ImageUtils.setImageUri(image, Uri.parse(data),
          ViewUtils.pixelOfDp(context, 160 * 2),
          ViewUtils.pixelOfDp(context, 160 * 2));
    }
  }

  /**
   * Binds one ItemDetail to page one, and the order of steps matters. The product-type block sets
   * price and stock, rush handling may overwrite them with sale values, and the off-shelf check
   * then replaces the price again.
   */
  private void loadItemDetail(final ItemDetail itemDetail) {
    this.itemDetail = itemDetail;
    // A copy, so the tags added below are not added to the detail again on the next resume.
    tags = itemDetail.getProductTagList() == null ? new ArrayList<>()
        : new ArrayList<>(itemDetail.getProductTagList());

    banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
      @Override public LocalImageHolderView createHolder() {
        return new LocalImageHolderView();
      }
    }, itemDetail.getImageFullPathList());
    // The banner does not wrap around; the indicator is bound with the adapter's real page count.
    banner.setCanLoop(false);
    // A banner tap opens the full-screen viewer on the same image list, starting at the tapped
    // position.
    banner.setOnItemClickListener(position -> {
      ImageViewerActivity.open(getActivity(), itemDetail.getImageFullPathList(), position);
    });
    viewPagerIndicator.bind(banner.getViewPager(),
        banner.getViewPager().getAdapter().getRealCount());

    name.setText(itemDetail.getProductName());
    subTitle.setText(itemDetail.getSubTitleName());
    // An empty subtitle is hidden and made unclickable. Otherwise a tap opens the subtitle link in
    // a web view, and does nothing when the link is empty.
    if (Validator.isEmpty(itemDetail.getSubTitleName())) {
      subTitle.setVisibility(View.GONE);
      subTitle.setClickable(false);
    } else {
      subTitle.setVisibility(View.VISIBLE);
      subTitle.setOnClickListener(v -> {
        if (!TextUtils.isEmpty(itemDetail.getSubTitleLink())) {
          WebViewActivity.open(getActivity(),
              itemDetail.getSubTitleName(), itemDetail.getSubTitleLink());
        }
      });
    }

    traceLayout.setVisibility(Validator.isEmpty(itemDetail.getTraceabilityUrl())
        ? View.GONE : View.VISIBLE);

    rankingsRow.setVisibility(ListUtils.isEmpty(itemDetail.getProductEvaluationList())
        ? View.GONE : View.VISIBLE);
    // The average is shown with two decimals and a dot separator, so 4.5 becomes "4.50". The row
    // itself is hidden when there are no evaluations.
    rankingsTotalScore.setText(
        String.format(Locale.US, "%.2f", itemDetail.getAverageEvaluation()));

    // 註釋：积分商品ProductType=3
    if (itemDetail.getProductType() == ItemType.PRODUCT_TYPE_POINTS) {
      pointsTitle.setVisibility(View.VISIBLE);
      price.setText(String.valueOf(itemDetail.getPointsRequired()));
      originalPrice.setText(
          String.format(Locale.US, "售价：%s",
              FormatUtils.getCurrency(itemDetail.getPrice())));

      shopLayout.setVisibility(View.GONE);
      productStatsLayout.setVisibility(View.GONE);
    } else if (itemDetail.getProductType() == ItemType.PRODUCT_TYPE_ELECTRONIC) {
      ViewUtils.stylePrice(price, itemDetail.getPrice());
      originalPrice.setText(
          String.format(Locale.US, "原价：%s",
              FormatUtils.getCurrency(itemDetail.getOriginalPrice())));
      productStatsLayout.setVisibility(View.GONE);
      rankingsRow.setVisibility(View.GONE);
      traceLayout.setVisibility(View.GONE);
    } else {
      ViewUtils.stylePrice(price, itemDetail.getPrice());
      originalPrice.setText(String.format(Locale.US, "原价：%s",
          FormatUtils.getCurrency(itemDetail.getOriginalPrice())));
      // Gift points appear only for mall items with a positive count; a count of 20 gives
      // "赠送积分：20".
      if (itemDetail.getProductType() == ItemType.PRODUCT_TYPE_MALL && itemDetail.getGiftPoints() > 0) {
        giftPoints.setVisibility(View.VISIBLE);
        giftPoints.setText(String.format(Locale.US, "赠送积分：%d", itemDetail.getGiftPoints()));
      }

      shopLayout.setVisibility(View.VISIBLE);
      productStatsLayout.setVisibility(View.VISIBLE);
      // The QR code button is made visible only for open-shop and O2O items.
      if (itemDetail.getProductType() == ItemType.PRODUCT_TYPE_OPEN_SHOP_PRODUCT || itemDetail.getProductType()==ItemType.PRODUCT_TYPE_O2O_PRODUCT) qrCodeButton.setVisibility(View.VISIBLE);
    }

    // The action bar is updated from the detail before the rush and off-shelf adjustments below.
    getActionBarManager().updateStatusBasedOnItemDetail(itemDetail);

    // These texts use the detail's own stock; a running flash sale then replaces the stock text
    // with the sale's remaining count.
    postage.setText(String.format(Locale.US, "运费：%s", itemDetail.getPostageString()));
    cumulativeSales.setText(String.format(Locale.US, "销量：%d", itemDetail.getVirtualSales()));
    stock.setText(String.format(Locale.US, "库存：%d", itemDetail.getStock()));

    // Rebate items get two tags at the front: the rebate kind at index 0 and the rate at index 1.
    // A kickback type of 1 selects "返现"; any other value selects the voucher text. Rebate items
    // never reach rush handling.
    if (itemDetail.getProductType() == ItemType.PRODUCT_TYPE_VALUABLE_CONSUME) {
      // 返利商品
      ItemDetail.productTags tag2 = new ItemDetail.productTags();
      tag2.setColor("F48F19");
      int s = itemDetail.getKickbackType(); // 1: 返现，其他: 返消费劵
      // tag2 is inserted before its name is set; the list holds that same object, so the later
      // setTagname still shows.
      tags.add(0, tag2);
      if (s == 1) {
        tag2.setTagname("返现");
      } else {
        tag2.setTagname("返消费劵");
      }
      // 返利比例 显示
      ItemDetail.productTags tag1 = new ItemDetail.productTags();
      tag1.setColor("F48F19");
      // The rate is formatted through the kickback_rate string resource with the US locale.
      String str = String.format(Locale.US, getString(R.string.kickback_rate),
          itemDetail.getKickbackRate());
      tag1.setTagname(str);
      tags.add(1, tag1);
    } else {
      // A countdown starts when either flag is true; handleRushActivity throws if neither is.
      boolean isRushing = itemDetail.isRushing();
      boolean willStartRushing = itemDetail.willStartRushing();
      if (isRushing || willStartRushing) {
        handleRushActivity(itemDetail.getActivityProduct(), isRushing, willStartRushing);
      }
    }

    // Off-shelf items show the no-price text even over a sale price, hide the original price while
    // keeping its space (INVISIBLE), and hide the stats row.
    if (!itemDetail.isOnShelf()) {
      price.setText(R.string.no_price_yet);
      originalPrice.setVisibility(View.INVISIBLE);
      productStatsLayout.setVisibility(View.GONE);
    }

    // The quantity can be picked from 1 up to the detail's stock.
    numberPicker.setLimit(1, itemDetail.getStock());

    shopIcon.setImageURI(itemDetail.getStoreLogo());
    shopTitle.setText(itemDetail.getStoreName());

    // Clearing first keeps repeated resumes from stacking duplicate coupon chips.
    platformCoupons.removeAllViews();
    shopCoupons.removeAllViews();
    // 返利商品、下架商品或无优惠券时不显示优惠券
    if ((itemDetail.getProductType() != ItemType.PRODUCT_TYPE_VALUABLE_CONSUME &&
        itemDetail.isOnShelf() && itemDetail.hasCoupons())) {
      platformCouponsLayout.setVisibility(View.VISIBLE);
      shopCouponsLayout.setVisibility(View.VISIBLE);
      // 优惠券 判斷是 平台 or 店铺，各最多显示 3 张
      int platformCouponCount = 0;
      int shopCouponCount = 0;
      int i = 0;
      // The scan stops at the end of the list or once both kinds have three chips. For example,
      // four platform coupons followed by three shop coupons stop after the seventh, and the
      // fourth platform coupon is skipped.
      while (i < itemDetail.getProductCouponList().size() && (platformCouponCount < 3 || shopCouponCount < 3)) {
        Coupon c = itemDetail.getProductCouponList().get(i);
        if (c.getIsShow().equals("1")) // 只显示 isShow 为 1 的优惠券
        {
          if (c.isPlatform()) {
            if (platformCouponCount < 3) {
              platformCouponCount++;
              TextView textView = (TextView) LayoutInflater.from(getContext())
                  .inflate(R.layout.item_platform_coupon_title, platformCoupons, false);
              textView.setText(c.getConditionText());
              platformCoupons.addView(textView);
            }
          } else {
            if (shopCouponCount < 3) {
              shopCouponCount++;
              TextView textView = (TextView) LayoutInflater.from(getContext())
                  .inflate(R.layout.item_shop_coupon_title, shopCoupons, false);
              textView.setText(c.getConditionText());
              shopCoupons.addView(textView);
            }
          }
        }
        i++;
      }
      // A kind that produced no chip, for example because none of its coupons has isShow "1", has
      // its row hidden again.
      if (platformCouponCount == 0) {
        platformCouponsLayout.setVisibility(View.GONE);
      }

      if (shopCouponCount == 0) {
        shopCouponsLayout.setVisibility(View.GONE);
      }
    } else {
      platformCouponsLayout.setVisibility(View.GONE);
      shopCouponsLayout.setVisibility(View.GONE);
    }

    promotionsLayout.setVisibility(
        ListUtils.isEmpty(itemDetail.getFreeProductList()) ? View.GONE : View.VISIBLE);
    // A null free-product list is passed as an empty list, so the gift inflater always receives a
    // list.
    new GiftListInflater().inflate(getActivity(), giftList,
        itemDetail.getFreeProductList() == null ? new ArrayList<>()
            : itemDetail.getFreeProductList());

    // Cleared first so repeated loads do not duplicate the ranking cells.
    rankingsLayout.removeAllViews();
    if (itemDetail.getProductEvaluationList() != null) {
      for (ItemDetail.ProductEvaluation evaluation : itemDetail.getProductEvaluationList()) {
        TextView textView = (TextView) LayoutInflater.from(getActivity())
            .inflate(R.layout.ranking_view, rankingsLayout, false);
        textView.setText(evaluation.getItemName());
        RankingDrawable drawable = new RankingDrawable(getActivity());
        drawable.setScore(evaluation.getScore());
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // Width 0 with weight 1 gives each evaluation an equal share of the row; three evaluations
        // take a third each.
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        rankingsLayout.addView(textView, params);
      }
    }

    // 套餐组合
    combinationsLayout.setVisibility(
        ListUtils.isEmpty(itemDetail.getComboProductList()) ? View.GONE : View.VISIBLE);
    // A null combo list is replaced by an empty one, and the combos layout is hidden in that case.
    combinationItemAdapter.setList(itemDetail.getComboProductList() == null
        ? new ArrayList<>() : itemDetail.getComboProductList());
    combinationItemAdapter.notifyDataSetChanged();

    // 推荐
    recommendedItemAdapter.setList(itemDetail.getSellingProductList());
    recommendedItemAdapter.notifyDataSetChanged();

    // The listener and the second page get the detail after page one is bound and before the tag
    // list is attached.
    notifyItemLoaded(itemDetail);

    //产品标签
    ProductTagAdapter adTagAdapter = new ProductTagAdapter(getContext());
    tag_recycler.setHasFixedSize(true);
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    tag_recycler.setLayoutManager(layoutManager);
    tag_recycler.setAdapter(adTagAdapter);
    adTagAdapter.setList(tags);
    // 根据优惠券和促销区域的显示情况调整分隔线
    if (platformCouponsLayout.getVisibility() == View.GONE
        && shopCouponsLayout.getVisibility() == View.GONE &&
        promotionsLayout.getVisibility() == View.GONE) {
      couponsGap.setVisibility(View.GONE);
      couponsDivider.setVisibility(View.GONE);
      promotionsDivider.setVisibility(View.GONE);
    } else if (platformCouponsLayout.getVisibility() == View.VISIBLE
        && shopCouponsLayout.getVisibility() == View.VISIBLE) {
      couponsGap.setVisibility(View.VISIBLE);
      couponsDivider.setVisibility(View.VISIBLE);
      promotionsDivider.setVisibility(View.GONE);
    } else if (shopCouponsLayout.getVisibility() == View.VISIBLE
        && promotionsLayout.getVisibility() == View.VISIBLE) {
      couponsGap.setVisibility(View.VISIBLE);
      couponsDivider.setVisibility(View.GONE);
      promotionsDivider.setVisibility(View.VISIBLE);
    } else {
      couponsGap.setVisibility(View.VISIBLE);
      couponsDivider.setVisibility(View.VISIBLE);
      promotionsDivider.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 處理 限时秒杀活动
   */
  private void handleRushActivity(RushProduct activityProduct, boolean isRushing, boolean
      willStartRushing) {
    // At least one flag must be true; the final branch throws AssertionError otherwise. During a
    // sale, price, original price and stock take the sale values and the sale title becomes the
    // first tag. Before a sale, a preview tag in a different color is put first instead.
    if (isRushing || willStartRushing) {
      if (isRushing) {
        //限时秒杀 正在秒杀 更新 库存、价格、标签
        ViewUtils.stylePrice(price, activityProduct.getActivityPrice());
        originalPrice.setText(String.format(Locale.US, "原价：%s",
            FormatUtils.getCurrency(itemDetail.getOriginalPrice())));
        stock.setText(
            String.format(Locale.US, "库存：%d", activityProduct.getActivityRemainCount()));

        ItemDetail.productTags tag1 = new ItemDetail.productTags();
        tag1.setColor("F48F19");
        tag1.setTagname(activityProduct.getActivityTitle());
        tags.add(0, tag1);
      } else {
        ItemDetail.productTags tag1 = new ItemDetail.productTags();
        tag1.setColor("c58630");
        tag1.setTagname("活动预告");
        tags.add(0, tag1);
      }

      // Any earlier timer is cancelled so that only one countdown writes to the shared countdown
      // text.
      if (countDownTimer != null) {
        countDownTimer.cancel();
      }

      System.currentTimeMillis();

      long millisCountDown;
      // A running sale counts down to its end; an upcoming sale counts down to its start.
      if (isRushing) {
        millisCountDown = activityProduct.getTimeRemaining();
      } else {
        millisCountDown = activityProduct.getTimeToBegin();
      }

      // Ticks every 500 ms so the countdown formatted by FormatUtils updates at least once per
      // second. Each tick shows the countdown row and fills in the finish or start string.
      countDownTimer = new CountDownTimer(millisCountDown, 500) {
        @Override public void onTick(long millisUntilFinished) {
          if (isRushing) {
            countTime.setVisibility(View.VISIBLE);
            count_detail.setText(String.format(Locale.US,
                getString(R.string.time_until_activity_finish),
                FormatUtils.formatCountDownTime(millisUntilFinished)));
          } else {
            countTime.setVisibility(View.VISIBLE);
            count_detail.setText(String.format(Locale.US,
                getString(R.string.time_to_start_activity),
                FormatUtils.formatCountDownTime(millisUntilFinished)));
          }
        }

        @Override
        public void onFinish() {
          if (isRushing) {
            Toasts.show(getActivity(), "秒杀结束");
          } else {
            Toasts.show(getActivity(), "秒杀开始");
          }
          getActivity().recreate();
        }
      }.start();
    } else {
      throw new AssertionError();
    }
  }

  /**
   * The coupon dialog lists every coupon whose isShow is "1", without the three-per-kind limit
   * used on the page.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.get_coupons_layout:
        CouponsDialog couponsDialog = CouponsDialog.get((getActivity()));
        List<Coupon> showList = new ArrayList<>();
        for (int i = 0; i < itemDetail.getProductCouponList().size(); i++) {
          if (itemDetail.getProductCouponList().get(i).getIsShow().equals("1")) {
            showList.add(itemDetail.getProductCouponList().get(i));
          }
        }
        couponsDialog.setCoupons(showList);
        couponsDialog.show();
        break;
    }
  }
}
