package com.sydato.zhcc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sydato.zhcc.R;
import com.sydato.zhcc.util.ViewUtils;

/**
 * Tab bar made of the RadioButtons it holds: the n-th RadioButton is the tab of page n. Once set
 * up with a ViewPager, checking a tab shows its page and a page change checks its tab. The pager
 * may get its adapter later.
 */
public class RadioButtonTabLayout extends RadioGroup {

    /**
     * The tab that carries the count badge of setMainNum: the cart tab of the main screen.
     */
    private static final int MAIN_BADGE_TAB = 2;

    private ViewPager viewPager;
    private int mainNum;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeRadius;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            checkTab(position);
        }
    };

    public RadioButtonTabLayout(Context context) {
        this(context, null);
    }

    public RadioButtonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
        setOnCheckedChangeListener((group, checkedId) -> {
            int index = tabIndexOf(checkedId);
            if (viewPager != null && index >= 0 && viewPager.getCurrentItem() != index) {
                viewPager.setCurrentItem(index, false);
            }
        });
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        checkTab(viewPager.getCurrentItem());
    }

    /**
     * Shows the number in a badge on the cart tab; 0 or less hides it, above 99 shows "99+".
     */
    public void setMainNum(int number, Context context) {
        mainNum = number;
        badgePaint.setColor(ContextCompat.getColor(context, R.color.color_accent));
        badgeTextPaint.setColor(ContextCompat.getColor(context, R.color.white));
        badgeTextPaint.setTextSize(ViewUtils.pixelOfScaled(context, 10));
        badgeRadius = ViewUtils.pixelOfDp(context, 8);
        invalidate();
    }

    private void checkTab(int index) {
        RadioButton tab = tabAt(index);
        if (tab != null && !tab.isChecked()) {
            check(tab.getId());
        }
    }

    private RadioButton tabAt(int index) {
        int tabIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                if (tabIndex == index) {
                    return (RadioButton) child;
                }
                tabIndex++;
            }
        }
        return null;
    }

    private int tabIndexOf(int id) {
        int tabIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() == id) {
                    return tabIndex;
                }
                tabIndex++;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        RadioButton tab = tabAt(MAIN_BADGE_TAB);
        if (mainNum <= 0 || tab == null || tab.getVisibility() != VISIBLE) {
            return;
        }
        // Top right of the tab's middle, where its icon usually sits.
        float cx = tab.getLeft() + tab.getWidth() / 2f + badgeRadius * 1.5f;
        float cy = tab.getTop() + badgeRadius + tab.getPaddingTop();
        String text = mainNum > 99 ? "99+" : String.valueOf(mainNum);
        float halfWidth = Math.max(badgeRadius, badgeTextPaint.measureText(text) / 2 + badgeRadius / 2f);
        canvas.drawRoundRect(new RectF(cx - halfWidth, cy - badgeRadius, cx + halfWidth, cy + badgeRadius),
                badgeRadius, badgeRadius, badgePaint);
        Paint.FontMetrics fm = badgeTextPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, badgeTextPaint);
    }
}
