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
 * Model for list of holidays filtered by date and is also used as
 * the source for selecting an event holiday.
 *
 */
public class HolidayListModel extends AbstractListModel implements ChangeListener
{
	/** combined holiday list */
	private List holidayList;

	/** available holidays list */
	private List availableHolidayList;

	private Date startDate;

	private Date endDate;

	private int year;

	private EventRepositoryHolder eventRepositoryHolder;

	public HolidayListModel (List holidayList, Date startDate, Date endDate)
	{
		this.holidayList = holidayList;
		this.startDate = startDate;
		this.endDate = endDate;

		// availableHolidayList is built only by setSelectedYear. Without a start date it stays
		// unset until stateChanged supplies a year.
		if (startDate != null)
		{
			// The year is taken in GMT, so a date near midnight at a year boundary counts toward
			// its GMT year.
			Calendar calendar = GMTCalendar.getInstance();
			calendar.setTime(startDate);
			setSelectedYear(calendar.get(Calendar.YEAR));
		}
	}

	private Date getStartDate()
	{
		return startDate;
	}

	private Date getEndDate()
	{
		return endDate;
	}

	private void setSelectedYear(int year)
	{
		this.year = year;

		calculateAvailableHolidays();
	}

	private int getSelectedYear()
	{
		return year;
	}

	private void calculateAvailableHolidays()
	{
		int selectedYear = getSelectedYear();

		availableHolidayList = new ArrayList();

		for (int i = 0; i < holidayList.size(); i++)
		{
			EventOccurenceHoliday holiday = (EventOccurenceHoliday) holidayList.get(i);
			// A null date means the holiday has no occurrence in that year, and it is skipped.
			Date holidayDate = holiday.getDate(selectedYear);

			if (holidayDate != null)
			{
				boolean startFlag = true;
				boolean endFlag = true;

				//Is holiday on or after the start date
				if (startDate == null)
					startFlag = true;
				else if (holidayDate.compareTo(startDate) >= 0)
					startFlag = true;
				else
					startFlag = false;

				//Is holiday on or before the end date
				if (endDate == null)
					endFlag = true;
				else if (holidayDate.compareTo(endDate) <= 0)
					endFlag = true;
				else
					endFlag = false;

				//Is holiday within the slected range
				if (startFlag && endFlag)
					availableHolidayList.add(holiday);
			}
		}
	}

	/**
	 * get element at index
	 */
	public Object getElementAt(int index)
	{
		return availableHolidayList.get(index);
	}

	/**
	 * get list size
	 */
	public int getSize()
	{
		return availableHolidayList.size();
	}

	public void stateChanged(ChangeEvent e)
	{
		// The source must be a SpinnerDateModel. The holiday list is rebuilt for the newly
		// selected year, read in GMT.
		SpinnerDateModel model = (SpinnerDateModel) e.getSource();
		Date selectedDate = (Date)model.getDate();

		Calendar calendar = GMTCalendar.getInstance();
		calendar.setTime(selectedDate);
		setSelectedYear(calendar.get(Calendar.YEAR));
	}

}
