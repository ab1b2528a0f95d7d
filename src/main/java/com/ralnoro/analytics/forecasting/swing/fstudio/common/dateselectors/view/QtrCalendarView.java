/*
 * Builds the quarterly picker panel for a date-selector dialog, with shared dialog behaviour
 * coming from BaseCalendarView: a combo of period dates taken from a QtrInterval, a year spinner,
 * the selected-dates view and, when holidays are enabled, the holiday list. getAllCalendarControls
 * must run before anything else here, because it creates the interval and then lays out the panel,
 * and the layout creates the combo and spinner that the shuttle action and the focus policy later
 * read. Pressing the calendar shuttle button puts the chosen entry's month and day onto the
 * spinner's date and adds the result to the sorted selected-dates model. A custom focus policy
 * moves through the year, period, shuttle, selected list, delete and holiday controls, then OK,
 * Cancel and Help.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.QtrInterval;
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
 *
 * QtrCalendarView is the View Component for Quarterly/Yearly Frequency calendar  dialog
 * of the Date Selector module where user selects Quarterly/Yearly. It provides
 * all the UI controls and other dialog buttons of this particular dialog
 * on its view with Layout etc for these UI controls.
 */
public class QtrCalendarView extends BaseCalendarView{

    /**
     * Rebuilt from the calculator, current date, multiplier and shift each time
     * getAllCalendarControls runs; its time elements become the combo entries.
     */
    private QtrInterval _qtrYearInterval;
    /**
     * Holds one Date per time element, shown as quarter text by the renderer; the shuttle action
     * uses only the month and day of the chosen entry.
     */
    private JComboBox _monthCombo;
    /**
     * Its model value is a Date whose year supplies the year of every date added to the selected
     * list.
     */
    private JSpinner _yearSpinner;

    /**
     * All arguments go straight to the base class; no controls are built here, only in
     * getAllCalendarControls.
     */
    public QtrCalendarView(String title, IntervalPeriodCalculator calculator, Date startDate,
                    Format dateFormatter, int multiplier, int shift, boolean isHolsAdded, boolean onlySingleValinSelViewAllowed) {
        super(title, calculator, startDate, dateFormatter, multiplier, shift, isHolsAdded, onlySingleValinSelViewAllowed );
    }

    /**
     * Implemnting abstract method of base class to create all UI Controls and other components
     * on View.
     * @return JPanel panel on which above created UI controls/components are put.
     */
    protected JPanel getAllCalendarControls() {
        // The interval must exist before doLayout, because initControls reads its time elements
        // while the layout is being built.
        _qtrYearInterval = new QtrInterval(_calculator, _currentDate, _multiplier, _shift);
        JPanel mainPanel = new JPanel();
        doLayout(mainPanel);
        return mainPanel;
    }

    /**
     * Turns each time element's millisecond value into a Date, so the combo model holds only
     * Dates, which the renderer and the shuttle action both cast back; an interval with no
     * elements gives an empty combo.
     */
    private void initControls() {
        TimeElement[] telems = _qtrYearInterval.getTimeElements();
        String[] secondsList =  new String[telems.length];
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
        for(int i = 0; i < telems.length; i++) {
            Date date = new Date(telems[i].getValue());
            comboModel.addElement(date);
        }
        _monthCombo = new JComboBox(comboModel);
        _monthCombo.setRenderer(new QtrYearComboBoxRenderer());
        // The shuttle button is enabled once the combo has been filled.
        getCalendarControlShuttleBtn().setEnabled(true);
    }

