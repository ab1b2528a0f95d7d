/*
 * Filters a list of holidays down to those whose date in one selected year lies inside a start and
 * end window, and serves the result as a Swing list model. The constructor picks the year from
 * startDate. stateChanged, listening to a SpinnerDateModel, switches the year. Either path
 * rebuilds availableHolidayList through setSelectedYear, and getElementAt and getSize read that
 * list.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * @todo This class is too dependant on the objects it is listening to
 */
public class HolidayListModel extends AbstractListModel implements ChangeListener {
	private List availableHolidayList;
	private List holidayList;
	private Date startDate;
	private Date endDate;
	private int year;
	
	private EventRepositoryHolder eventRepositoryHolder;
	
	public HolidayListModel(List holidayList, Date startDate, Date endDate) {
		this.holidayList = holidayList;
		this.startDate = startDate;
		this.endDate = endDate;
		
		// The default year comes from startDate; when startDate is null the constructor does no
		// filtering.
		if (startDate != null) { // default selected year will be first for the time interval.
			Calendar calendar = GMTCalendar.getInstance(); 
			calendar.setTime(startDate);
			setSelectedYear(calendar.get(Calendar.YEAR));
		}
	}

	private Date getStartDate() {
		return startDate;
	}
	
	private Date getEndDate() {
		return endDate;
	}
	
	/**
	 * The year must be stored first, because calculateAvailableHolidays reads it back through
	 * getSelectedYear.
	 */
	private void setSelectedYear(int year) {
		this.year = year;
		calculateAvailableHolidays();
	}
	
	private int getSelectedYear() {
		return this.year;
	}
	
	private void calculateAvailableHolidays() {
		int year = getSelectedYear();
		
		availableHolidayList = new ArrayList();
		for (int i = 0; i < holidayList.size(); i++) {
			EventOccurenceHoliday holiday = (EventOccurenceHoliday)holidayList.get(i);
			Date date = holiday.getDate(year);
			
			boolean passesLowerDateLimit = true;
			boolean passesUpperDateLimit = true;
			
			if (date == null) {
				continue; // Skip this date.
			}
			
			// Both bounds are inclusive and a null bound is open. With start 2020-03-01 and end
			// 2021-02-28 in year 2020, a holiday falling on 2020-12-25 is kept and one on
			// 2020-01-01 is dropped for comparing below the start.
			if (startDate == null) {
				passesLowerDateLimit = true;
			} else if (date.compareTo(startDate) < 0) {
				passesLowerDateLimit = false;
			} else {
				passesLowerDateLimit = true;
			}
			
			if (endDate == null) {
				passesUpperDateLimit = true;
			} else if (date.compareTo(endDate) > 0) {
				passesUpperDateLimit = false;
			} else {
				passesUpperDateLimit = true;
			}
			
			if (passesLowerDateLimit && passesUpperDateLimit) {
				availableHolidayList.add(holiday);
			}
		}		
	}
	
	public Object getElementAt(int index) {
		return availableHolidayList.get(index);
	}

	public int getSize() {
		return availableHolidayList.size();
	}

	/**
	 * The event source must be a SpinnerDateModel. Only the year of its date is used, so moving
	 * day or month within a year gives the same list.
	 */
	public void stateChanged(ChangeEvent e) {
		SpinnerDateModel model = (SpinnerDateModel)e.getSource(); 
		Date selectedDate = model.getDate();
		
		Calendar calendar = GMTCalendar.getInstance(); 
		calendar.setTime(selectedDate);
		
		setSelectedYear(calendar.get(Calendar.YEAR));		
	}
}
