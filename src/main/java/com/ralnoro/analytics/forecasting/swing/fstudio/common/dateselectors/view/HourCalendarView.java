/*
 * Builds an hour-level date picker from a month combo, day and year spinners, and a list of
 * two-digit hour labels taken from an HourInterval. Pressing the calendar shuttle button merges
 * the chosen year, month and day with each selected hour into Dates and adds them to the
 * selected-dates list model. getAllCalendarControls creates the interval and every control field,
 * so the button action and the focus policy depend on it having run first. The optional holiday
 * section changes the grid height of the selected-dates view and the forward and backward tab
 * order.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.HourInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.TimeElement;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HourCalendarView extends BaseCalendarView {
	/**
	 * Rebuilt on each call to getAllCalendarControls from the current date, multiplier and shift;
	 * initControls reads its time elements to fill the hour list.
	 */
	private HourInterval _hourInterval;
	private JScrollPane _hourScroll;
	private JList _hourList;
	private JSpinner _hourSpinner;

	private JComboBox _monthCombo;
	private JSpinner _daySpinner;
	private JSpinner _yearSpinner;

	public HourCalendarView(String title, IntervalPeriodCalculator calculator, Date startDate, Format dateFormatter, int multiplier, int shift,
			boolean isHolsAdded,boolean onlySingleValinSelViewAllowed) {
		super(title, calculator, startDate, dateFormatter, multiplier, shift, isHolsAdded,onlySingleValinSelViewAllowed);
	}

	/**
	 * The hour list holds formatted strings rather than Dates, so doCalendarControlBtnAction has
	 * to parse each selected entry back into an int hour.
	 */
	private void initControls() {
		SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
		// Formatting in GMT makes the label depend only on the millisecond value, whatever the
		// local zone; for example, a value of 7200000 always renders as "02".
		hourFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		TimeElement[] telems = _hourInterval.getTimeElements();
		String secondsList[] = new String[telems.length];
		for (int i = 0; i < secondsList.length; i++) {
			Date date = new Date(telems[i].getValue());
			secondsList[i] = hourFormat.format(date);
		}

		_hourList = new JList(secondsList);
		// The selection listener is not registered until registerHourList runs at the end of
		// doLayout, so this default selection fires nothing and the shuttle button is enabled by
		// hand to match it.
		_hourList.setSelectedIndex(0);
		getCalendarControlShuttleBtn().setEnabled(true);

		_hourScroll = new JScrollPane(_hourList);
	}

	protected JPanel getAllCalendarControls() {
		// This must happen before doLayout, because doLayout calls initControls, which reads
		// _hourInterval.
		_hourInterval = new HourInterval(_calculator, _currentDate, _multiplier, _shift);
		JPanel mainPanel = new JPanel();
		doLayout(mainPanel);

		// Adjust the day control settings
		CalendarElementFactory.adjustDayControlForMonth(_daySpinner, _yearSpinner, _monthCombo);
		return mainPanel;
	}

	private void doLayout(JPanel panel) {

		// top-left
		JLabel dateLbl = CalendarElementFactory.createMonthLabel();
		GridBag.addTo(panel, dateLbl, 0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9, 9, 1, 0));
		JLabel hrLbl = CalendarElementFactory.createHourLabel();
		GridBag.addTo(panel, hrLbl, 2, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(9, 0, 1, 0));
		// The selected-dates view spans rows 0–7 when holiday rows 6 and 7 are present, and only
		// rows 0–5 otherwise.
		int gridH = 8;

		if (!_isHolidaysAdded) {
			gridH = 6;
		}

		// right panel
		GridBag.addTo(panel, getSelectedDatesView().getViewComponent(), 4, 0, 1, gridH, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));

		// The cast relies on the factory returning a JComboBox for this argument; the day and year
		// spinners below rely on the same kind of cast.
		_monthCombo = (JComboBox) CalendarElementFactory.createControl(3, _currentDate);
		dateLbl.setLabelFor(_monthCombo);
		GridBag.addTo(panel, _monthCombo, 0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 6, 12));

		// initialize the hour list.
		initControls();
		// _hourList and _hourScroll exist only after initControls, so this call and the add below
		// must stay after it.
		hrLbl.setLabelFor(_hourList);
		// The hour list spans rows 1–5 in column 2, beside the month, day and year controls in
		// column 0.
		GridBag.addTo(panel, _hourScroll, 2, 1, 1, 5, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 6, 12));
		GridBag.addTo(panel, getCalendarControlShuttleBtn(), 3, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

		// spinner control panel
		JLabel dayLbl = CalendarElementFactory.createDayLabel();
		GridBag.addTo(panel, dayLbl, 0, 2, 1, 1, 1.0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 1, 42));
		_daySpinner = (JSpinner) CalendarElementFactory.createControl(8, _currentDate);

		dayLbl.setLabelFor(_daySpinner);
		GridBag.addTo(panel, _daySpinner, 0, 3, 1, 1, 1.0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 0, 42));

		JLabel yearLbl = CalendarElementFactory.createYearLabel();
		GridBag.addTo(panel, yearLbl, 0, 4, 1, 1, 0.1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 1, 42));
		_yearSpinner = (JSpinner) CalendarElementFactory.createControl(0, _currentDate);
		yearLbl.setLabelFor(_yearSpinner);
		GridBag.addTo(panel, _yearSpinner, 0, 5, 1, 1, 0.1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 0, 42));

		// spinner control panel ends
		if (_isHolidaysAdded) {
			// The holiday label, list and shuttle button take rows 6 and 7, which is why gridH is
			// 8 in this case.
			GridBag.addTo(panel, new JSeparator(), 0, 6, 4, 1, 1.0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 0, 0));
			// second panel
			GridBag.addTo(panel, getHolidayListView().getHolidayLabel(), 2, 6, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(9, 0, 1, 0));
			GridBag.addTo(panel, getHolidayListView().getHolidayScroll(), 2, 7, 1, 1, 1.0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
					new Insets(0, 0, 9, 12));
			GridBag.addTo(panel, getHolidayListView().getHolidayShuttleBtn(), 3, 7, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0));
		}
		// Registered last, so the listener reacts only to later selection changes. It keeps the
		// shuttle button enabled exactly while at least one hour is selected.
		registerHourList();
	}

	private void registerHourList() {
		_hourList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				getCalendarControlShuttleBtn().setEnabled(!lsm.isSelectionEmpty());
			}
		});
	}

	/**
	 * Year, month and day are read separately from the year spinner Date, the month combo Date and
	 * the day spinner number. Each selected hour then produces one Date; for example, selecting
	 * "03" and "15" adds two Dates that differ only in HOUR_OF_DAY (3 and 15).
	 */
	protected void doCalendarControlBtnAction(ActionEvent e) {
		Calendar myCal = GMTCalendar.getInstance();
		Date currDate = null;
		Date myDate = (Date) _yearSpinner.getValue();
		// currDate keeps the year spinner's Date, because myDate is reassigned to the month combo
		// value just below.
		currDate = myDate;
		myCal.setTime(myDate);
		int year = myCal.get(Calendar.YEAR);

		myDate = (Date) _monthCombo.getSelectedItem();
		myCal.setTime(myDate);
		int month = myCal.get(Calendar.MONTH);

		Number dayValue = (Number) _daySpinner.getValue();
		int day = dayValue.intValue();

		Object[] hourDateObj = _hourList.getSelectedValues();

		// When there is no selected list, nothing is added and the delete button is left
		// untouched.
		if (getSelectedDatesView().getSelectedList() != null) {
			CustomSortedListModel model = getSelectedDatesView().getSelectedListModel();
			String hourStr;
			for (int i = 0; i < hourDateObj.length; i++) {
				hourStr = (String) hourDateObj[i];
				int hour = Integer.parseInt(hourStr);
				// Resetting to the year spinner's Date on every pass means minutes, seconds and
				// milliseconds come from that Date, and no hour carries over from the previous
				// pass.
				myCal.setTime(currDate);
				myCal.set(Calendar.YEAR, year);
				myCal.set(Calendar.MONTH, month);
				myCal.set(Calendar.DAY_OF_MONTH, day);
				myCal.set(Calendar.HOUR_OF_DAY, hour);
				model.addElement(myCal.getTime());
			}

			// getSize counts every entry in the model, not just this batch, so the first entry is
			// auto-selected only when the list ends up with exactly one element.
			if (model.getSize() == 1) {
				getSelectedDatesView().getSelectedList().setSelectedIndex(0);
			}
			getSelectedDatesView().getSelViewDeleteShuttleBtn().setEnabled(true);
		}
	}

	/**
	 * A new policy instance is returned on each call, so the fromHolidaysView flag starts out
	 * false each time.
	 */
	protected FocusTraversalPolicy getFocusTraversalPolicy() {
		return new HourViewFocusTraversalPolicy();
	}

	/**
	 * Both tooltip strings come from the resource bundle rb, under keys specific to the hour view.
	 */
	protected String getRemoveSelDateToolTipStr() {
		return rb.getString("HourCalendarView.removeDates.tooltip.txt");
	}

	protected String getSelDateBtnToolTipStr() {
		return rb.getString("HourCalendarView.selDates.tooltip.txt");
	}

	/**
	 * Defines a fixed tab cycle: month, day, year, hour list, calendar shuttle, selected list,
	 * delete button, the holiday list and its shuttle when holidays are added, OK or Cancel, Help,
	 * and back to month.
	 */
	private class HourViewFocusTraversalPolicy extends FocusTraversalPolicy {
		/* Flag to indicate if the component is from the holidays view */
		private boolean fromHolidaysView = false;

		public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
			if (aComponent == _monthCombo) {
				// Spinners are compared through their editor's first child, because focus lands in
				// the editor's text component and not on the JSpinner itself.
				return _daySpinner.getEditor().getComponent(0);
			} else if (aComponent == _daySpinner.getEditor().getComponent(0)) {
				return _yearSpinner.getEditor().getComponent(0);
			} else if (aComponent == _yearSpinner.getEditor().getComponent(0)) {
				return _hourList;
			} else if (aComponent == _hourList) {
				return getCalendarControlShuttleBtn();
			} else if (aComponent == getCalendarControlShuttleBtn()) {
				fromHolidaysView = false;
				return getSelectedDatesView().getSelectedList();
			} else if (aComponent == getSelectedDatesView().getSelectedList()) {
				// The delete button is visited only while it is enabled. Otherwise focus moves to
				// the holiday list if it has not been visited yet, or else to OK, falling back to
				// Cancel when OK is disabled.
				if (getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled()) {
					return getSelectedDatesView().getSelViewDeleteShuttleBtn();
				} else if (!fromHolidaysView && _isHolidaysAdded) {
					return getHolidayListView().getHolidayList();
				} else {
					if (getOkBtn().isEnabled()) {
						return getOkBtn();
					} else {
						return getCancelBtn();
					}
				}
			} else if (aComponent == getSelectedDatesView().getSelViewDeleteShuttleBtn()) {
				// Coming from the holidays, or with no holiday section at all, focus leaves the
				// selection area for OK or Cancel.
				if (fromHolidaysView) {
					if (getOkBtn().isEnabled()) {
						return getOkBtn();
					} else {
						return getCancelBtn();
					}
				} else if (!_isHolidaysAdded) {
					if (getOkBtn().isEnabled()) {
						return getOkBtn();
					} else {
						return getCancelBtn();
					}
				} else {
					return getHolidayListView().getHolidayList();
				}
			} else if (_isHolidaysAdded && (aComponent == getHolidayListView().getHolidayList())) {
				return getHolidayListView().getHolidayShuttleBtn();
			} else if (_isHolidaysAdded && (aComponent == getHolidayListView().getHolidayShuttleBtn())) {
				fromHolidaysView = true;
				return getSelectedDatesView().getSelectedList();
			} else if (aComponent == getOkBtn()) {
				return getCancelBtn();
			} else if (aComponent == getCancelBtn()) {
				return getHelpBtn();
			} else if (aComponent == getHelpBtn()) {
				return _monthCombo;
			} else {
				// Any component not listed here restarts the cycle at the month combo.
				return _monthCombo;
			}
		}

		@Override
		public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
			if (aComponent == _monthCombo) {
				return getHelpBtn();
			} else if (aComponent == getHelpBtn()) {
				return getCancelBtn();
			} else if (aComponent == getCancelBtn()) {
				// Backward from Cancel skips the holiday controls and goes to the first enabled
				// control among OK and the delete button, ending at the selected list.
				if (getOkBtn().isEnabled()) {
					return getOkBtn();
				} else if (getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled()) {
					return getSelectedDatesView().getSelViewDeleteShuttleBtn();
				} else {
					return getSelectedDatesView().getSelectedList();
				}
			} else if (aComponent == getOkBtn()) {
				if (getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled()) {
					return getSelectedDatesView().getSelViewDeleteShuttleBtn();
				} else {
					return getSelectedDatesView().getSelectedList();
				}
			} else if (aComponent == getSelectedDatesView().getSelViewDeleteShuttleBtn()) {
				return getSelectedDatesView().getSelectedList();
			} else if (aComponent == getSelectedDatesView().getSelectedList()) {
				// This mirrors the forward path: focus returns to whichever shuttle button led to
				// the selected list.
				if (fromHolidaysView && _isHolidaysAdded) {
					return getHolidayListView().getHolidayShuttleBtn();
				} else {
					return getCalendarControlShuttleBtn();
				}
			} else if (_isHolidaysAdded && (aComponent == getHolidayListView().getHolidayShuttleBtn())) {
				return getHolidayListView().getHolidayList();
			} else if (_isHolidaysAdded && (aComponent == getHolidayListView().getHolidayList())) {
				return getCalendarControlShuttleBtn();
			} else if (aComponent == getCalendarControlShuttleBtn()) {
				return _hourList;
			} else if (aComponent == _hourList) {
				return _yearSpinner.getEditor().getComponent(0);
			} else if (aComponent == _yearSpinner.getEditor().getComponent(0)) {
				return _daySpinner.getEditor().getComponent(0);
			} else if (aComponent == _daySpinner.getEditor().getComponent(0) ) {
				return _monthCombo;
			} else {
				// Any component not listed here steps back to Help, the last component in the
				// cycle.
				return getHelpBtn();
			}
		}

		@Override
		public Component getDefaultComponent(Container focusCycleRoot) {
			// The default and first components are the month combo and the last is Help, matching
			// the forward wrap from Help to the month combo.
			return _monthCombo;
		}

		public Component getFirstComponent(Container focusCycleRoot) {
			return _monthCombo;
		}

		public Component getLastComponent(Container focusCycleRoot) {
			return getHelpBtn();
		}
	}
}
