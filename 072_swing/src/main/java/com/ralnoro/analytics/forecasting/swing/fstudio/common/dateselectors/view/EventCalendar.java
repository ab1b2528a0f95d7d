/*
 * Opens a date selection dialog suited to an interval type and returns the dates the user picked,
 * and also the holiday names when holidays are shown. A factory stores the interval type, period
 * calculator, format, multiplier, shift, weekends and display flags. select maps the interval type
 * to its index in DateInterval.INTERVAL_NAMES and builds the matching BaseCalendarView. It shows
 * that view under the given dialog and copies out its results once show returns. The main method
 * is a small demo of that flow.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.DateInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodUtil;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuBar;

/**
 * This is the main class <code> EventCalendar </code>
 * The client program should invoke this class to get the dates and holidays
 * selected in the Calendar.
 */
public class EventCalendar {
	private static EventCalendar _eventCalendarInst;
	private String _intervalType;
	private Format _format;
	/**
	 * Number of base intervals per step. select divides 2, 4, 12, 24 or 60 by it to choose a view,
	 * so a zero multiplier throws ArithmeticException in those branches.
	 */
	private int _multiplier;
	private int _shift;
	private boolean _isHolidaysShown;
	private boolean _onlySingleValinSelViewAllowed;
	/**
	 * Only the weekday view receives this value, and the shorter getInstance leaves it null.
	 */
	private String _weekends = null;
	private IntervalPeriodCalculator _calculator = null;

	private EventCalendar(String intervalType, IntervalPeriodCalculator iCal,
			Format format, int multiplier, int shift, String weekends,
			boolean isHolidaysShown, boolean onlySingleValinSelViewAllowed) {
		_intervalType = intervalType;
		_format = format;
		_multiplier = multiplier;
		_shift = shift;
		this._isHolidaysShown = isHolidaysShown;
		this._onlySingleValinSelViewAllowed = onlySingleValinSelViewAllowed;
		_weekends = weekends;
		_calculator = iCal;
	}

	/**
	 * Same as the full factory with weekends set to null, for callers whose interval type needs no
	 * weekend setting.
	 */
	public static EventCalendar getInstance(String intervalType,
			IntervalPeriodCalculator iCal, Format format, int multiplier,
			int shift, boolean isHolidaysShown,
			boolean onlySingleValinSelViewAllowed) {
		return getInstance(intervalType, iCal, format, multiplier, shift, null,
				isHolidaysShown, onlySingleValinSelViewAllowed);
	}

	/**
	 * Builds a new EventCalendar on every call, so no settings carry over from an earlier call;
	 * the static field only ever holds the latest one.
	 */
	public static EventCalendar getInstance(String intervalType,
			IntervalPeriodCalculator iCal, Format format, int multiplier,
			int shift, String weekends, boolean isHolidaysShown,
			boolean onlySingleValinSelViewAllowed) {
		_eventCalendarInst = new EventCalendar(intervalType, iCal, format,
				multiplier, shift, weekends, isHolidaysShown,
				onlySingleValinSelViewAllowed);
		return _eventCalendarInst;
	}

