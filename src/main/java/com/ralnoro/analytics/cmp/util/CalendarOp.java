/*
 * Lets callers compare, build and trim java.util.Calendar values one field at a time. It uses bit
 * masks, and MASKS maps each mask bit to a Calendar field number. The mask-taking equals methods
 * turn Dates into Calendars cloned from the other argument, so both sides share its settings, and
 * then compare only the selected fields with Calendar.get. date, today and toCalendar each clone a
 * calendar or create one, set its time and zero the selected fields through mask, so the Calendar
 * passed in is left unchanged. The static initializer runs check once when the class loads.
 */
package com.ralnoro.analytics.cmp.util;

import java.util.Calendar;
import java.util.Date;

/**
 * This class contains some utilities to make it easier to work with
 * java.util.Calendar and java.util.Date Objects.
 */
public final class CalendarOp {

    /**
     * Each constant is a distinct single bit, so constants can be ORed into one int, e.g.
     * HOUR_OF_DAY | MINUTE is 0x0500.
     */
    public static final int DATE = 0x0001;
    public static final int DAY_OF_MONTH = 0x0002;
    public static final int DAY_OF_WEEK = 0x0004;
    public static final int DAY_OF_WEEK_IN_MONTH = 0x0008;
    public static final int DAY_OF_YEAR = 0x0010;
    public static final int DST_OFFSET = 0x0020;
    public static final int ERA = 0x0040;
    public static final int HOUR = 0x0080;
    public static final int HOUR_OF_DAY = 0x0100;
    public static final int MILLISECOND = 0x0200;
    public static final int MINUTE = 0x0400;
    public static final int MONTH = 0x0800;
    public static final int SECOND = 0x1000;
    public static final int WEEK_OF_MONTH = 0x2000;
    public static final int WEEK_OF_YEAR = 0x4000;
    public static final int YEAR = 0x8000;
    public static final int ZONE_OFFSET = 0x10000;

    /**
     * Pairs each mask bit with the Calendar field it stands for.
     */
    public final static int[][] MASKS = {
            {DATE, Calendar.DATE},
            {DAY_OF_MONTH, Calendar.DAY_OF_MONTH},
            {DAY_OF_WEEK, Calendar.DAY_OF_WEEK},
            {DAY_OF_WEEK_IN_MONTH, Calendar.DAY_OF_WEEK_IN_MONTH},
            {DAY_OF_YEAR, Calendar.DAY_OF_YEAR},
            {DST_OFFSET, Calendar.DST_OFFSET},
            {ERA, Calendar.ERA},
            {HOUR, Calendar.HOUR},
            {HOUR_OF_DAY, Calendar.HOUR_OF_DAY},
            {MILLISECOND, Calendar.MILLISECOND},
            {MINUTE, Calendar.MINUTE},
            {MONTH, Calendar.MONTH},
            {SECOND, Calendar.SECOND},
            {WEEK_OF_MONTH, Calendar.WEEK_OF_MONTH},
            {WEEK_OF_YEAR, Calendar.WEEK_OF_YEAR},
            {YEAR, Calendar.YEAR},
            {ZONE_OFFSET, Calendar.ZONE_OFFSET},
    };

    /**
     * Makes sure every mask constant has an entry in MASKS.
     */
    private static void check() {

        // 17 is the number of constants declared above, so adding a constant means updating both
        // MASKS and this number. A mismatch throws during class initialization, which Java reports
        // as ExceptionInInitializerError.
        if (17 != MASKS.length)
            throw new RuntimeException("17 != " + MASKS.length);
    }

    /**
     * No instances are made; every member is static.
     */
    private CalendarOp() {

    }

    /**
     * Two nulls pass the identity test and give true; a single null gives false.
     */
    public static boolean equals(Date date1, Date date2) {

        if (date1 == date2)
            return true;

        return (date1 != null && date1.equals(date2));
    }

    public static boolean equals(Calendar calendar1, Calendar calendar2) {

        if (calendar1 == calendar2)
            return true;

        return (calendar1 != null && calendar1.equals(calendar2));
    }

    /**
     * The date is converted with the calendar's own settings, and Calendar.equals compares both
     * the time and those settings. The Date is therefore judged only on its instant.
     */
    public static boolean equals(Date date, Calendar calendar) {

        if (date == null && calendar == null)
            return true;

        if (date == null || calendar == null)
            return false;

        return equals(toCalendar(calendar, date), calendar);
    }

    public static boolean equals(Calendar calendar, Date date) {

        if (date == null && calendar == null)
            return true;

        if (date == null || calendar == null)
            return false;

        return equals(calendar, toCalendar(calendar, date));
    }

    /**
     * Compares only the Calendar fields selected by the given masks.
     */
    public static boolean equals(Date date1, Date date2, int masks) {

        // Exactly equal values are accepted at once, and the null checks after it then settle the
        // null cases.
        if (equals(date1, date2))
            return true;

        if (date1 == null && date2 == null)
            return true;

        if (date1 == null || date2 == null)
            return false;

        Calendar c1 = toCalendar(date1);
        // c2 is cloned from c1, so both read their fields under the same settings. Example: with
        // DATE | MONTH | YEAR, 10:00 and 22:00 on the same day compare equal.
        Calendar c2 = toCalendar(c1, date2);

        return equals(c1, c2, masks);
    }

