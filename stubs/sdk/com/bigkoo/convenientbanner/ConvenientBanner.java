// Stand-in for the ConvenientBanner SDK, which can't be had here: a banner of pages made by the
// caller's holders over a ViewPager, with optional looping, auto turning, swiping and page dots.
// Taps on a page are reported with the position of its data item.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final BannerViewPager viewPager;
    private final LinearLayout pointView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerPagerAdapter<T> adapter;
    private OnItemClickListener onItemClickListener;
    private boolean canLoop = true;
    private boolean pointViewVisible = true;
    private boolean turning;
    private long turningInterval;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (turning) {
                showNextPage();
                handler.postDelayed(this, turningInterval);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pointView = new LinearLayout(context);
        pointView.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pointParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointParams.bottomMargin = dp(8);
        addView(pointView, pointParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (adapter != null) {
                    selectPoint(adapter.toRealPosition(position));
                }
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator,
                                        List<T> data) {
        adapter = new BannerPagerAdapter<>(holderCreator, data, canLoop, realPosition -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(realPosition);
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(adapter.getStartPosition(), false);
        buildPoints();
        return this;
    }

    public BannerViewPager getViewPager() {
        return viewPager;
    }

    /** Keeps the data item shown while the pager count changes. */
    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (adapter != null && adapter.isLooping() != (canLoop && adapter.getRealCount() > 1)) {
            int realPosition = adapter.toRealPosition(viewPager.getCurrentItem());
            adapter.setCanLoop(canLoop);
            viewPager.setCurrentItem(adapter.getStartPosition() + realPosition, false);
        }
        return this;
    }

    public ConvenientBanner<T> setManualPageable(boolean manualPageable) {
        viewPager.setPageable(manualPageable);
        return this;
    }

    /** Moves to the next page every autoTurningTime ms until stopTurning. */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        handler.removeCallbacks(turnPage);
        turning = true;
        turningInterval = autoTurningTime;
        handler.postDelayed(turnPage, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnPage);
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        pointViewVisible = visible;
        updatePointVisibility();
        return this;
    }

    /** The listener gets the position in the data list given to setPages. */
    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    private void showNextPage() {
        if (adapter == null || adapter.getCount() < 2) {
            return;
        }
        int next = viewPager.getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            if (adapter.isLooping()) {
                // At the end of the rounds, jump unseen back to the same item in the middle round.
                int same = adapter.getStartPosition() + adapter.toRealPosition(next - 1);
                viewPager.setCurrentItem(same, false);
                next = same + 1;
            } else {
                viewPager.setCurrentItem(0, false);
                return;
            }
        }
        viewPager.setCurrentItem(next, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the banner holds the turning; it goes on a full interval after release.
        if (turning) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(turnPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(turnPage);
                handler.postDelayed(turnPage, turningInterval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            handler.removeCallbacks(turnPage);
            handler.postDelayed(turnPage, turningInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    /**
     * This stub draws its own page dots as white 6dp ovals, with the current one opaque and the
     * rest at 0.4 alpha, whereas the real ConvenientBanner shows indicator images that the caller
     * passes to its setPageIndicator.
     */
    private void buildPoints() {
        pointView.removeAllViews();
        int count = adapter.getRealCount();
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.WHITE);
            point.setBackground(dot);
            pointView.addView(point, params);
        }
        selectPoint(adapter.toRealPosition(viewPager.getCurrentItem()));
        updatePointVisibility();
    }

    private void selectPoint(int realPosition) {
        for (int i = 0; i < pointView.getChildCount(); i++) {
            pointView.getChildAt(i).setAlpha(i == realPosition ? 1f : 0.4f);
        }
    }

    private void updatePointVisibility() {
        pointView.setVisibility(pointViewVisible && pointView.getChildCount() > 1 ? VISIBLE : GONE);
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
