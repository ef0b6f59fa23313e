/*
 * Shows a settings-style row with an icon, a title, detail text and a right arrow, inflated from a
 * layout and set up from XML attributes or setters. The detail type decides whether the detail
 * appears as a subtitle or at the right edge. setDetail writes the same text to both views, so a
 * later type change keeps the text. Every constructor calls init, which fills the view fields that
 * the setters use.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.zhcc.R;

public class TableItemView extends FrameLayout {

  /**
   * These are the values for detailType; updateByType handles only these two.
   */
  public static final int RIGHT = 0;
  public static final int SUB_TITLE = 1;

  @interface Type {
  }

  @Type
  private int detailType = RIGHT;

  private ImageView icon;
  private TextView title;
  private TextView subTitle;
  private TextView detail;
  private ImageView rightArrow;

  public TableItemView(@NonNull Context context) {
    super(context);

    init(null);
  }

  public TableItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    init(attrs);
  }

  public TableItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(attrs);
  }

  private void init(@Nullable AttributeSet attrs) {
    // Attaching to this FrameLayout puts the inflated children in place so that initView can find
    // them by id.
    LayoutInflater.from(getContext()).inflate(R.layout.table_item, this, true);

    initView();

    // Attributes are read by index (0 title, 1 icon, 2 detail, 3 arrow, 4 type). With null attrs
    // the defaults apply: RIGHT detail, no icon and a visible arrow.
    TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.TableItemView);
    String title = tArray.getString(0);
    this.title.setText(title);
    final int type = tArray.getInt(4, RIGHT);
    setDetailType(type);
    String detailStr = tArray.getString(2);
    setDetail(detailStr);
    Drawable icon = tArray.getDrawable(1);
    setIcon(icon);
    boolean hasNextPage = tArray.getBoolean(3, true);
    showRightArrow(hasNextPage);
    tArray.recycle();
  }

  private void initView() {
    icon = (ImageView) findViewById(R.id.icon);
    title = (TextView) findViewById(R.id.title);
    subTitle = (TextView) findViewById(R.id.sub_title);
    detail = (TextView) findViewById(R.id.detail);
    rightArrow = (ImageView) findViewById(R.id.right_arrow);
  }

  public void setTitle(String title) {
    this.title.setText(title);
  }

  public void setTitle(@StringRes int title) {
    this.title.setText(title);
  }

  public void setIcon(Drawable icon) {
    // A null drawable hides the icon with GONE, so it takes no space in the row.
    if (icon == null) {
      this.icon.setVisibility(GONE);
    } else {
      this.icon.setVisibility(VISIBLE);
      this.icon.setImageDrawable(icon);
    }
  }

  public void setIcon(@DrawableRes int icon) {
    this.icon.setVisibility(VISIBLE);
    this.icon.setImageResource(icon);
  }

  public void setDetail(CharSequence detail) {
    // Both text views get the same text, and only the one chosen by the detail type is visible.
    subTitle.setText(detail);
    this.detail.setText(detail);
  }

  public void setDetailType(@Type int type) {
    detailType = type;
    updateByType();
  }

  public void showRightArrow(boolean hasNextPage) {
    rightArrow.setVisibility(hasNextPage? VISIBLE : GONE);
  }

  private void updateByType() {
    // A value other than RIGHT or SUB_TITLE matches no case and leaves both views' visibility
    // unchanged.
    switch (detailType) {
      case SUB_TITLE:
        detail.setVisibility(GONE);
        subTitle.setVisibility(VISIBLE);
        break;
      case RIGHT:
        detail.setVisibility(VISIBLE);
        subTitle.setVisibility(GONE);
        break;
    }
  }

  /**
   * Returns the right-hand detail view even when SUB_TITLE mode hides it.
   */
  public TextView getDetailTextView() {
    return detail;
  }
}
