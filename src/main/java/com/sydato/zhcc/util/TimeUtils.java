package com.sydato.zhcc.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具, in the device's time zone. "OClock" methods give the start (00:00:00.000) of a day; a
 * time frame string such as "10:00" or "10:00:30" is an offset from the start of a day.
 */
public final class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** A tea master is booked in half-hour steps, like the time picker. */
    private static final long CHAYISHI_STEP = 30 * MINUTE;
    /** A booking lasts at least one hour. */
    private static final long CHAYISHI_MIN_DURATION = HOUR;

    private TimeUtils() {}

    // ---- formatting ----

    /** "yyyy-MM-dd", e.g. "2019-03-08". */
    public static String formatDate(long timeMillis) {
        return format("yyyy-MM-dd", timeMillis);
    }

    /** "yyyy-MM-dd HH:mm", e.g. "2019-03-08 14:30". */
    public static String formatDateWithHourAndMinute(long timeMillis) {
        return format("yyyy-MM-dd HH:mm", timeMillis);
    }

    /** "MM-dd", e.g. "03-08". */
    public static String formatDateMMdd(long timeMillis) {
        return format("MM-dd", timeMillis);
    }

    /** "HH:mm", 24-hour, e.g. "14:30". */
    public static String formatHHmm(long timeMillis) {
        return format("HH:mm", timeMillis);
    }

    private static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    // ---- days ----

    /** Start of the day that contains timeMillis. */
    public static long dayOClock(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Start of the day before the one that contains timeMillis. */
    public static long yesterdayOClock(long timeMillis) {
        return addDays(dayOClock(timeMillis), -1);
    }

    /** Start of the day after the one that contains timeMillis. */
    public static long nextDayOClock(long timeMillis) {
        return addDays(dayOClock(timeMillis), 1);
    }

    private static long addDays(long timeMillis, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTimeInMillis();
    }

    /** True when date falls on a later calendar day than today. Null gives false. */
    public static boolean isAfterToday(Date date) {
        return date != null && dayOClock(date.getTime()) > dayOClock(System.currentTimeMillis());
    }

    /** True when date1 falls on a later calendar day than date2 (a later time on the same day is not). */
    public static boolean isDate1AFutureDayToDate2(Date date1, Date date2) {
        return dayOClock(date1.getTime()) > dayOClock(date2.getTime());
    }

    /** Calendar days from from's day to to's day, whatever the times: 23:00 to 01:00 the next day is 1. */
    public static int daysBetween(Date from, Date to) {
        long diff = dayOClock(to.getTime()) - dayOClock(from.getTime());
        // Rounded, so a day of 23 or 25 hours at a daylight saving change still counts as one.
        return (int) Math.round(diff / (double) DAY);
    }

    // ---- time frames ----

    /**
     * Offset from the start of a day for "HH:mm" or "HH:mm:ss" ("10:30" → 37 800 000). A leading
     * date ("2019-03-08 10:30") is ignored. Null or unreadable text gives 0.
     */
    public static long timeStringToMillis(String time) {
        if (time == null) {
            return 0;
        }
        String text = time.trim();
        int space = text.lastIndexOf(' ');
        if (space >= 0) {
            text = text.substring(space + 1);
        }
        String[] parts = text.split(":");
        if (parts.length < 2 || parts.length > 3) {
            return 0;
        }
        try {
            long millis = Integer.parseInt(parts[0].trim()) * HOUR + Integer.parseInt(parts[1].trim()) * MINUTE;
            if (parts.length == 3) {
                millis += Math.round(Double.parseDouble(parts[2].trim()) * 1000);
            }
            return millis;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when the time of day of timeMillis is in the daily frame [begin, end). A frame whose end
     * is before its begin runs over midnight ("22:00"–"02:00"). Empty frame text gives false.
     */
    public static boolean isBetween(long timeMillis, String begin, String end) {
        if (Validator.isEmpty(begin) || Validator.isEmpty(end)) {
            return false;
        }
        long offset = timeMillis - dayOClock(timeMillis);
        long b = timeStringToMillis(begin);
        long e = timeStringToMillis(end);
        if (b <= e) {
            return offset >= b && offset < e;
        }
        return offset >= b || offset < e;
    }

    // ---- steps (time picker) ----

    /** Steps of stepMillis in a day: 48 for 30 minutes. */
    public static int stepsPerDay(int stepMillis) {
        return (int) (DAY / stepMillis);
    }

    /**
     * Step starts (counted from 00:00) at or after timeMillis until the day ends: with 30-minute
     * steps, 14:00 gives 20 (14:00 … 23:30), 14:10 gives 19, 00:00 gives 48.
     */
    public static int stepsRemainOfDay(long timeMillis, int stepMillis) {
        long offset = timeMillis - dayOClock(timeMillis);
        return Math.max(0, stepsPerDay(stepMillis) - (int) ceilDiv(offset, stepMillis));
    }

    /**
     * Step starts passed going from from to to, on a grid of steps from 00:00 of from's day. For
     * 30-minute steps: 00:00 → 14:10 is 29, 14:10 → 15:00 is 1 (slot 0 is 14:30, slot 1 is 15:00), 14:00 →
     * 15:00 is 2. Negative when to is before from.
     */
    public static int stepsBetween(Date from, Date to, int stepMillis) {
        long base = dayOClock(from.getTime());
        return (int) (ceilDiv(to.getTime() - base, stepMillis) - ceilDiv(from.getTime() - base, stepMillis));
    }

    private static long ceilDiv(long a, long b) {
        return -Math.floorDiv(-a, b);
    }

    // ---- tea master (茶艺师) booking ----

    /** Earliest start that can be booked: the next half hour after now (14:05 → 14:30, 14:30 → 15:00). */
    public static long nearestChayishiStartTime() {
        long now = System.currentTimeMillis();
        long base = dayOClock(now);
        return base + (Math.floorDiv(now - base, CHAYISHI_STEP) + 1) * CHAYISHI_STEP;
    }

    /** Default end of a booking: one hour after {@link #nearestChayishiStartTime()}. */
    public static long defaultChayishiEndTime() {
        return nearestChayishiStartTime() + CHAYISHI_MIN_DURATION;
    }

    /** Hours billed from start to end, unrounded (90 minutes → 1.5); 0 when end is not after start. */
    public static double computeHoursToPayChayishi(long startTime, long endTime) {
        return Math.max(0, endTime - startTime) / (double) HOUR;
    }
}
