package com.ralnoro.analytics.forecasting.swing.fstudio.calendar;

import java.text.DateFormatSymbols;

/**
 * Helper class for obtaining month and weekday string arrays.
 */

public class DateFormatSymbolsHelper
{
    /**
     * Get month string values.  A trailing empty entry in the array
     * is dropped.
     */
    public static String[] getMonthStrings()
    {
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] temp = symbols.getMonths();
        int len = temp.length;
        String[] monthStrings;


        monthStrings = temp; // temp contains months possibly plus an empty entry
        // getMonths has a 13th slot for thirteen-month calendars, which is empty for Gregorian
        // locales. Dropping it leaves 12 names.
        if (temp[len-1] == null || temp[len-1].length() <= 0) // last entry is empty
        {
            monthStrings = new String[len-1];
            System.arraycopy(temp, 0, monthStrings, 0, len-1);
        }

        return monthStrings;
    }

    /**
     * Get short day-of-week string values, skipping the unused first entry
     * of the array.
     */
    public static String[] getShortWeekdayStrings()
    {
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] temp = symbols.getShortWeekdays();
        int len = temp.length;
        // Weekday arrays are indexed by Calendar.SUNDAY (1) through SATURDAY (7), and index 0 is
        // empty. Shifting by one gives 7 entries with Sunday at index 0.
        String[] dayStrings = new String[len-1];

        for (int i = 0; i < len-1; i++)
        {
            dayStrings[i] = temp[i+1];
        }
        return dayStrings;
    }

    /**
     * Get day-of-week string values, skipping the unused first entry
     * of the array.
     */
    public static String[] getWeekdayStrings()
    {
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] temp = symbols.getWeekdays();
        int len = temp.length;
        String[] dayStrings = new String[len-1];

        for (int i = 0; i < len-1; i++)
        {
            dayStrings[i] = temp[i+1];
        }
        return dayStrings;
    }

    /**
     * Get day-of-week initials, skipping the unused first entry of the array
     * and returning just the left-most letter.
     */
    public static String[] getWeekdayInitials()
    {
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] temp = symbols.getShortWeekdays();
        int len = temp.length;
        String[] dayArray = new String[len-1];

        for (int i = 0; i < len-1; i++)
        {
            // This takes the first letter, so "Tue" and "Thu" both become "T". An empty short name
            // would throw.
            dayArray[i] = temp[i+1].substring(0,1);
        }
        return dayArray;
    }
}
