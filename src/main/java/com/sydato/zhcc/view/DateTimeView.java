/*
 * Shows one epoch time as month-day text and hour-minute text inside an inflated layout, and tells
 * a listener each time the value is set. The stored epoch is what getTimeEpoch returns, and only
 * setTimeEpoch changes it.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.util.TimeUtils;

public class DateTimeView extends FrameLayout {

    private long timeEpoch;
    private OnTimeChangedListener listener;

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    public DateTimeView(Context context) {
        this(context, null);
    }

    public DateTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.date_and_time_text_view, this);
    }

    /**
     * The listener fires on every call, even when the value is unchanged, but only if it was set
     * beforehand.
     */
    public void setTimeEpoch(long timeEpoch) {
        this.timeEpoch = timeEpoch;
        TextView date = (TextView) findViewById(R.id.date);
        TextView time = (TextView) findViewById(R.id.time);
        date.setText(TimeUtils.formatDateMMdd(timeEpoch));
        time.setText(TimeUtils.formatHHmm(timeEpoch));
        if (listener != null) {
            listener.onTimeChanged(timeEpoch);
        }
    }

    public long getTimeEpoch() {
        return timeEpoch;
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(long timeEpoch);
    }
}
