// Stand-in for the ConvenientBanner SDK, which can't be had here: the banner's pager adapter. It
// makes each page with the caller's holder, inside a frame that reports taps by data position.
// When looping it offers many rounds of the data, so paging can go on in both directions; the
// data position of a page is its pager position modulo the data count.
package com.bigkoo.convenientbanner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayDeque;
import java.util.List;

public class BannerPagerAdapter<T> extends PagerAdapter {
    /** Rounds of the data offered when looping; paging starts in the middle round. */
    static final int LOOP_ROUNDS = 200;

    interface OnPageClickListener {
        void onPageClick(int realPosition);
    }

    private final CBViewHolderCreator<? extends Holder<T>> creator;
    private final List<T> data;
    private final OnPageClickListener clickListener;
    private final ArrayDeque<Page<T>> spare = new ArrayDeque<>();
    private boolean canLoop;

    BannerPagerAdapter(CBViewHolderCreator<? extends Holder<T>> creator, List<T> data,
                       boolean canLoop, OnPageClickListener clickListener) {
        this.creator = creator;
        this.data = data;
        this.canLoop = canLoop;
        this.clickListener = clickListener;
    }

    /** The number of data items, whatever the pager count. */
    public int getRealCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        return isLooping() ? real * LOOP_ROUNDS : real;
    }

    public int toRealPosition(int position) {
        int real = getRealCount();
        return real == 0 ? 0 : position % real;
    }

    /** The pager position that shows data item 0 first: the middle round when looping. */
    int getStartPosition() {
        return isLooping() ? getRealCount() * (LOOP_ROUNDS / 2) : 0;
    }

    boolean isLooping() {
        return canLoop && getRealCount() > 1;
    }

    void setCanLoop(boolean canLoop) {
        if (this.canLoop != canLoop) {
            this.canLoop = canLoop;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Page<T> page = spare.poll();
        if (page == null) {
            Holder<T> holder = creator.createHolder();
            FrameLayout frame = new FrameLayout(container.getContext());
            frame.addView(holder.createView(container.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page = new Page<>(holder, frame);
        }
        final int realPosition = toRealPosition(position);
        page.holder.UpdateUI(container.getContext(), realPosition, data.get(realPosition));
        // A holder view with its own click listener takes the tap before this frame does.
        page.frame.setOnClickListener(v -> clickListener.onPageClick(realPosition));
        container.addView(page.frame);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Page<T> page = (Page<T>) object;
        container.removeView(page.frame);
        spare.push(page);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Page<?>) object).frame == view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Looping on or off moves every data item to other positions, so pages are made anew.
        return POSITION_NONE;
    }

    private static final class Page<T> {
        final Holder<T> holder;
        final FrameLayout frame;

        Page(Holder<T> holder, FrameLayout frame) {
            this.holder = holder;
            this.frame = frame;
        }
    }
}
