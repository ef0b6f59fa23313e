/*
 * Draws a vertical picker from two pieces of state: the index of the middle row and a pixel offset
 * the rows are shifted by. Touch moves, flings and settle animations all end up in scrollRows,
 * which adds to the offset and picks the row nearest the middle again. The Scroller's positions
 * are turned into per-frame deltas in computeScroll, and when an animation finishes, settle
 * animates any leftover offset back to zero. Rows are fetched from a recycle list, measured and
 * drawn straight onto the canvas each frame, then returned to the list. An adapter change clamps
 * the index and clears the offset.
 */
package cn.com.syrazo.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. The current item sits in the middle row; dragging or flinging turns the
 * wheel, and a tap on another row turns it to that row. Rows come from a WheelViewAdapter, asked
 * only for the rows on screen. Changing listeners are told each time the current item changes,
 * also while the wheel turns and when it is set from code.
 */
public class WheelView extends View {

    /**
     * With the default of 5, onMeasure makes the view 5 rows tall and onDraw draws rows -3..3
     * around the middle one.
     */
    private static final int DEFAULT_VISIBLE_ITEM_COUNT = 5;
    /**
     * Used when there are no rows or the measured row reports a height of 0.
     */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    /**
     * Used only when the parent's width spec is UNSPECIFIED.
     */
    private static final int DEFAULT_WIDTH_DP = 100;
    /**
     * Milliseconds for both a tap-to-row scroll and the snap back to a zero offset.
     */
    private static final int SETTLE_DURATION = 300;
    /**
     * Mostly opaque white at the outer edge of each shade; the gradients fade to fully transparent
     * white toward the middle row.
     */
    private static final int SHADE_COLOR = 0xeeffffff;

    /**
     * May be null; getCount then reports 0 rows.
     */
    private WheelViewAdapter adapter;
    private int visibleItemCount = DEFAULT_VISIBLE_ITEM_COUNT;
    /**
     * Kept within 0..count-1 by clamp, and 0 when there are no rows.
     */
    private int currentItem;
    /**
     * How far the rows are moved down from where the current item rests in the middle; kept
     * within half a row while the wheel turns.
     */
    private int scrollingOffset;
    /**
     * Set in onMeasure; it is 0 before the first measure, which is why onDraw and onTouchEvent do
     * nothing until it is positive.
     */
    private int itemHeight;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Scroller scroller;
    /**
     * Scroller y at the previous frame. Fling and startScroll both start from 0, so the current y
     * minus this value gives the pixels to move.
     */
    private int lastScrollerY;
    private VelocityTracker velocityTracker;
    private float downY;
    /**
     * Finger y already applied to the rows. It advances only by whole-pixel deltas, so fractions
     * carry over to the next move.
     */
    private float lastTouchY;
    /**
     * Set once the finger has moved more than touchSlop from downY; an ACTION_UP without it counts
     * as a tap.
     */
    private boolean dragging;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    /**
     * Rows are drawn, not added as children; this unattached parent only gives them layout
     * params when an adapter inflates them.
     */
    private final ViewGroup rowParent;
    /**
     * Row views handed back to the adapter as convertView; measureItemHeight and onDraw put every
     * view they took back at the end.
     */
    private List<View> recycledRows = new ArrayList<>();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint topShadePaint = new Paint();
    private final Paint bottomShadePaint = new Paint();

