/*
 * Feeds a wheel picker with the half-hour time slots that remain in a chosen date, labelled as
 * "HH:mm". setDate stores the date in the shared calendar and caches the slot count from
 * TimeUtils. getItem then maps each wheel index to a slot time, counted from the end of that day.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;

import cn.com.syrazo.widget.wheel.WheelView;

import com.sydato.zhcc.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimePickerAdapter extends WheelViewTextAdapter<Date> {

    /**
     * 1000 × 60 × 30 = 1,800,000 ms, which is one slot.
     */
    private int stepInterval = 1000 * 60 * 30; // 30分钟一个节奏
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    private SimpleDateFormat hourMinute = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * Cached by setDate, so getCount does not recompute it on every call.
     */
    private int stepCountForThisDate;

    public TimePickerAdapter(Context context, WheelView wheelView) {
        super(context, wheelView);
        setDate(calendar.getTime());
    }

    public void setDate(Date date) {
        // A null date means the current moment.
        if (date == null) {
            date = new Date();
        }
        calendar.setTime(date);
        stepCountForThisDate = computeCount();
    }

    private int computeCount() {
        return TimeUtils.stepsRemainOfDay(calendar.getTimeInMillis(), stepInterval);
    }

    public int getStepInterval() {
        return stepInterval;
    }

    @Override
    public int getCount() {
        return stepCountForThisDate;
    }

    @Override
    public Date getItem(int index) {
        // Works on a clone so that the stored calendar, and with it the selected date, is never
        // moved.
        Calendar calendar1 = (Calendar) calendar.clone();
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        calendar1.add(Calendar.MILLISECOND, stepInterval * index);
        // When only part of the day remains, the slots are shifted forward by the number already
        // passed. If stepsPerDay is 48 and 20 remain, index 0 lands 28 slots after midnight, at
        // 14:00.
        if (stepCountForThisDate < TimeUtils.stepsPerDay(stepInterval)) {
            calendar1.add(Calendar.MILLISECOND, stepInterval * (TimeUtils.stepsPerDay(stepInterval) - stepCountForThisDate));
        }

        return calendar1.getTime();
    }

    @Override
    protected String getString(Date date) {
        return hourMinute.format(date);
    }

}
