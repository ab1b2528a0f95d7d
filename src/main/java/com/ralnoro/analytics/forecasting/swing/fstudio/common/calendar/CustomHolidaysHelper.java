/*
 * Looks up a named holiday's month and day in a fixed table and returns that date in the requested
 * year. An unknown name gives null.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class CustomHolidaysHelper {

    /**
     * Keys are holiday names; each value is a calendar whose month and day are used, with its year
     * replaced on every lookup.
     */
    private static HashMap holidayMap = new HashMap();

    static {
        holidayMap.put("Christmas Week", new GregorianCalendar(2004, (12-1), 25));
        holidayMap.put("Dragon Festival Week - China", new GregorianCalendar(2004, (7-1), 22));
        holidayMap.put("Thanksgiving Week", new GregorianCalendar(2004, (11-1), 25));
        holidayMap.put("Independence Day Week", new GregorianCalendar(2004, (7-1), 04));
    }

	public static Date getDate(String holidayName, int year) {
		GregorianCalendar cal = (GregorianCalendar)holidayMap.get(holidayName);
		Date date = null;
		if (cal != null) {
			// The stored calendar is changed in place and keeps the last year asked for; each call
			// sets the year again before reading the time.
			cal.set(GregorianCalendar.YEAR, year);
			date = cal.getTime();
		}
		return date;
	}

	private CustomHolidaysHelper() {
	}
}
