package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.MinuteInterval;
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

/**
 * This is a class for a calendar view for minutes. On this view, the 
 * user has a choice of three selections:<br>
 * <br>
 * <ul>
 * <li>Month, day, and year</li>
 * <li>Hour</li>
 * <li>Minutes</li>
 * </ul>
 */
public class MinuteCalendarView extends BaseCalendarView {
   // instance fields
   private MinuteInterval _minuteInterval;
   private JScrollPane _minuteScroll;
   private JList _minuteList;
   private JSpinner _hourSpinner;
   private JComboBox _monthCombo;
   private JSpinner _daySpinner;
   private JSpinner _yearSpinner;

   /**
    * the constructor for the class
    * @param title the title of the view
    * @param calculator the interval period calculator for the data series
    * @param startDate the start date of the data series
    * @param dateFormatter the date formatter for the data series
    * @param multiplier the interval multiplier
    * @param shift the interval shift
    * @param isHolsAdded identifies whether the holidays are used with this 
    * view
    * @param onlySingleValinSelViewAllowed identifies whether only a single 
    * date-time is allowed in the selected view 
    */
   public MinuteCalendarView(String title, IntervalPeriodCalculator calculator,
                             Date startDate,
                             Format dateFormatter, int multiplier, int shift,
                             boolean isHolsAdded,
                             boolean onlySingleValinSelViewAllowed) {
      super(title,              calculator,     startDate,
            dateFormatter,      multiplier,     shift,
            isHolsAdded,        onlySingleValinSelViewAllowed);
   }

   /**
    * This method initializes the view controls
    */
   private void initControls() {
      SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
      // The minute strings are formatted in GMT so that a zone offset that is not a whole hour
      // (for example +5:30) cannot shift the minute field of each time element value.
      minuteFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

      TimeElement[] telems = _minuteInterval.getTimeElements();
      String[] secondsList = new String[telems.length];

      for (int i = 0; i < secondsList.length; i++) {
         Date date = new Date(telems[i].getValue());
         secondsList[i] = minuteFormat.format(date);
      }

      _minuteList = new JList(secondsList);
      // Preselecting the first minute keeps the shuttle button, enabled on the next line,
      // consistent with a non-empty selection.
      _minuteList.setSelectedIndex(0);
      getCalendarControlShuttleBtn().setEnabled(true);
      _minuteScroll = new JScrollPane(_minuteList);
   }

   /**
    * gets the set of calendar controls for the view
    * @return the set of calendar controls
    */
   @Override
   protected JPanel getAllCalendarControls() {
      // The interval must exist before doLayout, because initControls reads its time elements.
      _minuteInterval = new MinuteInterval(_calculator, _currentDate, _multiplier, _shift);
      JPanel mainPanel = new JPanel();
      doLayout(mainPanel);
      // This runs after doLayout because the day, year and month controls are only created there.
      CalendarElementFactory.adjustDayControlForMonth(_daySpinner, _yearSpinner, _monthCombo);
      return mainPanel;
   }

   /**
    * perform the layout of the view controls
    * @param panel the panel of the calendar controls
    */
   private void doLayout(JPanel panel) {
      // month set
      JLabel dateLbl = CalendarElementFactory.createMonthLabel();
      dateLbl.setDisplayedMnemonic('n');
      GridBag.addTo(panel, dateLbl, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9, 9, 1, 12));

