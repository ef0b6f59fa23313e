/*
 * Base wheel adapter that draws every entry as a single-line, centred, grey TextView. The entry
 * under the wheel's current item gets a slightly larger font. Subclasses turn an item into its
 * label by overriding getString.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.syrazo.widget.wheel.WheelView;
import cn.com.syrazo.widget.wheel.WheelViewArrayAdapter;

import com.sydato.zhcc.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class WheelViewTextAdapter<T> extends WheelViewArrayAdapter<T> {

    protected Context context;
    /**
     * Held weakly so the adapter does not keep the wheel alive. Once the wheel is gone, getView
     * returns the view without styling or text.
     */
    protected WeakReference<WheelView> wheelViewRef;

    public WheelViewTextAdapter(Context context, WheelView wheelView) {
        this(context, wheelView, null);
    }

    public WheelViewTextAdapter(Context context, WheelView wheelView, List<T> items) {
        super(context, items);
        this.context = context;
        this.wheelViewRef = new WeakReference<>(wheelView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is created only when the wheel offers no view to reuse.
        if (convertView == null) {
            convertView = new TextView(context);
        }
        WheelView wheelView = wheelViewRef.get();
        if (wheelView != null) {
            TextView view = (TextView) convertView;

            // TextView.setTextSize(float) takes scaled pixels, so the selected entry gets 18sp and
            // the others 17sp.
            int textSize = wheelView.getCurrentItem() == position ? 18 : 17;
            view.setTextColor(0xFF585858);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(textSize);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setLines(1);
            view.setHeight(ViewUtils.pixelOfScaled(context, 32));

            view.setText(getString(getItem(position)));
        }
        return convertView;
    }

    /**
     * Returns null unless overridden, which leaves the row without text.
     */
    protected String getString(T item) {
        return null;
    }
}
