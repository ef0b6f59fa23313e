/*
 * Image view built on SimpleDraweeView that gives every instance the same placeholder drawable,
 * whichever constructor creates it. Each constructor calls custom only after super, because custom
 * reads getHierarchy, which the parent constructor sets up.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.zhcc.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Base drawee view that sets a default placeholder image.
 */
public class BaseDraweeView extends SimpleDraweeView {

    /**
     * With a caller-supplied hierarchy, that hierarchy's own placeholder is overwritten as well.
     */
    public BaseDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        custom();
    }

    public BaseDraweeView(Context context) {
        super(context);
        custom();
    }

    public BaseDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        custom();
    }

    public BaseDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        custom();
    }

    public BaseDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        custom();
    }

    /**
     * Edits the current hierarchy in place rather than building a new one.
     */
    private void custom() {
        // Set one place holder image as default.
        getHierarchy().setPlaceholderImage(R.drawable.image_placeholder);
    }
}
