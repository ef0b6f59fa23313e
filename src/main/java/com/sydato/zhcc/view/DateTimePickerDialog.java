/*
 * Shows a bottom dialog with a day wheel and a time wheel that start from the date given to
 * setDate, and reports the chosen moment to a listener. Callers set the title, date and optional
 * selected date before the dialog is created, because onCreate reads them once to build both wheel
 * adapters and preselect positions. A change on the day wheel points the time adapter at that day
 * and shifts the time wheel so the same clock time stays selected. Finish returns the time
 * adapter's item at the current time position.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import cn.com.syrazo.widget.wheel.WheelView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.adapter.DatePickerAdapter;
import com.sydato.zhcc.adapter.TimePickerAdapter;
import com.sydato.zhcc.util.TimeUtils;

import java.util.Date;

public class DateTimePickerDialog extends BottomFullWidthDialog {

    private static final int VISIBLE_ITEM_COUNT = 7;

    /**
     * Read only in onCreate; 0 keeps the layout's own title text.
     */
    private @StringRes int titleRes;
    /**
     * Earliest selectable moment; it must be non-null before onCreate, which calls getTime on it.
     */
    private Date date;
    private Date selectedDate;
    private DatePickerAdapter dateAdapter;
    private TimePickerAdapter timeAdapter;
    private WheelView timeWheelView;
    private OnDateTimePickedListener onDateTimePickedListener;

    public void setOnDateTimePickedListener(OnDateTimePickedListener onDateTimePickedListener) {
        this.onDateTimePickedListener = onDateTimePickedListener;
    }

    public DateTimePickerDialog(Context context) {
        super(context, 0.0F);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        titleRes = resId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSelectedDate(Date date) {
        this.selectedDate = date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_time_picker);

        TextView title = (TextView) findViewById(R.id.title);
        if (titleRes != 0) {
            title.setText(titleRes);
        }

        WheelView dateWheelView = (WheelView) findViewById(R.id.date_wheel);
        timeWheelView = (WheelView) findViewById(R.id.time_wheel);

        dateWheelView.setVisibleItemCount(VISIBLE_ITEM_COUNT);
        dateAdapter = new DatePickerAdapter(getContext(), dateWheelView);
        dateAdapter.setDate(date);
        dateWheelView.setViewAdapter(dateAdapter);
        timeWheelView.setVisibleItemCount(VISIBLE_ITEM_COUNT);
        timeAdapter = new TimePickerAdapter(getContext(), timeWheelView);
        timeAdapter.setDate(date);
        timeWheelView.setViewAdapter(timeAdapter);

        // Time steps between the start of date's day and date itself; the first day's time list
        // starts at date, so its positions differ from other days by this amount.
        final int offset = TimeUtils.stepsBetween(new Date(TimeUtils.dayOClock(date.getTime())), date, timeAdapter.getStepInterval());
        dateWheelView.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // Example: with offset 4, time item 10 on day 0 becomes item 14 on another day,
                // and moving back gives 10 again; max clamps a time earlier than date to the first
                // item.
                if (newValue == 0) {
                    timeAdapter.setDate(DateTimePickerDialog.this.date);
                    timeWheelView.setCurrentItem(Math.max(0, timeWheelView.getCurrentItem() - offset));
                } else {
                    timeAdapter.setDate(dateAdapter.getItem(newValue));
                    if (oldValue == 0) {
                        timeWheelView.setCurrentItem(timeWheelView.getCurrentItem() + offset);
                    }
                }
                timeAdapter.notifyDataChangedEvent();
            }
        });


        // A selected date is restored only if it is after date; on a later day the day wheel moves
        // by the day count and the time is measured from that day's start, otherwise from date
        // itself.
        if (selectedDate != null && selectedDate.after(date)) {
            if (TimeUtils.isDate1AFutureDayToDate2(selectedDate, date)) {
                dateWheelView.setCurrentItem(TimeUtils.daysBetween(date, selectedDate));
                timeWheelView.setCurrentItem(TimeUtils.stepsBetween(new Date(TimeUtils.dayOClock(selectedDate.getTime())), selectedDate, timeAdapter.getStepInterval()));
            } else {
                timeWheelView.setCurrentItem(TimeUtils.stepsBetween(date, selectedDate, timeAdapter.getStepInterval()));
            }
        }

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateTimePickedListener != null) {
                    // The time adapter already carries the chosen day, so its item alone gives the
                    // full date and time.
                    Date date = timeAdapter.getItem(timeWheelView.getCurrentItem());
                    onDateTimePickedListener.onDateTimePicked(date);
                }
                dismiss();
            }
        });
    }

    public interface OnDateTimePickedListener {
        void onDateTimePicked(Date date);
    }
}
