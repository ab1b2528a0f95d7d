package com.ralnoro.analytics.forecasting.swing.fstudio.calendar;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Helper class specifying mappings of holiday name to default month/day,
 * so that for any year the holiday falls on the same month and day.
 */

public class CustomHolidaysHelper
{
    /**
     * Keys are holiday names and values hold that holiday's month and day. GregorianCalendar
     * months are zero-based, so 11 is December, 10 is November and 6 is July. The year 2004 only
     * seeds the calendars; getDate replaces it.
     */
    private static HashMap holidayMap = new HashMap();
    static
    {
        // Fill the map with holiday names and their default month/days

        // Christmas Day
        holidayMap.put("Christmas Week", new GregorianCalendar(2004, 11, 25));

        // Dragon Festival; falls during the summer.
        holidayMap.put("Dragon Festival Week - China", new GregorianCalendar(2004, 6, 22));

        // Thanksgiving
        holidayMap.put("Thanksgiving Week", new GregorianCalendar(2004, 10, 25));

        // Independence Day
        holidayMap.put("Independence Day Week", new GregorianCalendar(2004, 6, 04));
    }

    /**
     * Gets the date of a given holiday in a given year.
     * @param holidayName   The holiday name, e.g. "Christmas Week".
     * @param year          The calendar year for which the date is needed.
     * @return              The date on which the passed holiday falls, or null
     *                      if the holiday is unknown.
     */
    public static Date getDate(String holidayName, int year)
    {
        Date date = null;
        GregorianCalendar cal = (GregorianCalendar)holidayMap.get(holidayName);

        if (cal != null)
        {
            // This sets the year on the calendar stored in the map, so the entry keeps the last
            // year asked for while its month and day stay fixed. For example, "Christmas Week"
            // with 2010 gives 25 December 2010 at midnight.
            cal.set(GregorianCalendar.YEAR, year);
            date = cal.getTime();
        }

        return date;
    }

    // Helper class
    private CustomHolidaysHelper() {}
}
