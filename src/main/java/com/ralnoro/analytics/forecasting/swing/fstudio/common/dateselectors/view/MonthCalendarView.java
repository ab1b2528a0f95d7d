package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.MonthInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.TimeElement;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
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

/**
 * The UI Component corresponding to a specific way of Selecting Dates used in
 * the SelectDatesDialog Viewing.
 */
public class MonthCalendarView extends BaseCalendarView {

	/**
	 * The MonthCombo Box and Year spinner.
	 */
	private JComboBox _monthCombo;

	private JSpinner _yearSpinner;

	private MonthInterval _monthInterval;

	/**
	 * Default constructor.
	 * 
	 * @param intervalName
	 *            The name of the View.
	 * @param calculator
	 *            The IntervalPeriodCalculator for this component
	 */
	public MonthCalendarView(String intervalName,
			IntervalPeriodCalculator calculator, Date selectedDate,
			Format dateFormatter, int multiplier, int shift,
			boolean isHolsAdded, boolean onlySingleValinSelViewAllowed) {
		super(intervalName, calculator, selectedDate, dateFormatter,
				multiplier, shift, isHolsAdded, onlySingleValinSelViewAllowed);
	}

	/**
	 * The Description of this Component. The Combo Box and the Year spinner are
	 * created.
	 * 
	 * @return the JPanel corresponding to this CalView
	 */
	@Override
	protected JPanel getAllCalendarControls() {

		// _monthInterval must exist before doLayout runs, because initControls (called from
		// doLayout) reads its time elements to fill the month combo.
		_monthInterval = new MonthInterval(_calculator, _currentDate,
				_multiplier, _shift);
		JPanel mainPanel = new JPanel();
		doLayout(mainPanel);
		return mainPanel;

	}

	/**
	 * This method initializes the combo box displaying the months of the
	 * interval.
	 */
	private void initControls() {

		TimeElement[] telems = _monthInterval.getTimeElements();
		// TODO FIND WHY THE FOLLOWING VARIABLE IS NOT USED !!!
		String[] secondsList = new String[telems.length];
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
		for (int i = 0; i < telems.length; i++) {
			Date date = new Date(telems[i].getValue());
			comboModel.addElement(date);
		}
		_monthCombo = new JComboBox(comboModel);
		_monthCombo.setRenderer(new MonthComboBoxRenderer());
		_monthCombo.setName(FSUIKeys.EVENT_DATE_COMBO);
		getCalendarControlShuttleBtn().setEnabled(true);
	}

	/**
	 * Creates the layout of different controls in the ContainerView.
	 * 
	 * @param mainPanel
	 *            The Main Container onto which the controls have been added.
	 */
	private void doLayout(JPanel mainPanel) {

		// Label for the Viewing Component
		String s = rb.getString("MonthCalendarView.label.txt"); // $NON-NLS-1$
		JLabel periodLabel = new JLabel(Util.getLabelWithoutMnemonic(s));
		periodLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
		// label,weights x,y,width,height,wX,wY,anchor,fill,insets
		GridBag.addTo(mainPanel, periodLabel, 0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						9, 9, 1, 0));

		// The shared selected dates view spans fewer rows when no
		// holiday view is shown

		int gridH = 7;
		// The holiday separator, label and list fill rows 4 to 6. With them the selected-dates
		// view spans 7 rows (0 to 6); without them it spans one row fewer.
		if (!this._isHolidaysAdded)
			gridH = 6;