      // hour set
      JLabel hrLbl = CalendarElementFactory.createHourLabel();
      GridBag.addTo(panel, hrLbl, 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9, 0, 1, 12));

      // minute set
      JLabel minLbl = CalendarElementFactory.createMinuteLabel();
      GridBag.addTo(panel, minLbl, 2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 0, 1, 0));

      // selected date-times
      int gridH = 9;
      // gridH is the number of rows the selected-dates view spans. It is 9 when holiday rows 6 to
      // 8 are laid out below the date controls, and 6 when only rows 0 to 5 are used.
      if (!_isHolidaysAdded) {
         gridH = 6;
      }
      GridBag.addTo(panel, getSelectedDatesView().getViewComponent(), 4, 0, 1, gridH, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));

      // month combo
      _monthCombo = (JComboBox) CalendarElementFactory.createControl(3, _currentDate);
      // Binding the label lets its 'n' mnemonic move focus to the month combo.
      dateLbl.setLabelFor(_monthCombo);
      GridBag.addTo(panel, _monthCombo, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 6, 12));

      // hour spinner
      _hourSpinner = (JSpinner) CalendarElementFactory.createControl(9, _currentDate);
      hrLbl.setLabelFor(_hourSpinner);
      GridBag.addTo(panel, _hourSpinner, 1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 12));

      // minute list
      initControls();
      minLbl.setLabelFor(_minuteList);
      GridBag.addTo(panel, _minuteScroll, 2, 1, 1, 5, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 9, 12));
      GridBag.addTo(panel, this.getCalendarControlShuttleBtn(), 3, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

      // day set
      JLabel dayLabel = CalendarElementFactory.createDayLabel();
      GridBag.addTo(panel, dayLabel, 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 1, 42));

      // day spinner
      _daySpinner = (JSpinner) CalendarElementFactory.createControl(8, _currentDate);
      dayLabel.setLabelFor(_daySpinner);
      GridBag.addTo(panel, _daySpinner, 0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 6, 42));

      // year set
      JLabel yearLabel = CalendarElementFactory.createYearLabel();
      GridBag.addTo(panel, yearLabel, 0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 1, 42));

      // year spinner
      _yearSpinner = (JSpinner) CalendarElementFactory.createControl(0, _currentDate);
      yearLabel.setLabelFor(_yearSpinner);
      GridBag.addTo(panel, _yearSpinner, 0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 6, 42));

      if (_isHolidaysAdded) {
         // separator
         GridBag.addTo(panel, new JSeparator(), 0, 6, 4, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 0, 0));

         // holidays label
         GridBag.addTo(panel, getHolidayListView().getHolidayLabel(), 2, 7, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9, 0, 1, 0));

         // holiday list
         GridBag.addTo(panel, getHolidayListView().getHolidayScroll(), 2, 8, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 9, 12));
         GridBag.addTo(panel, getHolidayListView().getHolidayShuttleBtn(), 3, 8, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
      }

      // The listener can only be attached once initControls has created the list.
      registerMinuteList();
   }

   /**
    * registers the minute list with its selection changes
    */
   private void registerMinuteList() {
      _minuteList.getSelectionModel().addListSelectionListener(
         new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            // The shuttle button stays enabled only while at least one minute is selected.
            getCalendarControlShuttleBtn().setEnabled(!lsm.isSelectionEmpty());
         }
      });
   }

   /**
    * this method is invoked when the calendar control shuttle button is
    * invoked
    * @param e action event from the button
    */
   @Override
   protected void doCalendarControlBtnAction(ActionEvent e) {
      // All spinner and combo values are decoded with this one calendar, so year, month and hour
      // are read in the same zone that builds the resulting dates.
      java.util.Calendar myCal = GMTCalendar.getInstance();
      Date currDate = null;

      Date myDate = (Date) _yearSpinner.getValue();
      // The year spinner's value is the base for every added date. The loop overwrites year,
      // month, day, hour and minute, so seconds and milliseconds come from this value.
      currDate = myDate;
      myCal.setTime(myDate);
      int year = myCal.get(java.util.Calendar.YEAR);

      myDate = (Date) _monthCombo.getSelectedItem();
      myCal.setTime(myDate);
      int month = myCal.get(java.util.Calendar.MONTH);

      Number dayValue = (Number) _daySpinner.getValue();
      int day = dayValue.intValue();

      myDate = (Date) _hourSpinner.getValue();
      myCal.setTime(myDate);
      int hour = myCal.get(java.util.Calendar.HOUR_OF_DAY);

      // Several minutes may be selected. Each one becomes a separate date-time with the same year,
      // month, day and hour.
      Object[] minDateObj = _minuteList.getSelectedValues();

      // With no selected list, nothing is added and the delete button keeps its state.
      if (getSelectedDatesView().getSelectedList() != null) {
         CustomSortedListModel model = getSelectedDatesView().getSelectedListModel();
         for (int i = 0; i < minDateObj.length; i++) {
            String minuteStr = (String) minDateObj[i];
            // The strings come from the "mm" pattern and have two digits, so "05" parses to 5.
            int minutes = Integer.parseInt(minuteStr);
            // The calendar is reset from the base on every pass because it was moved to the month
            // and hour spinner values above. Each added date differs only in its minute.
            myCal.setTime(currDate);
            myCal.set(java.util.Calendar.YEAR, year);
            myCal.set(java.util.Calendar.MONTH, month);
            myCal.set(java.util.Calendar.DAY_OF_MONTH, day);
            myCal.set(java.util.Calendar.HOUR_OF_DAY, hour);
            myCal.set(java.util.Calendar.MINUTE, minutes);
            model.addElement(myCal.getTime());
         }
         // The first entry is auto-selected only when the model holds exactly one date after the
         // additions.
         if (model.getSize() == 1) {
            getSelectedDatesView().getSelectedList().setSelectedIndex(0);
         }
         // The delete button is enabled after every shuttle action, even one that added nothing.
         getSelectedDatesView().getSelViewDeleteShuttleBtn().setEnabled(true);
      }
   }

   /**
    * allows view specific string denoting the tooltip on the move button in
    * the multiple selected view
    * @return the tooltipstring
    */
   @Override
   protected String getSelDateBtnToolTipStr() {
      return rb.getString("MinuteCalendarView.selDates.tooltip.txt");
   }

   @Override
   protected String getRemoveSelDateToolTipStr() {
      return rb.getString("SecondCalendarView.removeDates.tooltip.txt");
   }

   @Override
   protected FocusTraversalPolicy getFocusTraversalPolicy() {
      return new MinuteViewFocusTraversalPolicy();
   }
   
   /**
    * Focus traversal policy for Minute Interval Calendar view
    */
   private class MinuteViewFocusTraversalPolicy extends FocusTraversalPolicy {
      
      //this flag identifies where the focus came from on holidays view
      private boolean fromHolidaysView = false;

      /**
       * The traversals are as follows, depending of different states of the
       * view:
       * month -> day spinner -> year spinner -> hour spinner -> minute list
       * -> selected dates add button -> selected dates list.
       * From the selected dates list focus goes to the selected dates remove
       * button if it is enabled, otherwise to the holiday list unless focus
       * came from the holiday shuttle button, otherwise to OK or Cancel.
       * holiday list -> holiday selection shuttle button -> selected dates
       * list; OK -> Cancel -> Help -> month
       */
      @Override
      public Component getComponentAfter(Container focusCycleRoot,
                                         Component aComponent) {

         if (aComponent == _monthCombo) {
            // Focus lives in the spinner editor's first child, its text field, not in the JSpinner
            // itself. Every spinner step in both directions compares and returns that child.
            return _daySpinner.getEditor().getComponent(0);
         } else if (aComponent == _daySpinner.getEditor().getComponent(0)) {
            return _yearSpinner.getEditor().getComponent(0);
         } else if (aComponent == _yearSpinner.getEditor().getComponent(0)) {
            return _hourSpinner.getEditor().getComponent(0);
         } else if (aComponent == _hourSpinner.getEditor().getComponent(0)) {
            return _minuteList;
         } else if (aComponent == _minuteList) {
            return getCalendarControlShuttleBtn();
         } else if (aComponent == getCalendarControlShuttleBtn()) {
            //we want to start from the begining of the list for this case
            fromHolidaysView = false;
            return getSelectedDatesView().getSelectedList();
         } else if (aComponent == getSelectedDatesView().getSelectedList()) {
            if (getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled()) {
               return getSelectedDatesView().getSelViewDeleteShuttleBtn();
            } else if (fromHolidaysView == false && _isHolidaysAdded) {
               return getHolidayListView().getHolidayList();
            } else {
               if (getOkBtn().isEnabled())
                  return getOkBtn();
               else
                  return getCancelBtn();
            }
         } else if (aComponent == getSelectedDatesView().getSelViewDeleteShuttleBtn()) {
            if (fromHolidaysView == true) {
               if (getOkBtn().isEnabled())
                  return getOkBtn();
               else
                  return getCancelBtn();
            } else if (_isHolidaysAdded == false) {
               if (getOkBtn().isEnabled())
                  return getOkBtn();
               else
                  return getCancelBtn();
            } 
            else 
               return getHolidayListView().getHolidayList();
         } else if (_isHolidaysAdded &&
                    (aComponent == getHolidayListView().getHolidayList())) {
            return getHolidayListView().getHolidayShuttleBtn();
         } else if (_isHolidaysAdded &&
                    (aComponent == getHolidayListView().getHolidayShuttleBtn())) {
            // Record that the selected list was reached from the holiday shuttle button. Without
            // this, the selected list would send focus back to the holiday list and Tab would
            // cycle through the same three components forever.
            fromHolidaysView = true;
            return getSelectedDatesView().getSelectedList();
         } else if (aComponent == getOkBtn()) {
            return getCancelBtn();
         } else if (aComponent == getCancelBtn()) {
            return getHelpBtn();
         } else if (aComponent == getHelpBtn()) {
            return _monthCombo;
         }
         // A component not in the cycle restarts traversal at the month combo.
         return _monthCombo;
      }

      @Override
      public Component getComponentBefore(Container focusCycleRoot,
                                          Component aComponent) {
         if (aComponent == _monthCombo) {
            return getHelpBtn();
         } else if (aComponent == getHelpBtn()) {
            return getCancelBtn();
         } else if (aComponent == getCancelBtn()) {
            //see if the OK button is enabled
            if (getOkBtn().isEnabled())
               return getOkBtn();
            else if (getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled())
               return getSelectedDatesView().getSelViewDeleteShuttleBtn();
            else
               return getSelectedDatesView().getSelectedList();
         } else if (aComponent == getOkBtn()) {
            if (getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled())
               return getSelectedDatesView().getSelViewDeleteShuttleBtn();
            else
               return getSelectedDatesView().getSelectedList();
         } else if (aComponent == getSelectedDatesView().getSelViewDeleteShuttleBtn()) {
            return getSelectedDatesView().getSelectedList();
         } else if (aComponent == getSelectedDatesView().getSelectedList()) {
            // Shift+Tab mirrors the forward path: it returns to the holiday shuttle button only
            // when that is how the list was entered.
            if (fromHolidaysView && (_isHolidaysAdded))
                return getHolidayListView().getHolidayShuttleBtn();         
            else
               return getCalendarControlShuttleBtn();
         } else if (_isHolidaysAdded &&
                    (aComponent == getHolidayListView().getHolidayShuttleBtn())) {
            return getHolidayListView().getHolidayList();
         } else if (_isHolidaysAdded &&
                    (aComponent == getHolidayListView().getHolidayList())) {
            return getCalendarControlShuttleBtn();
         } else if (aComponent == getCalendarControlShuttleBtn()) {
            return _minuteList;
         } else if (aComponent == _minuteList) {
            return _hourSpinner.getEditor().getComponent(0);
         } else if (aComponent == _hourSpinner.getEditor().getComponent(0)) {
            return _yearSpinner.getEditor().getComponent(0);
         } else if (aComponent == _yearSpinner.getEditor().getComponent(0)) {
            return _daySpinner.getEditor().getComponent(0);
         } else if (aComponent == _daySpinner.getEditor().getComponent(0)) {
            return _monthCombo;
         }
         // A component not in the cycle steps back to the Help button, the last component.
         return getHelpBtn();
      }

      @Override
      public Component getDefaultComponent(Container focusCycleRoot) {
         // The month combo is both the default and the first component, matching the start of the
         // forward cycle.
         return _monthCombo;
      }

      @Override
      public Component getFirstComponent(Container focusCycleRoot) {
         return _monthCombo;
      }

      @Override
      public Component getLastComponent(Container focusCycleRoot) {
         // Help ends the cycle, and Tab from it wraps to the month combo.
         return getHelpBtn();
      }
   }
}