	/**
	 * Returns the view's selected dates when OK was pressed, otherwise the empty array created
	 * first, never null. When holidays are shown, selectedHolidays must be a non-null list that
	 * can be changed; names are appended to what it already holds.
	 */
	public Date[] select(JDialog parent, Date defaultDate,
			List selectedHolidays) {
		Date[] selectedDates = new Date[0];
		// An interval type that matches no name leaves cnt at -1 and gets the default branch.
		int cnt = -1;
		String[] intervalArr = DateInterval.INTERVAL_NAMES;
		// The match ignores case, and assigning i = intervalArr.length ends the loop at the first
		// match. A null _intervalType throws NullPointerException here.
		for (int i = 0; i < intervalArr.length; i++) {
			if (_intervalType.equalsIgnoreCase(intervalArr[i])) {
				cnt = i;
				i = intervalArr.length;
			}
		}
		BaseCalendarView calendarView = null;
		switch (cnt) {
		case 0:
			calendarView = new YearCalendarView("", _calculator, defaultDate,
					_format, _multiplier, _shift, _onlySingleValinSelViewAllowed);
			break;
		case 1:
			// Where a branch checks divisibility, only a multiplier that divides the count evenly
			// gets the dedicated view; any other falls back to OtherIntervalsView, which is passed
			// false where the dedicated view gets _isHolidaysShown.
			if (2 % _multiplier == 0) {
				calendarView = new SemiYearCalendarView("", _calculator,
						defaultDate, _format, _multiplier, _shift,
						_isHolidaysShown, _onlySingleValinSelViewAllowed);
			} else {
				calendarView = new OtherIntervalsView("", _calculator,
						defaultDate, _format, _intervalType, _multiplier,
						_shift, false, _onlySingleValinSelViewAllowed);
			}
			break;
		case 2:
			if (4 % _multiplier == 0) {
				calendarView = new QtrCalendarView("", _calculator, defaultDate,
						_format, _multiplier, _shift, _isHolidaysShown,
						_onlySingleValinSelViewAllowed);
			} else {
				calendarView = new OtherIntervalsView("", _calculator,
						defaultDate, _format, _intervalType, _multiplier,
						_shift, false, _onlySingleValinSelViewAllowed);
			}
			break;
		case 3:
			// Worked case: multiplier 3 gives 12 % 3 = 0 and builds MonthCalendarView, while
			// multiplier 5 leaves 12 % 5 = 2 and builds OtherIntervalsView.
			if (12 % _multiplier == 0) {
				calendarView = new MonthCalendarView("", _calculator,
						defaultDate, _format, _multiplier, _shift,
						_isHolidaysShown, _onlySingleValinSelViewAllowed);
			} else {
				calendarView = new OtherIntervalsView("", _calculator,
						defaultDate, _format, _intervalType, _multiplier,
						_shift, false, _onlySingleValinSelViewAllowed);
			}
			break;
		case 4:
			if (24 % _multiplier == 0) {
				calendarView = new SemiMonthCalendarView("", _calculator,
						defaultDate, _format, _multiplier, _shift,
						_isHolidaysShown, _onlySingleValinSelViewAllowed);
			} else {
				calendarView = new OtherIntervalsView("", _calculator,
						defaultDate, _format, _intervalType, _multiplier,
						_shift, false, _onlySingleValinSelViewAllowed);
			}
			break;
		// Cases 5 to 8 build their view for any multiplier, with no divisibility check.
		case 5:
			calendarView = new TendayCalendarView("", _calculator, defaultDate,
					_format, _multiplier, _shift, _isHolidaysShown,
					_onlySingleValinSelViewAllowed);
			break;
		case 6:
			calendarView = new WeekCalendarView("", _calculator, defaultDate,
					_format, _multiplier, _shift, _isHolidaysShown,
					_onlySingleValinSelViewAllowed);
			break;
		case 7:
			calendarView = new WeekDayCalendarView("", _calculator, defaultDate,
					_format, _multiplier, _shift, _weekends, _isHolidaysShown,
					_onlySingleValinSelViewAllowed);
			break;
		case 8:
			calendarView = new DayCalendarView("", _calculator, defaultDate,
					_format, _multiplier, _shift, _isHolidaysShown,
					_onlySingleValinSelViewAllowed);
			break;
		case 9:
			if (24 % _multiplier == 0) {
				calendarView = new HourCalendarView("", _calculator,
						defaultDate, _format, _multiplier, _shift,
						_isHolidaysShown, _onlySingleValinSelViewAllowed);
			} else {
				calendarView = new OtherIntervalsView("", _calculator,
						defaultDate, _format, _intervalType, _multiplier,
						_shift, false,
						_onlySingleValinSelViewAllowed);
			}
			break;
		case 10:
			// Cases 10 and 11 both check against 60, so multipliers such as 15 or 30 pass and 7 or
			// 45 fall back.
			if (60 % _multiplier == 0) {
				calendarView = new MinuteCalendarView("", _calculator,
						defaultDate, _format, _multiplier, _shift,
						_isHolidaysShown, _onlySingleValinSelViewAllowed);
			} else {
				calendarView = new OtherIntervalsView("", _calculator,
						defaultDate, _format, _intervalType, _multiplier,
						_shift, false,
						_onlySingleValinSelViewAllowed);
			}
			break;
		case 11:
			if (60 % _multiplier == 0) {
				calendarView = new SecondCalendarView("", _calculator,
						defaultDate, _format, _multiplier, _shift,
						_isHolidaysShown, _onlySingleValinSelViewAllowed);
			} else {
				calendarView = new OtherIntervalsView("", _calculator,
						defaultDate, _format, _intervalType, _multiplier,
						_shift, false, _onlySingleValinSelViewAllowed);
			}
			break;
		default:
			calendarView = new OtherIntervalsView("", _calculator, defaultDate,
					_format, _intervalType, _multiplier, _shift, false,
					_onlySingleValinSelViewAllowed);
		}

		calendarView.setParent(parent);
		calendarView.show();

		// When OK was not pressed, the empty array is returned and selectedHolidays is left as it
		// was.
		if (calendarView.isOKpressed()) {
			selectedDates = calendarView.getselectedDates();
			if (_isHolidaysShown) {
				// get holidays
				String[] holsArr = calendarView.getSelectedHolidays();
				// Each name in the view's array is appended once, in the order the view returns
				// them.
				for (int i = 0; i < holsArr.length; i++) {
					selectedHolidays.add(holsArr[i]);
				}
			}
		}

		return selectedDates;
	}

	// main test program for demonstration..
	public static void main(String[] args) {
		final JDialog _mainFrame = new JDialog();
		_mainFrame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		_mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				_mainFrame.dispose();
			}
		});

		JMenuBar menuBar = new JMenuBar();

		if (menuBar != null) {
			_mainFrame.setJMenuBar(menuBar);
		}
		_mainFrame.pack();
		_mainFrame.setTitle("Demo Parent");
		_mainFrame.show();

		// INTERVAL_NAMES[3] takes case 3 in select, and 12 % 1 is 0, so MonthCalendarView is
		// shown; holidays are off, so holsList stays empty.
		EventCalendar eventCalendar = EventCalendar
				.getInstance(DateInterval.INTERVAL_NAMES[3], IntervalPeriodUtil
						.getInstance(), DateFormat.getDateTimeInstance(), 1, 1,
						false, true);
		List holsList = new ArrayList();
		Date[] dates = eventCalendar
				.select(_mainFrame, new Date(), holsList);
		if (dates != null){
			System.out.println("List of selected Dates :");
			for (int i=0; i<dates.length; i++)
				System.out.println(dates[i]);
		}
		System.out.println("-------------------------------------------------------------------------");
		if (holsList != null && holsList.size()>0){
			System.out.println("List of selected Holidays :");
			for (int i=0; i<holsList.size();i++)
				System.out.println(holsList.get(i));
		}
	}
}
