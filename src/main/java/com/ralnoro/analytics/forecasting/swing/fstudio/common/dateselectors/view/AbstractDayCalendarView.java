/*
 * Builds the day-picking part of a calendar dialog: a month combo, a year spinner, a grid of days,
 * a shuttle button that copies the picked days into the selected-dates list, and, when holidays
 * are used, a holiday list beside them. Subclasses supply the interval that yields the days of a
 * month and the label above the grid. getAllCalendarControls must run first, because it creates
 * the panel, the combo, the spinner and the day view that the other methods read. Each month or
 * year change rebuilds the interval and its model and refreshes the one day view in place. A focus
 * policy walks a fixed list of these controls and skips disabled ones.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.AbstractDayInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.TimeElement;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

abstract class AbstractDayCalendarView extends BaseCalendarView {

    // The resource bundle
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources");

    /**
     * Replaced on every call to getAllCalendarControls; doLayout and recreateCalendar add into
     * whichever panel is current.
     */
    private JPanel mainPanel;

    private JPanel grid;

    private JButton _mBtn;

    private JComboBox monthCombo;

    private JSpinner yearSpinner;

    /**
     * Rebuilt by recreateCalendar on every month or year change; transferDates reads its time
     * elements by the indices the model reports as selected.
     */
    private AbstractDayInterval currentInterval;

    /**
     * Built over the same time elements as currentInterval, so a selected index in this model is
     * also an index into those elements.
     */
    private DayOfWeekModel currentModel;

    /**
     * Created once on the first rebuild and then only refreshed, so the grid keeps its place in
     * the layout.
     */
    private DayOfWeekView currentView;

    /**
     * Filled on first use by constructMonthValues and reused after that.
     */
    private List monthValues;

    abstract protected AbstractDayInterval createInterval(Date date, int multiplier, int shift, String weekendDays);

    abstract protected JLabel getDayLabel();

    public AbstractDayCalendarView(String title, IntervalPeriodCalculator idMgr, Date startDate, Format dateformatter,
            int multiplier, int shift, String weekendDays, boolean isHolsUsed, boolean onlySingleValinSelViewAllowed) {
        super(title, idMgr, startDate, dateformatter, weekendDays, multiplier, shift, isHolsUsed, 
        	onlySingleValinSelViewAllowed);
    }

    protected JPanel getAllCalendarControls() {
        // The panel must exist before doLayout adds to it, and the combo and spinner exist only
        // after doLayout, so registerComponents has to come last.
        mainPanel = new JPanel();
        doLayout();
        registerComponents();
        return mainPanel;
    }

    /**
     * <code>getFocusTraversalPolicy</code> returns the Policy object to manage
     * the focus traversal.
     */
    protected FocusTraversalPolicy getFocusTraversalPolicy() {
        // The new policy reads currentView and the combo when it is built, so it should be asked
        // for only after getAllCalendarControls has run.
        return new AbstractDayCalendarViewFocusTraversalPolicy();
    }

    private void doLayout() {

        // 3 creates the month combo, 0 the year spinner.
        monthCombo = (JComboBox) CalendarElementFactory.createControl(3, _currentDate);
        yearSpinner = (JSpinner) CalendarElementFactory.createControl(0, _currentDate);
        JLabel accLabel = new JLabel(rb.getString("AbstractDayCalendarView.year.txt"));
        accLabel.setLabelFor(((JSpinner.DefaultEditor) yearSpinner.getEditor()).getTextField());

        GridBag.addTo(mainPanel, CalendarElementFactory.createMonthLabel(), 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9, 9, 1, 0));
        GridBag.addTo(mainPanel, getDayLabel(), 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9, 0, 1, 0));

        // The selected-dates view fills column 4 and spans 8 rows when holidays are shown (rows 0
        // to 7, down to the holiday list), otherwise 5 rows (0 to 4).
        int gridH = 8;
        if (!_isHolidaysAdded) gridH = 5;
        GridBag.addTo(mainPanel, getSelectedDatesView().getViewComponent(), 4, 0, 1, gridH, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));

        getCalendarControlShuttleBtn().setEnabled(true);
        GridBag.addTo(mainPanel, monthCombo, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 9, 6, 12));
        // Creates the day view on this first call and places it at column 1, row 1, spanning 2
        // columns and 3 rows; it needs the combo and spinner made above.
        recreateCalendar();
        GridBag.addTo(mainPanel, getCalendarControlShuttleBtn(), 3, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        JLabel yearLabel = CalendarElementFactory.createYearLabel();
        GridBag.addTo(mainPanel, yearLabel, 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 9, 1, 12));
        yearLabel.setLabelFor(yearSpinner);
        GridBag.addTo(mainPanel, yearSpinner, 0, 3, 1, 1, 1.0, 10.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 9, 6, 12));

        // Rows 4 to 6 hold the separator, the holiday label, its list and its shuttle button,
        // which is why gridH grows when they are present.
        if (_isHolidaysAdded) {
            GridBag.addTo(mainPanel, new JSeparator(), 0, 4, 4, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 0, 0));

            GridBag.addTo(mainPanel, getHolidayListView().getHolidayLabel(), 1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9, 0, 1, 0));
            GridBag.addTo(mainPanel, getHolidayListView().getHolidayScroll(), 1, 6, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 9, 12));
            GridBag.addTo(mainPanel, getHolidayListView().getHolidayShuttleBtn(), 3, 6, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

        }
    }

    protected void doCalendarControlBtnAction(ActionEvent e) {
        // add the selected dates to the selected dates list.
        transferDates();
    }

    /**
     * These listeners are added after the first rebuild in doLayout, so each later change of month
     * or year rebuilds the grid once.
     */
    private void registerComponents() {

        monthCombo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                recreateCalendar();
            }
        });

        yearSpinner.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                recreateCalendar();
            }
        });
    }

    private void transferDates() {

        // Without a selected-dates list there is nowhere to put the dates, so nothing is
        // transferred.
        if (getSelectedDatesView().getSelectedList() != null) {

            CustomSortedListModel model = getSelectedDatesView().getSelectedListModel();

            int[] selectedIntervals = currentModel.getSelectedIntervalIndices();

            TimeElement[] timeElements = currentInterval.getTimeElements();

            // construct the date from the year, month and day.
            Calendar cal = GMTCalendar.getInstance();
            // Clearing zeroes every field, so each added date is midnight GMT of its day, with
            // year and month taken from the spinner and the combo.
            cal.clear();
            Calendar temp = GMTCalendar.getInstance();

            temp.setTime((Date) yearSpinner.getValue());
            cal.set(Calendar.YEAR, temp.get(Calendar.YEAR));
            temp.setTime((Date) monthCombo.getSelectedItem());
            cal.set(Calendar.MONTH, temp.get(Calendar.MONTH));

            for (int i = 0; i < selectedIntervals.length; i++) {

                // A non-negative index is a day of the shown month, whose element value is used as
                // the day of the month.
                if (selectedIntervals[i] > -1) {
                    cal.set(Calendar.DAY_OF_MONTH, (int) timeElements[selectedIntervals[i]].getValue());
                    model.addElement(new Date(cal.getTime().getTime()));
                }
                else {
                    // Index -1 stands for the interval's preceding date; setTime overwrites the
                    // year and month, so they are set again from the spinner and combo before the
                    // next index.
                    cal.setTime(currentInterval.getPrecedingIntervalDate());
                    model.addElement(new Date(cal.getTime().getTime()));
                    cal.clear();
                    temp.setTime((Date) yearSpinner.getValue());
                    cal.set(Calendar.YEAR, temp.get(Calendar.YEAR));
                    temp.setTime((Date) monthCombo.getSelectedItem());
                    cal.set(Calendar.MONTH, temp.get(Calendar.MONTH));
                }
            }

            // Only when the list holds a single entry is it selected; any other size leaves the
            // selection as it was.
            if (model.getSize() == 1) getSelectedDatesView().getSelectedList().setSelectedIndex(0);
            getSelectedDatesView().getSelViewDeleteShuttleBtn().setEnabled(true);
        }
    }

    /**
     * Recreate the calendar given the selected year and month.
     */
    private void recreateCalendar() {
        Calendar cal = GMTCalendar.getInstance();
        Calendar temp = GMTCalendar.getInstance();

        temp.setTime((Date) yearSpinner.getValue());
        cal.set(Calendar.YEAR, temp.get(Calendar.YEAR));
        // The spinner's own day of the month is kept so the same day can be shown in the newly
        // chosen month.
        int day = temp.get(Calendar.DATE);
        // The day is set to 1 before the month changes, so a day such as 31 cannot roll the date
        // into the next month when the new month is shorter.
        cal.set(Calendar.DATE, 1);

        temp.setTime((Date) monthCombo.getSelectedItem());
        cal.set(Calendar.MONTH, temp.get(Calendar.MONTH));
        // Clamps the kept day to the length of the month: for a spinner date on the 31st and April
        // in the combo, the maximum is 30, so day 30 is used.
        cal.set(Calendar.DATE, Math.min(day, cal.getActualMaximum(Calendar.DATE)));

        currentInterval = createInterval(cal.getTime(), _multiplier, _shift, _weekendDays);
        currentModel = new DayOfWeekModel(currentInterval.getTimeElements());

        if (currentView == null) {
            currentView = new DayOfWeekView(currentModel);
            GridBag.addTo(mainPanel, currentView, 1, 1, 2, 3, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 12));
        }
        else
            currentView.recreate(currentModel);
    }

    /**
     * Constructs the month values list and returns it.
     */
    private List constructMonthValues() {

        // The list is built once and then returned from the cache.
        if (monthValues != null) return monthValues;
        // get the months.
        DateFormatSymbols dateFormat = new DateFormatSymbols();
        String[] monthNames = dateFormat.getMonths();
        monthValues = new ArrayList();

        for (int i = 0; i < monthNames.length; i++) {
            // DateFormatSymbols.getMonths can return an empty thirteenth name for calendars with
            // twelve months; only non-empty names are kept.
            if (monthNames[i] != null && !monthNames[i].equals("")) monthValues.add(monthNames[i]);
        }
        return monthValues;
    }

    /**
     * Both the selected list and its delete button appear twice in the order, once after the
     * shuttle button and once after the holiday controls.
     */
    private class AbstractDayCalendarViewFocusTraversalPolicy extends FocusTraversalPolicy {

        private List componentsOrder;

        public AbstractDayCalendarViewFocusTraversalPolicy() {
            componentsOrder = new ArrayList();
            componentsOrder.add(monthCombo);
            componentsOrder.add(yearSpinner);
            componentsOrder.add(currentView);
            componentsOrder.add(getCalendarControlShuttleBtn());
            componentsOrder.add(getSelectedDatesView().getSelectedList());
            componentsOrder.add(getSelectedDatesView().getSelViewDeleteShuttleBtn());
            componentsOrder.add(getHolidayListView().getHolidayList());
            componentsOrder.add(getHolidayListView().getHolidayShuttleBtn());
            componentsOrder.add(getSelectedDatesView().getSelectedList());
            componentsOrder.add(getSelectedDatesView().getSelViewDeleteShuttleBtn());
            componentsOrder.add(getOkBtn());
            componentsOrder.add(getCancelBtn());
            componentsOrder.add(getHelpBtn());
        }

        public Component getDefaultComponent(Container focusCycleRoot) {
            return (Component) componentsOrder.get(0);
        }

        public Component getFirstComponent(Container focusCycleRoot) {
            return (Component) componentsOrder.get(0);
        }

        public Component getLastComponent(Container focusCycleRoot) {
            return (Component) componentsOrder.get(componentsOrder.size() - 1);
        }

        public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
            // Cells inside the day grid and the text field inside the spinner are not entries in
            // the order, so they are mapped to the grid view and the spinner before the lookup.
            if (currentView.isContainedComponent(aComponent)) aComponent = currentView;
            if (SwingUtilities.isDescendingFrom(aComponent, yearSpinner)) aComponent = yearSpinner;
            int pos = -1;

            // A stored position is preferred, since a component can occur more than once in the order.
            if (aComponent instanceof JComponent && ((JComponent) aComponent).getClientProperty("FTRAVERSALPOS") != null) {
                Integer position = (Integer) ((JComponent) aComponent).getClientProperty("FTRAVERSALPOS");
                pos = position.intValue();
            }
            else
                pos = componentsOrder.indexOf(aComponent);

            // A component that is not in the order sends focus to the first entry, the month
            // combo.
            if (pos == -1) return getDefaultComponent(focusCycleRoot);
            int next = 0;
            // Disabled entries are skipped; running off the end wraps to the default component
            // instead of stopping.
            for (next = pos + 1; next < componentsOrder.size(); next++) {
                // get the component which is enabled and return it.
                if (!((Component) componentsOrder.get(next)).isEnabled()) continue;
                break;
            }

            if (next < componentsOrder.size()) {
                ((JComponent) componentsOrder.get(next)).putClientProperty("FTRAVERSALPOS", new Integer(next));
                return (Component) componentsOrder.get(next);
            }
            return getDefaultComponent(focusCycleRoot);
        }

        public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
            // Only the grid cells are mapped here before the lookup; the stored position is then
            // read as in getComponentAfter.
            if (currentView.isContainedComponent(aComponent)) aComponent = currentView;

            int pos = -1;

            if (aComponent instanceof JComponent && ((JComponent) aComponent).getClientProperty("FTRAVERSALPOS") != null) {
                Integer position = (Integer) ((JComponent) aComponent).getClientProperty("FTRAVERSALPOS");
                pos = position.intValue();
            }
            else
                pos = componentsOrder.indexOf(aComponent);

            if (pos == -1) return getDefaultComponent(focusCycleRoot);

            int prev = 0;
            for (prev = pos - 1; prev >= 0; prev--) {
                // get the component which is enabled and return it.
                if (!((Component) componentsOrder.get(prev)).isEnabled()) continue;
                break;
            }

            // The previous enabled entry is returned with its index saved; if none is left before
            // pos, focus goes back to the month combo.
            if (prev >= 0) {
                ((JComponent) componentsOrder.get(prev)).putClientProperty("FTRAVERSALPOS", new Integer(prev));

                return (Component) componentsOrder.get(prev);
            }
            return getDefaultComponent(focusCycleRoot);

        }
    }
}
