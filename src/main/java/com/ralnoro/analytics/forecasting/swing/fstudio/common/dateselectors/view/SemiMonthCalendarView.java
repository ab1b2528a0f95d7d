/*
 * Semi-monthly form of the calendar dialog: the user picks a semi-month period from a combo box
 * and a year from a spinner. The add button merges the two into one date and puts it into the
 * shared SelectedDatesView. getAllCalendarControls builds a SemiMonthInterval from the inherited
 * calculator, current date, multiplier and shift, and the layout then fills the combo from that
 * interval's time elements. When holidays are enabled, a separator, the holiday list and its
 * shuttle button appear below the year spinner. A custom focus policy walks the controls in a
 * fixed cycle, branching on which buttons are enabled and on whether holidays are shown.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.SemiMonthInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.TimeElement;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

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

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class SemiMonthCalendarView extends BaseCalendarView {

	private SemiMonthInterval _semiMonthInterval;
	private JComboBox _monthCombo;
	private JSpinner _yearSpinner;

	public SemiMonthCalendarView(String title,
			IntervalPeriodCalculator calculator, Date startDate,
			Format dateformatter, int multiplier, int shift,
			boolean isHolsAdded, boolean onlySingleValinSelViewAllowed) {
		super(title, calculator, startDate, dateformatter, multiplier, shift,
				isHolsAdded, onlySingleValinSelViewAllowed);
	}

	protected JPanel getAllCalendarControls() {

		// The interval must exist before doLayout runs, since initControls reads its time elements
		// to fill the combo.
		_semiMonthInterval = new SemiMonthInterval(_calculator, _currentDate,
				_multiplier, _shift);
		JPanel mainPanel = new JPanel();
		doLayout(mainPanel);
		return mainPanel;
	}

	private void initControls() {
		TimeElement[] telems = _semiMonthInterval.getTimeElements();
		String[] secondsList = new String[telems.length];
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
		for (int i = 0; i < telems.length; i++) {
			// Each time element's value is used as milliseconds since the epoch; the combo holds
			// the resulting Date objects and its renderer formats them.
			Date date = new Date(telems[i].getValue());
			comboModel.addElement(date);
		}
		_monthCombo = new JComboBox(comboModel);
		_monthCombo.setRenderer(new SemiMonthComboBoxRenderer());
		// The add button is enabled as soon as the combo is built, without waiting for the user to
		// choose anything.
		getCalendarControlShuttleBtn().setEnabled(true);
	}

	private void doLayout(JPanel panel) {
		String s = rb.getString("SemiMonthCalendarView.label.txt");
		JLabel periodLabel = new JLabel(s);
		periodLabel.setText(Util.getLabelWithoutMnemonic(periodLabel.getText()));
		periodLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
		GridBag.addTo(panel, periodLabel, 0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, 0, new Insets(9, 9, 1, 0));
		
		// The selected-dates panel in column 2 spans the rows of the left column: rows 0 to 6 with
		// the separator and holiday rows, rows 0 to 3 without them.
		int gridH = 7;
		if(!_isHolidaysAdded)
			gridH = 4;
				
		GridBag.addTo(panel, getSelectedDatesView().getViewComponent(), 2, 0,
				1, gridH, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		// Must run before setLabelFor and before the combo is placed, because it is what creates
		// _monthCombo.
		initControls();
		periodLabel.setLabelFor(_monthCombo);
		GridBag.addTo(panel, _monthCombo, 0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 9, 12, 42));
		GridBag.addTo(panel, getCalendarControlShuttleBtn(), 1, 1, 1, 1, 1.0,
				1.0, GridBagConstraints.NORTHWEST, 0, new Insets(0, 0, 0, 0));
		JLabel yrLabl = CalendarElementFactory.createYearLabel();
		GridBag.addTo(panel, yrLabl, 0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, 0, new Insets(0, 9, 1, 0));

		// The factory's control is cast to JSpinner; doCalendarControlBtnAction later reads its
		// model value as a Date, so it must keep a Date-valued model.
		_yearSpinner = (JSpinner) CalendarElementFactory.createControl(
				0, _currentDate);
		yrLabl.setLabelFor(_yearSpinner);
		GridBag.addTo(panel, _yearSpinner, 0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 9, 9, 112));
		if (_isHolidaysAdded) {
			GridBag.addTo(panel, new JSeparator(), 0, 4, 4, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 9, 0, 0));
			GridBag.addTo(panel, getHolidayListView().getHolidayLabel(), 0, 5,
					1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 0, new Insets(
							9, 9, 1, 0));
			GridBag.addTo(panel, getHolidayListView().getHolidayScroll(), 0, 6,
					1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH, new Insets(0, 9, 9, 12));
			GridBag.addTo(panel, getHolidayListView().getHolidayShuttleBtn(),
					1, 6, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, 0,
					new Insets(0, 0, 0, 0));
		}
	}

	protected void doCalendarControlBtnAction(ActionEvent e) {
		// Month and day come from the chosen period, and year and time of day from the spinner's
		// date, merged in one calendar. For example, a period on 16 March with the spinner in 2021
		// yields 16 March 2021.
		Date semiMonthDate = (Date) _monthCombo.getSelectedItem();
		Calendar myCal = GMTCalendar.getInstance();
		myCal.setTime(semiMonthDate);
		int month = myCal.get(Calendar.MONTH);
		int dayOfMonth = myCal.get(Calendar.DAY_OF_MONTH);
		Date spinnerDate = (Date) _yearSpinner.getModel().getValue();
		myCal.setTime(spinnerDate);
		myCal.set(Calendar.MONTH, month);
		myCal.set(Calendar.DATE, dayOfMonth);
		if (getSelectedDatesView().getSelectedList() != null) {
			CustomSortedListModel model = getSelectedDatesView()
					.getSelectedListModel();
			model.addElement(myCal.getTime());
			// When the list was empty before this add, its new only item is selected, which fires
			// the list's selection listener; the delete button is then also enabled directly.
			if (model.getSize() == 1)
				getSelectedDatesView().getSelectedList().setSelectedIndex(0);
			getSelectedDatesView().getSelViewDeleteShuttleBtn().setEnabled(true);
		}
	}

	private class SemiMonthComboBoxRenderer extends BasicComboBoxRenderer {

		/**
		 * The pattern comes from the resource bundle and is set to GMT in the constructor, so the
		 * period label does not move with the local time zone.
		 */
		private SimpleDateFormat semiMonthDateFormat = new SimpleDateFormat(
				rb
						.getString("SemiMonthCalendarView.semimonth.dateformat.txt"));

		public SemiMonthComboBoxRenderer() {

			super();
			semiMonthDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			// Get the renderer component from parent class
			JLabel label = (JLabel) super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
			// Each combo value is a Date, because initControls adds only Date objects.
			Date date = (Date) value;
			label.setText(semiMonthDateFormat.format(date));

			return label;
		}
	}

	protected String getSelDateBtnToolTipStr() {

		return rb.getString("SemiMonthCalendarView.selDates.tooltip.txt");
	}

	protected FocusTraversalPolicy getFocusTraversalPolicy() {
		return new SemiMonthViewFocusTraversalPolicy();
	}

	private class SemiMonthViewFocusTraversalPolicy extends
			FocusTraversalPolicy {
		/**
		 * Records whether focus reached the selected list from the holiday shuttle button. Forward
		 * traversal then skips the holiday list and goes on to OK or Cancel rather than looping;
		 * the calendar shuttle resets it.
		 */
		private boolean fromHolidaysView = false;

		public Component getComponentAfter(Container focusCycleRoot,
				Component aComponent) {
			// The spinner is matched and targeted through its editor's first child, so focus lands
			// in the field the user types into.
			if (aComponent == _yearSpinner.getEditor().getComponent(0)) {
				return _monthCombo;
			} else if (aComponent == _monthCombo) {
				return getCalendarControlShuttleBtn();
			} else if (aComponent == getCalendarControlShuttleBtn()) {
				fromHolidaysView = false;
				return getSelectedDatesView().getSelectedList();
			} else if (aComponent == getSelectedDatesView().getSelectedList()) {
				// Forward from the list: the delete button if enabled; otherwise the holiday list
				// on the first pass, then OK if enabled, else Cancel.
				if (getSelectedDatesView().getSelViewDeleteShuttleBtn()
						.isEnabled())
					return getSelectedDatesView()
							.getSelViewDeleteShuttleBtn();
				else {
					if (!fromHolidaysView && _isHolidaysAdded) {
						return getHolidayListView().getHolidayList();
					} else {
						if (getOkBtn().isEnabled())
							return getOkBtn();
						else
							return getCancelBtn();
					}
				}

			} else if (aComponent == getSelectedDatesView()
					.getSelViewDeleteShuttleBtn()) {
				if (fromHolidaysView) {
					if (getOkBtn().isEnabled())
						return getOkBtn();
					else
						return getCancelBtn();
				} else {
					if (!_isHolidaysAdded) {
						if (getOkBtn().isEnabled())
							return getOkBtn();
						else
							return getCancelBtn();
					} else
						return getHolidayListView().getHolidayList();
				}

			} else if (_isHolidaysAdded
					&& aComponent == getHolidayListView().getHolidayList()) {
				return getHolidayListView().getHolidayShuttleBtn();

			} else if (_isHolidaysAdded
					&& aComponent == getHolidayListView().getHolidayShuttleBtn()) {
				fromHolidaysView = true;
				return getSelectedDatesView().getSelectedList();
			} else if (aComponent == getOkBtn()) {
				return getCancelBtn();
			} else if (aComponent == getCancelBtn()) {
				return getHelpBtn();
			} else if (aComponent == getHelpBtn()) {
				return _yearSpinner.getEditor().getComponent(0);
			} else {
				// Any component not named above restarts the cycle at the year spinner.
				return _yearSpinner.getEditor().getComponent(0);
			}
		}

		public Component getComponentBefore(Container focusCycleRoot,
				Component aComponent) {
			if (aComponent == _yearSpinner.getEditor().getComponent(0)) {
				return getHelpBtn();
			} else if (aComponent == getHelpBtn()) {
				return getCancelBtn();
			} else if (aComponent == getCancelBtn()) {
				// Backward from Cancel skips disabled buttons: OK if enabled, then delete if
				// enabled, else the list itself.
				if (getOkBtn().isEnabled())
					return getOkBtn();
				else if (getSelectedDatesView().getSelViewDeleteShuttleBtn()
						.isEnabled())
					return getSelectedDatesView()
							.getSelViewDeleteShuttleBtn();
				else
					return getSelectedDatesView()
							.getSelectedList();
			} else if (aComponent == getOkBtn()) {
				if (getSelectedDatesView().getSelViewDeleteShuttleBtn()
						.isEnabled())
					return getSelectedDatesView().getSelViewDeleteShuttleBtn();
				else
					return getSelectedDatesView().getSelectedList();
			} else if (aComponent == getSelectedDatesView()
					.getSelViewDeleteShuttleBtn()) {
				return getSelectedDatesView().getSelectedList();
			} else if (aComponent == getSelectedDatesView().getSelectedList()) {
				// Backward traversal mirrors the forward route: if the list was entered from the
				// holiday shuttle, focus returns to that button.
				if (fromHolidaysView && _isHolidaysAdded)
					return getHolidayListView().getHolidayShuttleBtn();
				else
					return getCalendarControlShuttleBtn();
			} else if (_isHolidaysAdded
					&& aComponent == getHolidayListView().getHolidayShuttleBtn()) {
				return getHolidayListView().getHolidayList();
			} else if (_isHolidaysAdded
					&& aComponent == getHolidayListView().getHolidayList()) {
				return getCalendarControlShuttleBtn();
			} else if (aComponent == getCalendarControlShuttleBtn()) {
				return _monthCombo;
			} else if (aComponent == _monthCombo) {
				return _yearSpinner.getEditor().getComponent(0);
			} else {
				// Components not named above step back to Help, the last component of the cycle.
				return getHelpBtn();
			}
		}

		/**
		 * The cycle starts at the year spinner's editor and ends at Help.
		 */
		public Component getDefaultComponent(Container focusCycleRoot) {
			return _yearSpinner.getEditor().getComponent(0);
		}

		public Component getFirstComponent(Container focusCycleRoot) {
			return _yearSpinner.getEditor().getComponent(0);
		}

		public Component getLastComponent(Container focusCycleRoot) {
			return getHelpBtn();
		}

	}

}