		GridBag.addTo(mainPanel, getSelectedDatesView().getViewComponent(), 2, 0,
				1, gridH, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));

		// This must run before setLabelFor and the combo's GridBag call, because _monthCombo is
		// only created inside initControls.
		initControls();
		// Set the label as the Label For the Combo ...
		periodLabel.setLabelFor(_monthCombo);
		GridBag.addTo(mainPanel, _monthCombo, 0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 9, 12, 42));

		GridBag.addTo(mainPanel, getCalendarControlShuttleBtn(), 1, 1, 1, 1,
				1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0));

		JLabel yearLabel = CalendarElementFactory.createYearLabel();
		GridBag.addTo(mainPanel, yearLabel, 0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
						9, 1, 0));

		_yearSpinner = (JSpinner) CalendarElementFactory.createControl(0,
				_currentDate);
		_yearSpinner.setName(FSUIKeys.EVENT_YEAR_SPINNER);
		yearLabel.setLabelFor(_yearSpinner);

		GridBag.addTo(mainPanel, _yearSpinner, 0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 9, 9, 112));

		if (this._isHolidaysAdded) {
			GridBag.addTo(mainPanel, new JSeparator(), 0, 4, 4, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 9, 0, 0));

			GridBag.addTo(mainPanel,
					getHolidayListView().getHolidayLabel(), 0,
					5, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(9, 9, 1, 0));

			GridBag.addTo(mainPanel,
					getHolidayListView().getHolidayScroll(), 0,
					6, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH, new Insets(0, 9, 9, 12));

			GridBag.addTo(mainPanel,
					getHolidayListView().getHolidayShuttleBtn(),
					1, 6, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		}
	}

	/**
	 * Method to be invoked in case of Button Press.
	 */
	@Override
	protected void doCalendarControlBtnAction(ActionEvent e) {
		// get the month from the combo and the year from the spinner

		Date monthDate = (Date) _monthCombo.getSelectedItem();
		// Only the month comes from the combo entry. The calendar is then reset to the spinner's
		// date, so year, day and time come from the spinner; a day past the month's end becomes
		// its last day. The month must be read before the second setTime, which overwrites every
		// field. Calendar.MONTH is zero-based, so March gives 2.
		Calendar myCal = GMTCalendar.getInstance();

		myCal.setTime(monthDate);
		int month = myCal.get(Calendar.MONTH);

		Date yearDate = (Date) _yearSpinner.getModel().getValue();

		myCal.setTime(yearDate);
		int day = myCal.get(Calendar.DAY_OF_MONTH);
		myCal.set(Calendar.DAY_OF_MONTH, 1);
		myCal.set(Calendar.MONTH, month);
		myCal.set(Calendar.DAY_OF_MONTH,
				Math.min(day, myCal.getActualMaximum(Calendar.DAY_OF_MONTH)));

		// add it to the selected dates list
		if (this.getSelectedDatesView().getSelectedList() != null) {
			CustomSortedListModel model = getSelectedDatesView()
					.getSelectedListModel();
			model.addElement(myCal.getTime());
			// The first date added to an empty list is selected automatically. Later additions
			// leave the selection unchanged.
			if (model.getSize() == 1)
				getSelectedDatesView().getSelectedList().setSelectedIndex(0);
			getSelectedDatesView().getSelViewDeleteShuttleBtn().setEnabled(true);

		}

	}

	/**
	 * The custom ComboBox Renderer.
	 */
	private class MonthComboBoxRenderer extends BasicComboBoxRenderer {
		/**
		 * Four or more pattern letters give the full month name. GMT fixes the output so it does
		 * not depend on the default zone of the machine. A value near a month boundary could
		 * otherwise show the neighbouring month.
		 */
		private SimpleDateFormat monFormat = new SimpleDateFormat("MMMMM");
		{
			monFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel label = (JLabel) super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
			// The combo model holds only Date objects built in initControls.
			Date date = (Date) value;
			label.setText(monFormat.format(date));
			return label;
		}
	}

	@Override
	protected String getSelDateBtnToolTipStr() {
		return rb.getString("MonthCalendarView.selDates.tooltip.txt"); //$NON-NLS-1$
	}

	// Focus Traversal Policy
	@Override
	protected FocusTraversalPolicy getFocusTraversalPolicy() {
		return new MonthViewFocusTraversalPolicy();
	}

	// This class defines the order of traversal of components in the
	// CalendarView.
	private class MonthViewFocusTraversalPolicy extends FocusTraversalPolicy {
		/**
		 * Records whether the selected list was entered from the holiday shuttle button. If so,
		 * Tab from the list goes on to OK or Cancel instead of back to the holiday list. Entering
		 * from the calendar shuttle button resets it.
		 */
		private boolean fromHolidaysView = false;

		@Override
		public Component getComponentAfter(Container focusCycleRoot,
				Component aComponent) {
			// A spinner's focus lands on the text field inside its editor, not on the spinner
			// itself. That is why the field, not _yearSpinner, is compared and returned throughout
			// this policy.
			if (aComponent == _yearSpinner.getEditor().getComponent(0)) {
				return _monthCombo;
			}

			else if (aComponent == _monthCombo) {
				return getCalendarControlShuttleBtn();
			} else if (aComponent == getCalendarControlShuttleBtn()) {
				fromHolidaysView = false;
				return getSelectedDatesView().getSelectedList();
			} else if (aComponent == getSelectedDatesView().getSelectedList()) {
				// The delete button is only a stop when enabled, which happens only while list
				// items are selected.
				if (getSelectedDatesView().getSelViewDeleteShuttleBtn()
						.isEnabled())
					return getSelectedDatesView()
							.getSelViewDeleteShuttleBtn();
				else if (!fromHolidaysView && _isHolidaysAdded)
					return getHolidayListView().getHolidayList();
				else if (getOkBtn().isEnabled())
					return getOkBtn();
				else
					return getCancelBtn();
			} else if (aComponent == getSelectedDatesView()
					.getSelViewDeleteShuttleBtn()) {
				if (fromHolidaysView) {
					if (getOkBtn().isEnabled())
						return getOkBtn();
					else
						return getCancelBtn();
				} else if (!_isHolidaysAdded) {
					if (getOkBtn().isEnabled())
						return getOkBtn();
					else
						return getCancelBtn();
				} else {
					return getHolidayListView().getHolidayList();
				}
			} else if (_isHolidaysAdded
					&& aComponent == getHolidayListView().getHolidayList()) {
				return getHolidayListView().getHolidayShuttleBtn();
			} else if (_isHolidaysAdded
					&& aComponent == getHolidayListView()
							.getHolidayShuttleBtn()) {
				fromHolidaysView = true;
				return getSelectedDatesView().getSelectedList();
			} else if (aComponent == getOkBtn()) {
				return getCancelBtn();
			} else if (aComponent == getCancelBtn()) {
				return getHelpBtn();
			} else if (aComponent == getHelpBtn()) {
				return _yearSpinner.getEditor().getComponent(0);
			} else {
				// Any component not named above restarts the cycle at the year field.
				return _yearSpinner.getEditor().getComponent(0);
			}
		}

		@Override
		public Component getComponentBefore(Container focusCycleRoot,
				Component aComponent) {
			if (aComponent == _yearSpinner.getEditor().getComponent(0)) {
				return getHelpBtn();
			} else if (aComponent == getHelpBtn()) {
				return getCancelBtn();
			} else if (aComponent == getCancelBtn()) {
				// OK is skipped while disabled, and so is the delete button, so backward traversal
				// only visits controls that can take focus.
				if (getOkBtn().isEnabled())
					return getOkBtn();
				else if (getSelectedDatesView().getSelViewDeleteShuttleBtn()
						.isEnabled())
					return getSelectedDatesView()
							.getSelViewDeleteShuttleBtn();
				else
					return getSelectedDatesView().getSelectedList();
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
				// Shift+Tab from the list goes back the way forward traversal came in: to the
				// holiday shuttle if entered from there, otherwise to the calendar shuttle.
				if (fromHolidaysView && _isHolidaysAdded)
					return getHolidayListView().getHolidayShuttleBtn();
				else
					return getCalendarControlShuttleBtn();
			}

			else if (_isHolidaysAdded
					&& aComponent == getHolidayListView()
							.getHolidayShuttleBtn()) {
				return getHolidayListView().getHolidayList();
			} else if (_isHolidaysAdded
					&& aComponent == getHolidayListView().getHolidayList()) {
				return getCalendarControlShuttleBtn();
			}

			else if (aComponent == getCalendarControlShuttleBtn()) {
				return _monthCombo;
			} else if (aComponent == _monthCombo) {
				return _yearSpinner.getEditor().getComponent(0);
			} else {
				return getHelpBtn();
			}
		}

		@Override
		public Component getDefaultComponent(Container focusCycleRoot) {
			return _yearSpinner.getEditor().getComponent(0);
		}

		@Override
		public Component getFirstComponent(Container focusCycleRoot) {
			return _yearSpinner.getEditor().getComponent(0);
		}

		@Override
		public Component getLastComponent(Container focusCycleRoot) {
			return getHelpBtn();
		}
	}
}
