/*
 * Draws a thin line over the bottom edge of each visible cell that the adapter reports as lying in
 * the last row of its section. Every draw casts the adapter to SubCategoriesAdapter and the layout
 * manager to GridLayoutManager. It passes the span count so the adapter can tell where rows end.
 * onDrawOver paints after the children, so the line stays on top of cell content.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydato.zhcc.R;
import com.sydato.zhcc.adapter.SubCategoriesAdapter;

/**
 * Adds a bottom border to items in the last row of each section.
 */
public class SubCategoryDecoration extends RecyclerView.ItemDecoration {

  private final Drawable border;

  public SubCategoryDecoration(Context context) {
    border = ContextCompat.getDrawable(context, R.drawable.line_1px_width);
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    SubCategoriesAdapter categoriesAdapter = (SubCategoriesAdapter) parent.getAdapter();
    GridLayoutManager columnsLayoutManager = (GridLayoutManager) parent.getLayoutManager();
    int columns = columnsLayoutManager.getSpanCount();
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      // Children that are being removed or not yet bound report NO_POSITION and are skipped.
      int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition();
      if (position == RecyclerView.NO_POSITION)
        continue;

      boolean shouldDrawBottomBorder = categoriesAdapter.isLastRowInSection(position, columns);

      if (shouldDrawBottomBorder) {
        int left = child.getLeft();
        // The line sits inside the cell's bottom edge; with a child bottom of 200 and a drawable
        // height of 1, the bounds run from top 199 to bottom 200.
        int top = child.getBottom() - border.getIntrinsicHeight();
        int right = child.getRight();
        int bottom = child.getBottom();
        border.setBounds(left, top, right, bottom);
        border.draw(c);
      }
    }
  }
}
