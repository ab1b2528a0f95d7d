package com.ralnoro.analytics.forecasting.swing.fstudio.calendar;

import java.util.Date;

/**
 * Contract for choosers that let the user select a day of the month.
 */

public interface CalendarChoosable
{
    /**
     * Show the calendar dialog, so the user may choose a date.
     * @return the dates the user has chosen.
     */
    public Date[] select();

    /**
     * Show the calendar dialog, passing in a date with which the user may choose.
     */
    public Date[] select(Date date);

    /**
     * Set the start date with which dates may be selected.
     */
    public void setStartDate(Date date);

    /**
     * Set the end date with which dates may be selected.
     */
    public void setEndDate(Date date);
}