    /**
     * Column 0 holds the period label, combo, year label, spinner and the holiday label and list;
     * column 1 holds the two shuttle buttons; column 2 holds the selected-dates view, which spans
     * several rows.
     */
    private void doLayout(JPanel panel){

        String labelText = rb.getString("QtrCalendarView.label.txt");
        JLabel periodLabel = new JLabel(Util.getLabelWithoutMnemonic(labelText));
        periodLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelText));
        GridBag.addTo(panel, periodLabel, 0, 0, 1, 1, // component x, y, width, height
                                 1.0, 0.0, // weight x, weight y
                                 GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.NONE,
                                 new Insets(9, 9 , 1, 0)); // padding, external

        // With holidays the separator, holiday label and holiday list take rows 4 to 6, so the
        // selected-dates view spans 7 rows; without them only rows 0 to 3 are used, so it spans 4.
        int gridH = 7;
        if(!_isHolidaysAdded)
            gridH = 4;
        GridBag.addTo(panel, getSelectedDatesView().getViewComponent(), 2, 0, 1, gridH, // component x, y, width, height
                                 1.0, 1.0, // weight x, weight y
                                 GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.BOTH,
                                 new Insets(0, 0, 0, 0)); // padding, external

        // The combo is created here, so setLabelFor must come after this call for the label's
        // mnemonic to reach it.
        initControls();
        periodLabel.setLabelFor(_monthCombo);
        GridBag.addTo(panel, _monthCombo, 0, 1, 1, 1, // component x, y, width, height
                                 1.0, 1.0, // weight x, weight y
                                 GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.HORIZONTAL,
                                 new Insets(0, 9, 6, 62)); // padding, external

        GridBag.addTo(panel, getCalendarControlShuttleBtn(),  1, 1, 1, 1,
                                  1.0, 1.0, // weight x, weight y
                                  GridBagConstraints.NORTHWEST,
                                  GridBagConstraints.NONE,
                                  new Insets(0, 0, 0, 0)); // padding, external

        JLabel yrLabl = CalendarElementFactory.createYearLabel();
        GridBag.addTo(panel, yrLabl, 0, 2, 1, 1, // component x, y, width, height
                                 1.0, 0.0, // weight x, weight y
                                 GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.NONE,
                                 new Insets(0, 9 , 1, 0)); // padding, external

        // The factory result is cast to JSpinner; the label and the focus policy use the editor's
        // first child, its text field, which is the part that actually takes keyboard focus.
        _yearSpinner = (JSpinner)CalendarElementFactory.createControl(0, _currentDate);
        yrLabl.setLabelFor(_yearSpinner.getEditor().getComponent(0));
        GridBag.addTo(panel, _yearSpinner, 0, 3, 1, 1, // component x, y, width, height
                                 1.0, 1.0, // weight x, weight y
                                 GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.HORIZONTAL,
                                 new Insets(0, 9, 9, 112)); // padding, external

        if(_isHolidaysAdded) {

            // The separator spans four columns so it runs under both the left-hand controls and
            // the selected-dates view.
            GridBag.addTo(panel, new JSeparator(), 0, 4, 4, 1,
                                     1.0, 1.0, // weight x, weight y
                                     GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 9, 0, 0)); // padding, external

            GridBag.addTo(panel, getHolidayListView().getHolidayLabel(), 0, 5, 1, 1, // component x, y, width, height
                                     1.0, 0.0, // weight x, weight y
                                     GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.NONE,
                                     new Insets(9, 9 , 1, 0)); // padding, external

            GridBag.addTo(panel, getHolidayListView().getHolidayScroll(), 0, 6, 1, 1, // component x, y, width, height
                                     1.0, 1.0, // weight x, weight y
                                     GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.BOTH,
                                     new Insets(0, 9, 9, 12)); // padding, external

            GridBag.addTo(panel, getHolidayListView().getHolidayShuttleBtn(), 1, 6, 1, 1,
                                      1.0, 1.0, // weight x, weight y
                                      GridBagConstraints.NORTHWEST,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 0, 0, 0)); // padding, external

        }
    }

    /**
     * Implementing the Abstract method of base class.
     * @param e ActionEvent of the Control button
     */
    protected void doCalendarControlBtnAction(ActionEvent e)  {

        // Month and day come from the chosen combo date and the year from the spinner date, both
        // read through the same calendar instance; for example, an entry on day 1 of month 3 with
        // a spinner date in year Y gives day 1 of month 3 in year Y, keeping the rest of the
        // spinner date's fields.
        Date semiYearDate = (Date)_monthCombo.getSelectedItem();
        java.util.Calendar myCal = GMTCalendar.getInstance();
        myCal.setTime(semiYearDate);
        int month = myCal.get(java.util.Calendar.MONTH);
        int dayOfMonth = myCal.get(java.util.Calendar.DATE);
        Date yearDate = (Date)_yearSpinner.getModel().getValue();
        myCal.setTime(yearDate);
        myCal.set(java.util.Calendar.MONTH, month);
        myCal.set(java.util.Calendar.DATE, dayOfMonth);


        // A date is added only when the selected list exists; the first date added is selected at
        // once so the delete button has a target, and the delete button is enabled after every
        // add.
        if (getSelectedDatesView().getSelectedList() != null) {
            CustomSortedListModel model = getSelectedDatesView().getSelectedListModel();
            model.addElement(myCal.getTime());
            if (model.getSize() == 1)
                getSelectedDatesView().getSelectedList().setSelectedIndex(0);
            getSelectedDatesView().getSelViewDeleteShuttleBtn().setEnabled(true);
        }
    }


    /**
     * Renderer to  show Custom format display for Quarterly frequency - it is just
      * {Quarter(1,2,3,4) with reference to year}
     */
     private class QtrYearComboBoxRenderer extends BasicComboBoxRenderer {
            /**
             * The display pattern comes from the resource bundle; formatting in GMT keeps the
             * shown period independent of the machine's time zone.
             */
            private SimpleDateFormat qtryrDateFormat =
                            new SimpleDateFormat(rb.getString("QtrCalendarView.qtryear.dateformat.txt"));
            public QtrYearComboBoxRenderer() {
                qtryrDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            }

            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                JLabel label = (JLabel)super.getListCellRendererComponent( list,
                                 value, index, isSelected, cellHasFocus);

                // The cast holds because initControls puts only Date objects in the combo model.
                Date date = (Date)value;
                label.setText(qtryrDateFormat.format(date));
                return label;
            }
    }

    /**
     * OverRiding Method of Base class for tool tip
     */
    @Override
    protected String getSelDateBtnToolTipStr() {
         // Tooltip text for the selected-dates button, read from the resource bundle.
         return rb.getString("QtrCalendarView.selDates.tooltip.txt");
    }



    /**
     * Overriding Base Class Method to have specific focus attach to this View.
     * @return FocusTraversalPolicy
     */
    @Override
    protected FocusTraversalPolicy getFocusTraversalPolicy() {

        // A new policy is returned on each call, so fromHolidaysView starts out false for each
        // instance.
        return new QtrViewFocusTraversalPolicy();
    }

    /**
     * FocusTraversalPoilcy Specific to Quarterly View which follows the sequence of
     * Components of the View.
     */
    private class QtrViewFocusTraversalPolicy extends FocusTraversalPolicy {
        /**
         * True once the selected list was reached from the holiday shuttle button, false once it
         * was reached from the calendar shuttle button; forward moves from the list and the delete
         * button use it to go on to OK or Cancel instead of entering the holiday list again.
         * Backward moves read it but never change it.
         */
        private boolean fromHolidaysView = false;
        /**
         * Forward order is year field, combo, calendar shuttle, selected list, delete button when
         * enabled, holiday list, holiday shuttle, selected list again, delete button, OK when
         * enabled otherwise Cancel, Help, then back to the year field; any component not listed
         * also leads to the year field.
         */
        public Component getComponentAfter(Container focusCycleRoot, Component aComponent){
            if( aComponent == _yearSpinner.getEditor().getComponent(0))
                return _monthCombo;
            if( aComponent == _monthCombo)
                return getCalendarControlShuttleBtn();
            if(aComponent == getCalendarControlShuttleBtn()) {
                fromHolidaysView = false;
                return getSelectedDatesView().getSelectedList();
            }
            // Example with holidays and the delete button disabled: the first visit to the list
            // goes to the holiday list; after the holiday shuttle sets the flag, the next visit
            // goes to OK or Cancel.
            if(aComponent == getSelectedDatesView().getSelectedList()) {
               if(getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled())
                   return getSelectedDatesView().getSelViewDeleteShuttleBtn();
               else {
                   if(!fromHolidaysView && _isHolidaysAdded)
                       return getHolidayListView().getHolidayList();
                   else {
                       if(getOkBtn().isEnabled())
                           return getOkBtn();
                       else
                           return getCancelBtn();
                   }
                }
            }

            // The delete button follows the same flag: once the holidays have been visited, or
            // when there are none, focus goes on to OK or Cancel.
            if(aComponent == getSelectedDatesView().getSelViewDeleteShuttleBtn()) {
               if (fromHolidaysView) {
                    if(getOkBtn().isEnabled())
                    return getOkBtn();
                    else
                    return getCancelBtn();
               }
               else {
                    if(!_isHolidaysAdded) {
                      if(getOkBtn().isEnabled())
                        return getOkBtn();
                     else
                        return getCancelBtn();
                      }
                    else
                       return getHolidayListView().getHolidayList();
               }
            }

            if(_isHolidaysAdded && aComponent == getHolidayListView().getHolidayList())
               return getHolidayListView().getHolidayShuttleBtn();

            if(_isHolidaysAdded && aComponent == getHolidayListView().getHolidayShuttleBtn()) {
              fromHolidaysView = true;
              return getSelectedDatesView().getSelectedList();
            }

            if(aComponent == getOkBtn())
                return getCancelBtn();
            if(aComponent == getCancelBtn())
                 return getHelpBtn();
            if(aComponent == getHelpBtn())
                return _yearSpinner.getEditor().getComponent(0);
            return _yearSpinner.getEditor().getComponent(0);
        }
        /**
         * Backward order is year field, Help, Cancel, OK when enabled, delete button when enabled,
         * selected list, then the holiday shuttle if the list was reached from it, otherwise the
         * calendar shuttle, holiday list, calendar shuttle, combo, year field; any component not
         * listed leads to Help.
         */
        public Component getComponentBefore(Container focusCycleRoot, Component aComponent){

            if(aComponent == _yearSpinner.getEditor().getComponent(0))
            return getHelpBtn();
            if(aComponent == getHelpBtn())
             return getCancelBtn();

            // Cancel skips a disabled OK button and a disabled delete button, falling back to the
            // selected list.
            if(aComponent == getCancelBtn()) {
             if(getOkBtn().isEnabled())
                return getOkBtn();
             if(getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled())
            return getSelectedDatesView().getSelViewDeleteShuttleBtn();
            else
            return getSelectedDatesView().getSelectedList();
            }

            if (aComponent == getOkBtn()) {
                if(getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled())
                return getSelectedDatesView().getSelViewDeleteShuttleBtn();
                else
                return getSelectedDatesView().getSelectedList();
            }


            if (aComponent == getSelectedDatesView().getSelViewDeleteShuttleBtn()) {
               return getSelectedDatesView().getSelectedList();
            }

            if(aComponent == getSelectedDatesView().getSelectedList()) {
              if(fromHolidaysView && _isHolidaysAdded )
                return getHolidayListView().getHolidayShuttleBtn();
              else
                return getCalendarControlShuttleBtn();
            }
            if(_isHolidaysAdded && aComponent == getHolidayListView().getHolidayShuttleBtn())
                return  getHolidayListView().getHolidayList();


          if(_isHolidaysAdded && aComponent == getHolidayListView().getHolidayList())
            return getCalendarControlShuttleBtn();

            if(aComponent == getCalendarControlShuttleBtn())
              return _monthCombo;

            if(aComponent == _monthCombo)
                return _yearSpinner.getEditor().getComponent(0);
            return getHelpBtn();
        }

        /**
         * The year text field takes first and default focus and Help is last, which matches the
         * wrap-around points of both directions.
         */
        public Component getDefaultComponent(Container focusCycleRoot) {
            return _yearSpinner.getEditor().getComponent(0);
        }
        public Component getFirstComponent(Container focusCycleRoot){
            return _yearSpinner.getEditor().getComponent(0);
        }
        public Component getLastComponent(Container focusCycleRoot) {
            return getHelpBtn();
        }
    }


}
