package com.ralnoro.analytics.ui;

import java.util.Calendar;
import java.util.Date;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Presents a month as a grid of Dates, with seven columns per week and one row per week.
 */
public class CalendarTableModel implements TableModel {
	/**
	 * A negative value makes the row count follow the calendar's month.
	 */
	public static int DEFAULT_WEEKS = -1;

	private int _weeks;
	private Calendar _calendar;
	private EventListenerList _listenerList;

	public CalendarTableModel() {
		this(null);
	}

	public CalendarTableModel(Calendar calendar) {
		this(calendar, DEFAULT_WEEKS);
	}

	public CalendarTableModel(Calendar calendar, int weeks) {
		// The calendar is set first because getMaxWeeks needs it to derive the default row count.
		setCalendar(calendar);
		setMaxWeeks(weeks);
	}

	/*
	 * Compute the date of the Calendar (month set by setCalendar()) given a
	 * row and column. Column 0 is sunday.
	 *
	 * @see javax.swing.table.TableModel#getValueAt(int,int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The model's calendar is cloned so that reading a cell never changes it.
		Calendar c = (Calendar) getCalendar().clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		int currentDayOfYear = c.get(Calendar.DAY_OF_YEAR);
		int currentDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		int maxDaysInWeek = c.getMaximum(Calendar.DAY_OF_WEEK);
		c = (Calendar) getCalendar().clone();
		// Moves to the column's weekday in the week of the month's first day, then adds one week
		// per row. If the 1st is day 100, a Wednesday (4), cell (0,0) is 100+1-4 = 97 and cell
		// (1,0) is 104.
		int dayInYear = currentDayOfYear
				+ (columnIndex + 1 - currentDayOfWeek)
				+ maxDaysInWeek * rowIndex;
		// Values outside the year roll into the adjacent year under Calendar's default lenient
		// mode.
		c.set(Calendar.DAY_OF_YEAR, dayInYear);
		return c.getTime();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
	 */
	public void setValueAt(Object obj, int rowIndex, int columnIndex) {
		// Cells cannot be edited directly
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return getMaxWeeks();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return 7; // Days of the week, Sunday to Saturday
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int columnIndex) {
		return Date.class;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int columnIndex) {
		return (columnIndex + 1) + "";
	}


	///////////////////////////////////////////////////////////////
	//  Public API
	///////////////////////////////////////////////////////////////

	/**
	 * Set the maximum number of weeks shown in the calendar. The
	 * default is to show the number of weeks in the month.
	 *
	 * @param weeks the number of weeks to show
	 */
	// Setting the value fires a table change event
	public void setMaxWeeks(int weeks) {
		// The new value is compared with the effective count. Setting a value equal to the derived
		// count leaves _weeks negative, so it keeps tracking the month.
		int w = getMaxWeeks();
		if (w != weeks) {
			_weeks = weeks;
			fireTableChanged(new TableModelEvent(this));
		}
	}

	/*
	 * Get the maximum number of weeks shown in the calendar.
	 *
	 * @return the number of roews to show
	 */
	public int getMaxWeeks() {
		if (_weeks < 0) {
			Calendar c = (Calendar) getCalendar().clone();
			// Uses the calendar's own first-day-of-week setting, so the result is 4 to 6 depending
			// on the month.
			return c.getActualMaximum(Calendar.WEEK_OF_MONTH);
		}
		return _weeks;
	}

	/**
	 * Check if the cell specified belongs to the calendar's month, start out
	 * conservative with only the calendars month shown.
	 *
	 * @return boolean <code>true</code> if the cell is in the calendar's month
	 */
	public boolean isInCurrentMonth(int rowIndex, int columnIndex) {
		Calendar c = (Calendar) getCalendar().clone();
		int month = c.get(Calendar.MONTH);

		// Rows map to week of month and columns to day of week. Cells before the 1st or after the
		// last day fall in another month.
		c.set(Calendar.WEEK_OF_MONTH, rowIndex + 1);
		c.set(Calendar.DAY_OF_WEEK, columnIndex + 1);

		return month == c.get(Calendar.MONTH);
	}


	///////////////////////////////////////////////////////////////
	//  TableModel Event Routines
	///////////////////////////////////////////////////////////////

	protected EventListenerList getEventListenerList() {
		if (_listenerList == null) {
			_listenerList = new EventListenerList();
		}
		return _listenerList;
	}


	public void addTableModelListener(TableModelListener l) {
		getEventListenerList().add(TableModelListener.class, l);
		// Ensure all the table cells are painted.
		l.tableChanged(new TableModelEvent(this));
	}


	public void removeTableModelListener(TableModelListener l) {
		getEventListenerList().remove(TableModelListener.class, l);
	}


	protected void fireTableChanged(TableModelEvent event) {
		// Guaranteed to return a non-null array
		Object[] listeners = getEventListenerList().getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TableModelListener.class) {
				((TableModelListener) listeners[i + 1]).tableChanged(event);
			}
		}
	}


	///////////////////////////////////////////////////////////////
	//  Calendar
	///////////////////////////////////////////////////////////////

	/*
	 * Set the calendar shown in the panel. Once the calendar is set the
	 * UI will change to reflect the calendar's starting date.
	 *
	 * @param calendar the selected date in the panel
	 * @see java.util.Calendar
	 */
	protected void setCalendar(Calendar calendar) {
		// Never null here. Passing null stores null, and the next read replaces it with a fresh
		// current-date calendar.
		Calendar c = getCalendar();
		// Setting the Calendar fires a table change event
		if (!c.equals(calendar)) {
			_calendar = calendar;
			fireTableChanged(new TableModelEvent(this));
		}
	}

	/*
	 * Get the calendar currently used to bound the panel.
	 *
	 * @return Calendar currently shown
	 */
	protected Calendar getCalendar() {
		if (_calendar == null) {
			// This defaults to the current date and time in the default time zone and locale.
			_calendar = Calendar.getInstance();
		}
		return _calendar;
	}

}
