/*
 * Shows a rating as a row or column of star check boxes that the user cannot tap, optionally
 * followed by a text label. The constructor reads the star count (default 5), the star drawable
 * and the text flag from XML attributes and builds all child views once. Children 0 to starCount-1
 * are the stars, and the label, if any, is added last. setStar checks the first N stars, and
 * setText fills the label.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.util.ViewUtils;

public class StarsRatingView extends LinearLayout {

  private int starCount;
  private boolean showText;

  private TextView textView;

  public StarsRatingView(Context context) {
    this(context, null);
  }

  public StarsRatingView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StarsRatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The attributes are read by position (0 count, 1 drawable, 2 show text), so this order must
    // match the order declared in the styleable.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StarsRatingView);
    @DrawableRes int starDrawable;
    try {
      starCount = ta.getInt(0, 5);
      starDrawable = ta.getResourceId(1, R.drawable.star_checkbox);
      showText = ta.getBoolean(2, false);
    } finally {
      ta.recycle();
    }
    for (int i = 0; i < starCount; ++i) {
      CheckBox checkBox = new CheckBox(context);
      LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // Every star except the first gets a 6dp gap along the orientation read at construction;
      // later orientation changes leave these margins as they are.
      if (i > 0) {
        if (getOrientation() == LinearLayout.VERTICAL) {
          params.topMargin = ViewUtils.pixelOfDp(context, 6);
        } else {
          params.leftMargin = ViewUtils.pixelOfDp(context, 6);
        }
      }
      checkBox.setLayoutParams(params);
      checkBox.setButtonDrawable(starDrawable);
      checkBox.setClickable(false);
      checkBox.setBackground(null);
      addView(checkBox);
    }

    if (showText) {
      // Inflating with attachToRoot false still gives the label LinearLayout parameters from this
      // parent, so its margin can be set before addView.
      textView = (TextView) LayoutInflater.from(context).inflate(R.layout.text_view, this, false);
      LinearLayout.LayoutParams params = (LayoutParams) textView.getLayoutParams();
      if (getOrientation() == LinearLayout.VERTICAL) {
        params.topMargin = ViewUtils.pixelOfDp(context, 10);
      } else {
        params.leftMargin = ViewUtils.pixelOfDp(context, 10);
      }
      addView(textView);
    }
  }

  public void setStar(int count) {
    // Negative counts become zero, and counts above starCount check every star; with 5 stars,
    // setStar(3) checks children 0 to 2 and unchecks 3 and 4.
    if (count < 0) {
      count = 0;
    }
    for (int i = 0; i < starCount; ++i) {
      CheckBox checkBox = (CheckBox) getChildAt(i);
      checkBox.setChecked(i < count);
    }
  }

  public void setText(CharSequence text) {
    if (!showText || textView == null) return;
    textView.setText(text);
  }
}
