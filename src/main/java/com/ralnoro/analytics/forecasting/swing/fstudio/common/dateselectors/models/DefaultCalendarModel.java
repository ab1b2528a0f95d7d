/*
 * Supplies no date intervals and no holidays.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

public class DefaultCalendarModel implements CalendarModel {
    
    public DateInterval[] getDateIntervals() {
        
        // Callers receive null, not an empty array, so they must check before iterating.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CalendarModel#getAvailableHolidays()
     */
    public String[] getAvailableHolidays() {
        return null;
    }

}
