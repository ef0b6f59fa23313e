/*
 * Callback for a long press on a view at an item position, returning a boolean.
 */
package com.sydato.zhcc.view;

import android.view.View;

public interface OnItemLongClickListener {

    boolean onItemLongClick(View view, int position);

}
