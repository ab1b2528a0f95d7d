/*
 * Declares an event's occurrence data: the list of occurrence dates with their timing values, a
 * recurrence model, list-data listener registration, and four options that are set together
 * through setOptions and read through the matching getters.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimingValue;

import java.util.ArrayList;

import javax.swing.event.ListDataListener;

public interface OccurenceModel {

	public ArrayList getOccurenceDates();

	public TimingValue[] getTimingValues();

	/**
	 * Adding and removing dates may throw TimeIntervalException; FormattedOccurenceModel catches
	 * it and still notifies its listeners.
	 */
	public void addOccurrenceDates(EventOccurenceDate[] occurenceDates) throws TimeIntervalException;

	public void removeOccurenceDates(EventOccurenceDate[] occurenceDates) throws TimeIntervalException;

	public boolean isContiguous();

	public RecurrenceModel getRecurrenceModel();

	public void addListDataListener(ListDataListener listDataListener);

	public void removeListDataListener(ListDataListener listDataListener);

	public ListDataListener[] getListDataListeners();

	public boolean isShiftBefore();

	public boolean isSlopeGrowth();

	public int getBeforeAfterOccurences();

	public double getDurationPeriods();
	
	public void setOptions(double durationPeriods,int beforeAfterOccurences, boolean shiftBefore, boolean useGrowth);
}
