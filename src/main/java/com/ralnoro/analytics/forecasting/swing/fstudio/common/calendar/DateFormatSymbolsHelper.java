package com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar;

import java.text.DateFormatSymbols;

/**
 * Simple helper class to work around the "last value is empty string" issue with DateFormatSymbols,
 * kept in a single location rather than throughout the various places that use the date and 
 * time display values of DateFormatSymbols.
 */
public class DateFormatSymbolsHelper {

    public static String[] getMonthStrings() {
        String[] months = new DateFormatSymbols().getMonths();
        int lastIndex = months.length - 1;
        // getMonths has a thirteenth entry, which is empty for twelve-month calendars. When it is
        // empty it is dropped, so 13 entries become 12; a non-empty last entry keeps the array
        // whole.
        if ((months[lastIndex] != null) && (months[lastIndex].length() > 0)) {
            return months; // normal case
        }

        String[] monthStrings = new String[lastIndex]; // remove the last index with the zero length string
        System.arraycopy(months, 0, monthStrings, 0, lastIndex);

        return monthStrings;
    }

    // JDK seems to return 8 entries including the zero length string at start so we need to remove first index.
    public static String[] getShortWeekdayStrings() {
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int lastIndex = weekdays.length-1;
        // Index 0 is empty because Calendar.SUNDAY is 1. Copying from index 1 turns 8 entries into
        // 7 names, starting with Sunday.
        String[] dayStrings = new String[lastIndex];
        for (int i = 0; i < lastIndex; i++) {
            dayStrings[i] = weekdays[i+1];
        }
        return dayStrings;
    }

    // JDK seems to return 8 entries including the zero length string at start so we need to remove first index.
    public static String[] getWeekdayStrings() {
        String[] weekdays = new DateFormatSymbols().getWeekdays();
        int lastIndex = weekdays.length-1;
        String[] dayStrings = new String[lastIndex];
        for (int i = 0; i < lastIndex; i++) {
            dayStrings[i] = weekdays[i+1];
        }
        return dayStrings;
    }
    // JDK seems to return 8 entries including the zero length string at start so we need to remove first index. This will
    // return the abbreviation of the weekdays e.g. Mon, Tue, Wed
    public static String[] getWeekdayInitials() {
        // Gives the same result as getShortWeekdayStrings: short names rather than single letters.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int lastIndex = weekdays.length-1;
        String[] dayStrings = new String[lastIndex];
        for (int i = 0; i < lastIndex; i++) {
            dayStrings[i] = weekdays[i+1];
        }
        return dayStrings;
    }
}
