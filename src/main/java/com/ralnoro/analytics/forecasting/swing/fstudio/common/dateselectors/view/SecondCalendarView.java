/*
 * A Swing panel builds timestamps down to the second: the user sets month, day and year, plus hour
 * and minute, picks one or more seconds from a list, and shuttles the combined Dates into the
 * selected-dates list owned by the base view. getAllCalendarControls creates the SecondInterval
 * first, then doLayout builds the controls, fills the seconds list through initControls and
 * attaches its selection listener. doCalendarControlBtnAction reads every control and adds one
 * Date to the selected-dates model for each selected second. A private focus traversal policy sets
 * the keyboard order across the date controls, the seconds list, the selected-dates view, the
 * optional holiday view and the dialog buttons.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.SecondInterval;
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
import java.util.Date;
import java.util.GregorianCalendar;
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

public class SecondCalendarView extends BaseCalendarView {

	/**
	 * Source of the seconds offered in the list; it is assigned in getAllCalendarControls before
	 * layout, because initControls reads its time elements.
	 */
	private SecondInterval _secondInterval;
	private JScrollPane _secondScroll;
    private JList _secondList;

	private JSpinner _minuteSpinner;
	private JSpinner _hourSpinner;
	private JComboBox _monthCombo;
	private JSpinner _daySpinner;
	private JSpinner _yearSpinner;

	public SecondCalendarView(String title, IntervalPeriodCalculator calculator, Date startDate, Format dateformatter, int multiplier, int shift, boolean isHolsAdded, boolean onlySingleValinSelViewAllowed) {
		super(title, calculator, startDate, dateformatter, multiplier, shift, isHolsAdded, onlySingleValinSelViewAllowed);
	}

	/**
	 * Turns each time element's millisecond value into a two-digit seconds string, for example
	 * 5000 ms gives "05", and wraps the resulting list in a scroll pane.
	 */
	private void initControls() {
        SimpleDateFormat secondFormat = new SimpleDateFormat("ss");
        secondFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        TimeElement[] telems = _secondInterval.getTimeElements();
        // create a string array of seconds
        String secondsList[] = new String[telems.length];
        // These strings are read back with Integer.parseInt when shuttling, so the "ss" pattern
        // must keep them purely numeric.
        for (int i = 0; i < secondsList.length; i++) {
            Date date = new Date(telems[i].getValue());
            secondsList[i] = secondFormat.format(date);
        }

        // now create a list from our seconds array
        _secondList = new JList(secondsList);
        // select the first second
        _secondList.setSelectedIndex(0);
        // The shuttle button starts enabled because the first second is preselected; the listener
        // from registerSecondList keeps it in step afterwards.
        getCalendarControlShuttleBtn().setEnabled(true);
        _secondScroll = new JScrollPane(_secondList);
    }

	@Override
	protected JPanel getAllCalendarControls() {
		// Must come before doLayout, which calls initControls, which reads this interval.
		_secondInterval = new SecondInterval(_calculator, _currentDate, _multiplier, _shift);

		JPanel mainPanel = new JPanel();
		doLayout(mainPanel);

		// Runs after doLayout because the day, year and month controls are only created there;
		// earlier, all three fields would still be null.
		CalendarElementFactory.adjustDayControlForMonth(_daySpinner, _yearSpinner, _monthCombo);
		return mainPanel;
	}

    /**
     * Columns of the grid: 0 holds month, day and year; 1 holds hour and minute; 2 holds the
     * seconds list (rows 1 to 5) and the holiday list; 3 holds the shuttle buttons; 4 holds the
     * selected-dates view at full height.
     */
    private void doLayout(JPanel panel) {
		JLabel dateLabel = CalendarElementFactory.createMonthLabel();
		dateLabel.setDisplayedMnemonic('n');
        GridBag.addTo(panel, dateLabel, 0, 0, 1, 1, 1.0, 0.0,
               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
               new Insets(9, 9, 1, 0));

        JLabel timeLabel = CalendarElementFactory.createHourLabel();
        GridBag.addTo(panel, timeLabel, 1, 0, 1, 1, 1.0, 0.0,
               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
               new Insets(9, 0, 1, 0));

        JLabel secLabel = CalendarElementFactory.createSecondLabel();
        GridBag.addTo(panel, secLabel, 2, 0, 1, 1, 1.0, 0.0,
               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
               new Insets(9, 0, 1, 0));

		// With holidays the view must span rows 0 to 8, covering the separator and holiday rows;
		// without them, rows 0 to 5.
		int gridH = (_isHolidaysAdded == true) ? 9 : 6;
		GridBag.addTo(panel, getSelectedDatesView().getViewComponent(), 4, 0, 1, gridH, 1.0, 1.0,
               GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
               new Insets(0, 0, 0, 0));

		_monthCombo = (JComboBox)CalendarElementFactory.createControl(3, _currentDate);
		dateLabel.setLabelFor(_monthCombo);
        GridBag.addTo(panel, _monthCombo, 0, 1, 1, 1, 1.0, 1.0,
               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
               new Insets(0, 9, 6, 12));

        _hourSpinner = (JSpinner)CalendarElementFactory.createControl(9, _currentDate);
        // The label targets the spinner editor's first child, its text field, so the mnemonic
        // moves focus into the editable field.
        timeLabel.setLabelFor(_hourSpinner.getEditor().getComponent(0));
        GridBag.addTo(panel, _hourSpinner, 1, 1, 1, 1, 1.0, 1.0,
               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
               new Insets(0, 0, 6, 12));

        // Must run before setLabelFor and the add below, because it creates both _secondList and
        // _secondScroll.
        initControls();
        secLabel.setLabelFor(_secondList);
        GridBag.addTo(panel, _secondScroll, 2, 1, 1, 5, 1.0, 1.0,
               GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
               new Insets(0, 0, 6, 12));

        GridBag.addTo(panel, getCalendarControlShuttleBtn(), 3, 1, 1, 1, 1.0, 1.0,
               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
               new Insets(0, 0, 0, 0));

		//==========================================================================================================================================//
		JLabel dayLabel = CalendarElementFactory.createDayLabel();
        GridBag.addTo(panel, dayLabel, 0, 2, 1, 1, 1.0, 1.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
              new Insets(0, 9, 1, 42));

        JLabel minuteLabel = CalendarElementFactory.createMinuteLabel();
        GridBag.addTo(panel, minuteLabel, 1, 2, 1, 1, 1.0, 1.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
              new Insets(0, 0, 1, 12));

        _daySpinner = (JSpinner)(CalendarElementFactory.createControl(8, _currentDate));
		dayLabel.setLabelFor(_daySpinner);
        GridBag.addTo(panel, _daySpinner, 0, 3, 1, 1, 1.0, 1.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
              new Insets(0, 9, 6, 42));

        _minuteSpinner = (JSpinner)(CalendarElementFactory.createControl(10, _currentDate));
        minuteLabel.setLabelFor(_minuteSpinner);
        GridBag.addTo(panel, _minuteSpinner, 1, 3, 1, 1, 1.0, 1.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
              new Insets(0, 0, 6, 12));

        JLabel yearLabel = CalendarElementFactory.createYearLabel();
        GridBag.addTo(panel, yearLabel, 0, 4, 1, 1, 1.0, 1.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
              new Insets(0, 9, 1, 42));

        _yearSpinner = (JSpinner)(CalendarElementFactory.createControl(0, _currentDate));
        yearLabel.setLabelFor(_yearSpinner);
        GridBag.addTo(panel, _yearSpinner, 0, 5, 1, 1, 1.0, 1.0,
                             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                             new Insets(0, 9, 6, 42));

		//====================================================================================================================//
		if(_isHolidaysAdded == true) {
			// The separator spans columns 0 to 3 on row 6, leaving column 4 to the selected-dates
			// view.
			GridBag.addTo(panel, new JSeparator(), 0, 6, 4, 1, 1.0, 1.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
							new Insets(0, 9, 0, 0));

			// The holiday label and list sit under the seconds list in column 2, and their shuttle
			// button sits in column 3, beside the calendar shuttle button.
			GridBag.addTo(panel, getHolidayListView().getHolidayLabel(), 2, 7, 1, 1, 1.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(9, 0, 1, 0));
			GridBag.addTo(panel, getHolidayListView().getHolidayScroll(), 2, 8, 1, 1, 1.0, 1.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
							new Insets(0, 0, 9, 12));

			GridBag.addTo(panel, getHolidayListView().getHolidayShuttleBtn(), 3, 8, 1, 1, 1.0, 1.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(0, 0, 0, 0));
		}

		// Registered last, since the list only exists after initControls.
		registerSecondList();
	}

    /**
     * Keeps the calendar shuttle button enabled only while at least one second is selected.
     */
    private void registerSecondList() {
		_secondList.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					ListSelectionModel lsm = (ListSelectionModel)e.getSource();
					getCalendarControlShuttleBtn().setEnabled(!lsm.isSelectionEmpty());
				}
			}
		);
	}

    @Override
	protected void doCalendarControlBtnAction(ActionEvent e) {
		// A single calendar instance reads each field in turn from the Date held by its own
		// control; only the day spinner yields a plain Number.
		java.util.Calendar myCal = GMTCalendar.getInstance();
		Date currDate = null;

		Date myDate = (Date)(_yearSpinner.getValue());
		// The year spinner's Date is kept as the base of every built timestamp, so any field not
		// set below comes from it.
		currDate = myDate;
		myCal.setTime(myDate);
		int year = myCal.get(GregorianCalendar.YEAR);

        myDate = (Date)(_monthCombo.getSelectedItem());
		myCal.setTime(myDate);
		int month = myCal.get(GregorianCalendar.MONTH);

		Number dayValue = (Number) _daySpinner.getValue();
		int day = dayValue.intValue();

		myDate = (Date)(_hourSpinner.getValue());
		myCal.setTime(myDate);
		int hour = myCal.get(GregorianCalendar.HOUR_OF_DAY);

		myDate = (Date)(_minuteSpinner.getValue());
		myCal.setTime(myDate);
		int minute = myCal.get(GregorianCalendar.MINUTE);

        // The selected seconds come back in list order as the strings made by initControls.
        Object secDateObj[] = _secondList.getSelectedValues();

        // When the selected-dates view has no list, nothing is added and the delete button is left
        // unchanged.
        if(getSelectedDatesView().getSelectedList() != null) {
			CustomSortedListModel model = getSelectedDatesView().getSelectedListModel();

            for(int i=0; i < secDateObj.length; i++) {
                String secStr = (String)secDateObj[i];
                // For example, "05" parses to 5.
                int sec = Integer.parseInt(secStr);

                // The calendar was last set to the minute spinner's Date, so it is reset to the
                // base before the fields are applied. Example: month index 2, day 14, hour 9,
                // minute 30 and seconds "05" and "40" give two Dates that differ only in the
                // seconds.
                myCal.setTime( currDate );
				myCal.set(GregorianCalendar.YEAR, year);
				myCal.set(GregorianCalendar.MONTH, month);
				myCal.set(GregorianCalendar.DATE, day);
				myCal.set(GregorianCalendar.HOUR_OF_DAY, hour);
				myCal.set(GregorianCalendar.MINUTE, minute);
				myCal.set(GregorianCalendar.SECOND, sec);

                model.addElement(myCal.getTime());
            }

			//Select the entry when the selected list holds exactly one date.
			if(model.getSize() == 1) {
				getSelectedDatesView().getSelectedList().setSelectedIndex(0);
			}
			// Enabled after adding, so the new entries can be removed at once.
			getSelectedDatesView().getSelViewDeleteShuttleBtn().setEnabled(true);
        }
    }

	@Override
	protected String getSelDateBtnToolTipStr() {
		// Tooltip text is looked up in the resource bundle rb under a key specific to this view.
		return rb.getString("SecondCalendarView.selDates.tooltip.txt");
	}

	@Override
	protected String getRemoveSelDateToolTipStr() {
		return rb.getString("SecondCalendarView.removeDates.tooltip.txt");
	}

    @Override
    protected FocusTraversalPolicy getFocusTraversalPolicy() {
        return new SecondsViewFocusTraversalPolicy();
    }

    /**
     * Every spinner is matched through its editor's first child, because that text field, not the
     * spinner, is what holds focus.
     */
    private class SecondsViewFocusTraversalPolicy extends FocusTraversalPolicy {
        /**
         * Set when focus moves forward from the holiday shuttle button to the selected list, and
         * cleared when it arrives there from the calendar shuttle button. It decides whether the
         * next forward stop after the selected list or delete button is the holiday list or
         * OK/Cancel, and whether backward from the selected list goes to the holiday or the
         * calendar shuttle button.
         */
        private boolean fromHolidaysView = false;

        /**
         * Forward order is month, day, year, hour, minute, seconds list, calendar shuttle,
         * selected list, then the delete button if enabled, then the holiday list and its shuttle
         * if present and not yet visited, then OK if enabled, otherwise Cancel, then Help, and
         * back to the month combo.
         */
        public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
        	if (aComponent == _monthCombo) {
        		return _daySpinner.getEditor().getComponent(0);
        	} else if (aComponent == _daySpinner.getEditor().getComponent(0)) {
        		return _yearSpinner.getEditor().getComponent(0);
        	} else if (aComponent == _yearSpinner.getEditor().getComponent(0)) {
        		return _hourSpinner.getEditor().getComponent(0);
        	} else if (aComponent == _hourSpinner.getEditor().getComponent(0)) {
        		return _minuteSpinner.getEditor().getComponent(0);
        	} else if (aComponent == _minuteSpinner.getEditor().getComponent(0)) {
        		return _secondList;
        	} else if (aComponent == _secondList) {
        		return getCalendarControlShuttleBtn();
        	} else if (aComponent == getCalendarControlShuttleBtn()) {
        		fromHolidaysView = false;
        		return getSelectedDatesView().getSelectedList();
        	} else if (aComponent == getSelectedDatesView().getSelectedList()) {
        		if(getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled()) {
        			return getSelectedDatesView().getSelViewDeleteShuttleBtn();
        		} else if(fromHolidaysView == false && _isHolidaysAdded == true) {
        			return getHolidayListView().getHolidayList();
        		} else {
        			return (getOkBtn().isEnabled() ? getOkBtn() : getCancelBtn());
        		}
        	} else if (aComponent == getSelectedDatesView().getSelViewDeleteShuttleBtn()) {
        		if(fromHolidaysView == true) {
        			return (getOkBtn().isEnabled() ? getOkBtn() : getCancelBtn());
        		} else if(_isHolidaysAdded == false) {
        			return (getOkBtn().isEnabled() ? getOkBtn() : getCancelBtn());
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
        		return _monthCombo;
        	}
        }

        /**
         * Reverse of getComponentAfter; disabled OK and delete buttons are skipped, and any
         * component not listed goes to the Help button.
         */
        public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
        	if (aComponent == _monthCombo) {
        		return getHelpBtn();
        	} else if (aComponent == getHelpBtn()) {
        		return getCancelBtn();
        	} else if (aComponent == getCancelBtn()) {
        		// OK is skipped when disabled, then the delete button if it is also disabled,
        		// ending on the selected list.
        		if(getOkBtn().isEnabled()) {
        			return getOkBtn();
        		} else if(getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled()) {
        			return getSelectedDatesView().getSelViewDeleteShuttleBtn();
        		} else {
        			return getSelectedDatesView().getSelectedList();
        		}
        	} else if (aComponent == getOkBtn()) {
        		if(getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled()) {
        			return getSelectedDatesView().getSelViewDeleteShuttleBtn();
        		}
        		return getSelectedDatesView().getSelectedList();
        	} else if (aComponent == getSelectedDatesView().getSelViewDeleteShuttleBtn()) {
        		return getSelectedDatesView().getSelectedList();
        	} else if (aComponent == getSelectedDatesView().getSelectedList()) {
        		// Returns to the holiday shuttle only when focus last came forward from the
        		// holiday view; otherwise it goes back to the calendar shuttle button.
        		if(fromHolidaysView == true && _isHolidaysAdded == true) {
        			return getHolidayListView().getHolidayShuttleBtn();
        		} else {
        			return getCalendarControlShuttleBtn();
        		}
        	} else if (_isHolidaysAdded && (aComponent == getHolidayListView().getHolidayShuttleBtn())) {
        		return getHolidayListView().getHolidayList();
        	} else if (_isHolidaysAdded && (aComponent == getHolidayListView().getHolidayList())) {
        		return getCalendarControlShuttleBtn();
        	} else if (aComponent == getCalendarControlShuttleBtn()) {
        		return _secondList;
        	} else if (aComponent == _secondList) {
        		return _minuteSpinner.getEditor().getComponent(0);
        	} else if (aComponent == _minuteSpinner.getEditor().getComponent(0)) {
        		return _hourSpinner.getEditor().getComponent(0);
        	} else if (aComponent == _hourSpinner.getEditor().getComponent(0)) {
        		return _yearSpinner.getEditor().getComponent(0);
        	} else if (aComponent == _yearSpinner.getEditor().getComponent(0)) {
        		return _daySpinner.getEditor().getComponent(0);
        	} else if (aComponent == _daySpinner.getEditor().getComponent(0)) {
        		return _monthCombo;
        	} else {
        		return getHelpBtn();
        	}
        }

        /**
         * The month combo and the Help button are the two ends of the cycle used by both
         * directions.
         */
        public Component getFirstComponent(Container focusCycleRoot) {
        	return _monthCombo;
        }

        public Component getLastComponent(Container focusCycleRoot) {
        	return getHelpBtn();
        }

        public Component getDefaultComponent(Container focusCycleRoot) {
        	return _monthCombo;
        }
    }

	/**
	 * Shows the view on its own with IntervalPeriodUtil as the calculator, the current time, no
	 * formatter, multiplier 1, shift 1, the holiday view included and multiple selected values
	 * allowed.
	 */
	public static void main(String[] args)
	{
		SecondCalendarView secondCalendarView = new SecondCalendarView("", IntervalPeriodUtil.getInstance(), new Date(), null, 1, 1, true, false);
		secondCalendarView.show();
	}

}