    /**
     * Both a change and an invalidation from the adapter reset the wheel the same way.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        rowParent = new FrameLayout(context);
        linePaint.setColor(0xffe0e0e0);
        // At least one pixel, since on low-density screens 1dp truncates to 0 and the lines would
        // vanish.
        linePaint.setStrokeWidth(Math.max(1, dp(1)));
    }

    public void setVisibleItemCount(int visibleItemCount) {
        // Raised to at least 1, so the measured height is at least one row.
        this.visibleItemCount = Math.max(1, visibleItemCount);
        requestLayout();
        invalidate();
    }

    /**
     * Unregistering first stops the old adapter from resetting this wheel. Recycled rows came from
     * the old adapter, so they are dropped rather than handed to the new one as convertView.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        recycledRows.clear();
        onDataChanged();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves the wheel to the item at once, kept within the adapter's rows. Listeners hear of it
     * when the item differs from the current one.
     */
    public void setCurrentItem(int index) {
        // Stops any fling or settle first; otherwise the next computeScroll would move the wheel
        // off the chosen item.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        // With 10 rows, 15 becomes 9 and -3 becomes 0.
        changeCurrentItem(clamp(index));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * With no rows, count - 1 is -1 and Math.max lifts it to 0.
     */
    private int clamp(int index) {
        int count = getCount();
        if (index >= count) {
            index = count - 1;
        }
        return Math.max(0, index);
    }

    private void changeCurrentItem(int index) {
        // Setting the index that is already current notifies nobody.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates over a copy, so a listener may add or remove listeners inside its callback.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * The rows may be fewer now: the current item is kept within them without telling the
     * listeners, since nobody chose it.
     */
    private void onDataChanged() {
        currentItem = clamp(currentItem);
        scroller.forceFinished(true);
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? dp(DEFAULT_WIDTH_DP) : MeasureSpec.getSize(widthMeasureSpec);
        // Every row takes the height of the current row; onDraw forces that height on all rows.
        itemHeight = measureItemHeight(width - getPaddingLeft() - getPaddingRight());
        // For example, an itemHeight of 120 with 5 visible rows and no padding gives 600.
        int height = itemHeight * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private int measureItemHeight(int contentWidth) {
        int height = 0;
        if (getCount() > 0) {
            View row = obtainRow(currentItem);
            row.measure(MeasureSpec.makeMeasureSpec(Math.max(0, contentWidth), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = row.getMeasuredHeight();
            // The measured row goes to the recycle list, so onDraw can reuse it.
            recycledRows.add(row);
        }
        return height > 0 ? height : dp(DEFAULT_ITEM_HEIGHT_DP);
    }

    private View obtainRow(int index) {
        // Takes the most recently recycled view, if there is one.
        View convertView = recycledRows.isEmpty() ? null : recycledRows.remove(recycledRows.size() - 1);
        View row = adapter.getView(index, convertView, rowParent);
        if (row.getLayoutParams() == null) {
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return row;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each shade covers the space above or below the middle row. For h 600 and itemHeight 120
        // that is 240 px; the minimum of 1 keeps the gradient from having zero length.
        int shadeHeight = Math.max(1, (h - itemHeight) / 2);
        topShadePaint.setShader(new LinearGradient(0, 0, 0, shadeHeight,
                SHADE_COLOR, 0x00ffffff, Shader.TileMode.CLAMP));
        bottomShadePaint.setShader(new LinearGradient(0, h - shadeHeight, 0, h,
                0x00ffffff, SHADE_COLOR, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight <= 0) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int contentWidth = right - left;
        // Top of the middle row: with no padding, height 600 and itemHeight 120 this is 240.
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        int count = getCount();

        canvas.save();
        canvas.clipRect(left, getPaddingTop(), right, getHeight() - getPaddingBottom());
        List<View> drawn = new ArrayList<>();
        // One row beyond the visible half on each side, so a row sliding in at the edge is already
        // drawn.
        int half = visibleItemCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            // Uses long so currentItem + i cannot overflow for a very large count.
            long index = (long) currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            View row = obtainRow((int) index);
            row.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            row.layout(0, 0, contentWidth, itemHeight);
            canvas.save();
            // Row i sits i rows from the middle, shifted by scrollingOffset. For i = -1, centerTop
            // 240, itemHeight 120 and offset 30, it is drawn at y 150.
            canvas.translate(left, centerTop + i * itemHeight + scrollingOffset);
            row.draw(canvas);
            canvas.restore();
            drawn.add(row);
        }
        canvas.restore();
        // Drawn rows return to the recycle list for the next frame.
        recycledRows.addAll(drawn);

        // The shades and divider lines are drawn after the clip is restored, so they span the
        // whole view, padding included.
        canvas.drawRect(0, 0, getWidth(), centerTop, topShadePaint);
        canvas.drawRect(0, centerTop + itemHeight, getWidth(), getHeight(), bottomShadePaint);
        canvas.drawLine(left, centerTop, right, centerTop, linePaint);
        canvas.drawLine(left, centerTop + itemHeight, right, centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled, empty or not-yet-measured wheel leaves touches to its parent.
        if (!isEnabled() || getCount() == 0 || itemHeight <= 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching a turning wheel stops it where it is.
                scroller.forceFinished(true);
                downY = y;
                lastTouchY = y;
                dragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    // Starts the drag from here, so the slop distance is not applied as a jump.
                    lastTouchY = y;
                }
                if (dragging) {
                    int delta = (int) (y - lastTouchY);
                    if (delta != 0) {
                        lastTouchY += delta;
                        scrollRows(delta);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in pixels per second, capped at the platform maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        lastScrollerY = 0;
                        // The fling starts at 0 with very wide bounds; computeScroll turns its
                        // positions into deltas and stops it when scrollRows hits an end.
                        scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        ViewCompat.postInvalidateOnAnimation(this);
                    } else {
                        // A slow release just snaps to the nearest row.
                        settle();
                    }
                } else {
                    // A tap turns the tapped row into the middle.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // For example, centerY 300, itemHeight 120, offset 0 and a tap at y 430 give
                    // round(130 / 120) = 1, which is the row below.
                    int rows = Math.round((y - centerY - scrollingOffset) / itemHeight);
                    int target = clamp(currentItem + rows);
                    // Moves the target row to offset 0; one row down with offset 0 scrolls by
                    // -120, which moves the rows up one row.
                    smoothScrollBy(-(target - currentItem) * itemHeight - scrollingOffset);
                    performClick();
                }
                // The tracker is obtained again on the next event, so each gesture measures its
                // own velocity.
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still snaps to a row.
                settle();
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Moves the rows by delta pixels (down when positive). The row nearest the middle becomes the
     * current item; the wheel stops at its first and last rows.
     *
     * @return false when an end stopped the move
     */
    private boolean scrollRows(int delta) {
        // Example: itemHeight 120, currentItem 5, offset 50 and delta 20 give an offset of 70 and
        // round(0.58) = 1, so the target is 4 and the offset becomes 70 - 120 = -50.
        scrollingOffset += delta;
        int rows = Math.round((float) scrollingOffset / itemHeight);
        // Computed in long and bounded to the int range before clamp, so a large offset cannot
        // overflow.
        int target = clamp((int) Math.max(0, Math.min(Integer.MAX_VALUE, (long) currentItem - rows)));
        scrollingOffset -= (currentItem - target) * itemHeight;
        boolean free = true;
        int last = getCount() - 1;
        // Past the first row or the last row, the offset would show empty space, so it is pinned
        // at 0.
        if ((target == 0 && scrollingOffset > 0) || (target == last && scrollingOffset < 0)) {
            scrollingOffset = 0;
            free = false;
        }
        changeCurrentItem(target);
        invalidate();
        return free;
    }

    private void settle() {
        if (scrollingOffset != 0) {
            smoothScrollBy(-scrollingOffset);
        }
    }

    private void smoothScrollBy(int distance) {
        if (distance == 0) {
            return;
        }
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            // Stops a fling once it reaches the first or last row.
            if (delta != 0 && !scrollRows(delta)) {
                scroller.forceFinished(true);
            }
            // When an animation ends, a leftover offset starts a settle scroll, which brings the
            // next computeScroll round.
            if (scroller.isFinished()) {
                settle();
            } else {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    private int dp(int dp) {
        // Truncated toward zero, like Utils.pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface OnWheelChangedListener {
        /**
         * @param oldValue the item current before
         * @param newValue the item current now
         */
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }
}
