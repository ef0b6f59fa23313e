/*
 * Shows a full-screen, dimmed popup with a carousel of ads from an AdvertisementGroup and routes
 * taps on them. The constructor inflates the layout and sets up the window. initView then finds
 * the banner, indicator and close button, and startBanner fills the banner with one image holder
 * per sorted ad. Each holder tags its image with its ad and sends clicks to this popup, so onClick
 * reads the tag to decide where to go, and the close button dismisses. The Context passed in must
 * be a BaseActivity for the web-page routes, because onClick casts it.
 */
package com.sydato.zhcc.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.chabohui.ChabohuiActivity;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.activity.home.HomeBanner;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.h5.MineWeb;
import com.sydato.zhcc.model.AdvertisementGroup;
import com.sydato.zhcc.view.BaseDraweeView;
import com.sydato.zhcc.view.ViewPagerIndicator;
import com.facebook.drawee.view.SimpleDraweeView;

public class FrontPageAdvertisementPopWindow extends PopupWindow implements View.OnClickListener {
    private static final int BANNER_SWITCH_INTERVAL = 3000;

    private View view;
    private Context mContext;
    private HomeBanner banner;
    private ViewPagerIndicator viewPagerIndicator;
    private AdvertisementGroup group;
    private ImageView close;

    public FrontPageAdvertisementPopWindow(Context context, AdvertisementGroup advertisementGroup) {
        this.mContext = context;
        this.group = advertisementGroup;
        this.view = LayoutInflater.from(context).inflate(R.layout.popwindow_front_page_ad, null);
        this.setOutsideTouchable(false);
        this.setContentView(this.view);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup receive key events such as Back.
        this.setFocusable(true);
        // A translucent black background dims the screen behind the ad content.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.bottom_up_anim);
        // Runs after the content view is set, because initView looks up the views inside it.
        initView();
    }

    private void initView() {
        banner = (HomeBanner) view.findViewById(R.id.banner);
        viewPagerIndicator = (ViewPagerIndicator) view.findViewById(R.id.banner_pager_indicator);
        close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(this);

        startBanner(this.group);
    }

    private void startBanner(AdvertisementGroup group) {
        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, group.getSortedAds());

        // Uses the real ad count so the indicator shows one dot per ad.
        viewPagerIndicator.bind(banner.getViewPager(), banner.getViewPager().getAdapter().getRealCount());

        // With a single ad, looping and swiping are turned off so the one image stays in place.
        // Two or more ads loop and can be swiped.
        if (group.getSortedAds().size() > 1) {
            banner.setCanLoop(true);
            banner.setManualPageable(true);
        } else {
            banner.setCanLoop(false);
            banner.setManualPageable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                this.dismiss();
                break;
            default:
                // Only banner images carry an Advertisement tag, so clicks from other views
                // without one are ignored.
                if (v.getTag() instanceof AdvertisementGroup.Advertisement) {
                    AdvertisementGroup.Advertisement ad = ((AdvertisementGroup.Advertisement) v.getTag());
                    // Name matches are checked before type, so an ad whose name contains either
                    // keyword opens its own screen whatever its type is.
                    if (ad.getName() != null && ad.getName().contains("茶博汇")) {
                        mContext.startActivity(new Intent(mContext, ChabohuiActivity.class));
                    } else if (ad.getName() != null && ad.getName().contains("积分商城")) {
                        H5.show((BaseActivity) mContext, MineWeb.class).pointsIndex();
                    } else {
                        // Type 0 opens the ad's url as a web page, and type 1 passes the url to
                        // ItemDetailActivity.start. Any other type only shows an in-development
                        // toast.
                        int type = ad.getType();
                        if (type == 0) {
                            H5.show((BaseActivity) mContext, ad.getUrl());
                        } else if (type == 1) {
                            ItemDetailActivity.start(mContext, ad.getUrl());
                        } else {
                            Toasts.show(mContext, R.string.in_developing);
                        }
                    }
                }
                break;
        }
    }

    private class LocalImageHolderView implements Holder<AdvertisementGroup.Advertisement> {
        private SimpleDraweeView image;

        @Override
        public View createView(Context context) {
            // Built from the banner's own context rather than the one passed in.
            image = new BaseDraweeView(banner.getContext());
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, AdvertisementGroup.Advertisement data) {
            // Tag and listener are set on every update, so a holder shown for a different ad
            // routes clicks to that ad.
            image.setImageURI(Uri.parse(data.getImagePath()));
            image.setTag(data);
            image.setOnClickListener(FrontPageAdvertisementPopWindow.this);
        }
    }
}