    /**
     * Compares only the Calendar fields selected by the given masks.
     */
    public static boolean equals(Calendar calendar1, Calendar calendar2, int masks) {

        if (equals(calendar1, calendar2))
            return true;

        if (calendar1 == null && calendar2 == null)
            return true;

        if (calendar1 == null || calendar2 == null)
            return false;

        // Mask bits that have no row in MASKS are ignored. A mask of 0 checks no field, so any two
        // non-null calendars compare equal.
        for (int i = 0; i < MASKS.length; i++) {

            if ((masks & MASKS[i][0]) != 0) {

                int field = MASKS[i][1];

                if (calendar1.get(field) != calendar2.get(field))
                    return false;
            }
        }

        return true;
    }

    public static boolean equals(Date date, Calendar calendar, int masks) {

        if (date == null && calendar == null)
            return true;

        if (date == null || calendar == null)
            return false;

        // The date is read in the calendar's settings, so only the selected fields decide the
        // result.
        Calendar c1 = toCalendar(calendar, date);

        return equals(c1, calendar, masks);
    }

    public static boolean equals(Calendar calendar, Date date, int masks) {

        if (date == null && calendar == null)
            return true;

        if (date == null || calendar == null)
            return false;

        Calendar c2 = toCalendar(calendar, date);

        return equals(calendar, c2, masks);
    }

    public static Calendar clone(Calendar calendar) {

        // null passes through; otherwise the result is an independent copy made by Calendar.clone.
        return calendar == null ? null : (Calendar) calendar.clone();
    }

    public static Calendar now() {

        return Calendar.getInstance();
    }

    public static Calendar today() {

        return today(null);
    }

    public static Calendar today(Calendar calendar) {

        return date(calendar, new Date());
    }

    public static Calendar date(Calendar calendar) {

        return date(calendar, null);
    }

    /**
     * Returns a copy of the calendar, set to the given date if any, with the time of day cleared.
     */
    public static Calendar date(Calendar calendar, Date date) {

        // The input calendar is never changed. Example: 14:35:12.500 becomes 00:00:00.000 on the
        // same day.
        Calendar date_only = (calendar == null ? now() : clone(calendar));

        if (date != null)
            date_only.setTime(date);

        return mask(date_only, HOUR_OF_DAY | MINUTE | SECOND | MILLISECOND);
    }

    /**
     * Returns a copy of the calendar with the fields selected by the masks set to 0.
     */
    public static Calendar mask(Calendar calendar, int masks) {

        // clone(null) gives null, so a null calendar fails at set as soon as any selected bit
        // matches a row.
        Calendar c = clone(calendar);

        for (int i = 0; i < MASKS.length; i++) {

            if ((masks & MASKS[i][0]) != 0) {

                int field = MASKS[i][1];

                // Every selected field gets 0, whatever that field's usual range is.
                c.set(field, 0);
            }
        }

        return c;
    }

    public static Calendar toCalendar(java.util.Date date) {

        return toCalendar(null, date);
    }

    public static Calendar toCalendar(Calendar calendar, java.util.Date date) {

        // -1 tells the three-argument form to skip masking.
        return toCalendar(calendar, date, -1);
    }

    /**
     * Copies the calendar (or a new one), sets the date if given and clears the masked fields
     * when masks is not negative.
     */
    public static Calendar toCalendar(Calendar calendar, java.util.Date date, int masks) {

        Calendar c = calendar == null ? now() : clone(calendar);

        if (date != null)
            c.setTime(date);

        // A mask of 0 still passes through mask, which clones again and changes no field; any
        // negative value skips masking.
        if (masks > -1)
            c = mask(c, masks);

        return c;
    }

    /**
     * Reverse lookup that returns the first row whose field matches. Calendar.DATE and
     * Calendar.DAY_OF_MONTH are the same field number, so getMask(Calendar.DAY_OF_MONTH) returns
     * DATE's bit 0x0001. An unknown field throws.
     */
    public static int getMask(int field) {

        for (int i = 0; i < MASKS.length; i++) {

            if (MASKS[i][1] == field)
                return MASKS[i][0];
        }

        throw new IllegalArgumentException(field + "");
    }

    /**
     * Makes two passes: the first counts the matching rows so the array is sized exactly, and the
     * second fills it in MASKS order. Example: YEAR | MONTH gives {Calendar.MONTH, Calendar.YEAR}.
     * A mask with no known bit throws.
     */
    public static final int[] getFields(int masks) {

        int n = 0;

        for (int i = 0; i < MASKS.length; i++)

            if ((masks & MASKS[i][0]) != 0)
                n++;

        if (n == 0)
            throw new IllegalArgumentException(masks + "");

        int[] fields = new int[n];
        n = 0;

        for (int i = 0; i < MASKS.length; i++) {

            if ((masks & MASKS[i][0]) != 0)
                fields[n++] = MASKS[i][1];
        }

        return fields;
    }

    static {

        check();
    }

}
