/*
 * Callback reporting a click on a view together with its item position.
 */
package com.sydato.zhcc.view;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);

}
