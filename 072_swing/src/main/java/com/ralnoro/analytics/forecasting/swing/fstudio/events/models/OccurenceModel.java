package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.TimeIntervalException;
import com.ralnoro.analytics.forecasting.events.TimingValue;

import java.util.ArrayList;

import javax.swing.event.ListDataListener;

/**
 * OccurenceModel is responsible for
 *     - Managing occurencies dates against
 *     - Creation of timing values
 *     - Maintaining a ListDataListenerList of ChangeListeners.
 */
public interface OccurenceModel
{

    /**
     * Get the occurence dates.
     *
     * @return ArrayList the Array List of occurence dates.
     */
    public ArrayList getOccurenceDates();

    /**
     * Get the timing values.
     *
     * @return TimingValue[] the occurence timings.
     */
    public TimingValue[] getTimingValues();

    // Setters
    /**
     * Add the specified occurence dates.
     */
    public void addOccurrenceDates(EventOccurenceDate[] dates) throws
        TimeIntervalException;

    /**
     * Remove the specified occurence dates.
     *
     * @param dates the occurence date.
     */
    public void removeOccurenceDates(EventOccurenceDate[] dates) throws
        TimeIntervalException;

    /**
     * Is Contiguous
     * @return boolean
     */
    public boolean isContiguous();

    /**
     * Return the instance of the recurrence model.
     *
     * @return the recurrent model
     */
    public RecurrenceModel getRecurrenceModel();

    /**
     * Add a ListDataListener to the array
     *
     * @param l
     */
    public void addListDataListener(ListDataListener l);

    /**
     * Remove a ListDataListener to the array
     *
     * @param l
     */
    public void removeListDataListener(ListDataListener l);

    /**
     * Return the ListDataListner list.
     */
    public ListDataListener[] getListDataListeners();

    /**
     * Get the value of shiftBefore.
     * @return value of shiftBefore.
     */
    public boolean isShiftBefore();

    /**
     * Get the value of growthIndicator.
     * @return value of growthIndicator.
     */
    public boolean isSlopeGrowth();

    /**
     * Get the value of beforeAfterOccurences.
     * @return value of beforeAfterOccurences.
     */
    public int getBeforeAfterOccurences();

    /**
     * Get the value of durationPeriods.
     * @return value of durationPeriods.
     */
    public int getDurationPeriods();

    /**
     * Sets the shift and slope actions and the duration and before/after limits
     * @param beforeAfterOccurences
     * @param durationPeriods
     * @param shiftBefore
     * @param growthIndicator
     */
    public void setOptions(int beforeAfterOccurences, int durationPeriods,
                           boolean shiftBefore, boolean growthIndicator);
}
