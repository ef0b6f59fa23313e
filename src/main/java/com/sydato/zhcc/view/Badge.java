package com.sydato.zhcc.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import java.util.Locale;

/**
 * A badge view that presents a number.
 */
public class Badge extends AppCompatTextView {
    /**
     * Largest count shown as is; anything above it is shown as "99+".
     */
    private static final int MAX_NUMBER = 99;
    private AnimationSet scaleAnimation;

    public Badge(Context context) {
        super(context);
    }

    public Badge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Badge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set the displayed number of this badge.
     *
     * @param number The number to be displayed.
     * @param animate Whether an animation will play.
     */
    public void setNumber(int number, boolean animate) {
        // Negative numbers keep this "0", so they hide the badge the same way zero does.
        String numberString = String.valueOf(0);

        // use plus representation when showing big number
        if (number >= 0 && number <= MAX_NUMBER) {
            numberString = String.valueOf(number);
        } else if (number > MAX_NUMBER) {
            numberString = String.format(Locale.US, "%d+", MAX_NUMBER);
        }

        // TODO: use a more general feature to restrict views change only when data changed.
        // Do not update view repeatedly for optimization in a cell of a list.
        if (numberString.equals(getText().toString())) {
            return;
        }
        // Must be read before setText. Empty text means the badge was never set, so the first call
        // never animates.
        boolean isFirstSet = getText().toString().equals("");
        setText(numberString);

        // GONE, not INVISIBLE, so a zero or negative count takes no layout space.
        if (numberString.equals("0")) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        // no animation when initializing
        if (isFirstSet) {
            return;
        }

        // Stop any pulse still running, so that a quick second change restarts the pulse instead
        // of overlapping it.
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
            scaleAnimation = null;
        }

        // A hidden badge is never animated.
        if (!animate || numberString.equals("0")) {
            return;
        }

        // Pulse: grow to 1.25 about the centre for 300 ms, then a scale to 0.8 that starts after
        // the same 300 ms offset.
        ScaleAnimation scaleUpAnimation = new ScaleAnimation(1.0f, 1.25f, 1.0f, 1.25f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleUpAnimation.setDuration(300);
        scaleUpAnimation.setInterpolator(new AccelerateInterpolator());

        ScaleAnimation scaleDownAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDownAnimation.setDuration(300);
        scaleDownAnimation.setStartOffset(300);
        scaleDownAnimation.setInterpolator(new DecelerateInterpolator());

        // false keeps each child's own interpolator. The set is kept so the next change can cancel
        // it.
        scaleAnimation = new AnimationSet(false);
        scaleAnimation.addAnimation(scaleUpAnimation);
        scaleAnimation.addAnimation(scaleDownAnimation);
        startAnimation(scaleAnimation);
    }

    /**
     * Set the displayed number of this badge with animation.
     *
     * @param number The number to be displayed.
     */
    public void setNumber(int number) {
        setNumber(number, true);
    }
}
