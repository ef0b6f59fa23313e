// Stand-in for the ConvenientBanner SDK, which can't be had here: one page of a banner, a view
// made once and then filled for each data position it shows.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
