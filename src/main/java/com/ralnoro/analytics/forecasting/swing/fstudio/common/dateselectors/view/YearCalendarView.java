/*
 * Builds the year selection view: a spinner that steps through years, a shuttle button that copies
 * the spinner's year into the selected-dates list, and a focus order over these and the inherited
 * dialog buttons. getAllCalendarControls must run first, because it creates the YearInterval that
 * the layout and the spinner model read. The spinner model asks that interval for each next or
 * previous year, and it rebuilds the interval whenever a different value is set. The constructor
 * passes false for the holidays flag, yet the focus policy still routes through the holiday list
 * whenever _isHolidaysAdded is true.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.TimeElement;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.YearInterval;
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

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class YearCalendarView extends BaseCalendarView
{

    /* Private member variables */
    private JSpinner _yearSpinner;
    /**
     * Interval the spinner steps with. It is created in getAllCalendarControls and replaced by the
     * model's setValue each time the year changes.
     */
    private YearInterval _yearInterval;

    public YearCalendarView(String title,
            IntervalPeriodCalculator calendarHandle,
            Date startDate,
            Format dateFormatter,
            int multiplier,
            int shift,
            boolean onlySingleValinSelViewAllowed)
    {
        // Hands false to the base class for the holidays flag; every other argument passes through
        // unchanged.
        super(title, calendarHandle, startDate, dateFormatter, multiplier, shift, false, onlySingleValinSelViewAllowed);
    }

    protected JPanel getAllCalendarControls()
    {
        // Must exist before doLayout, because createYearScroll reads its current date and the
        // spinner model rolls it.
        _yearInterval = new YearInterval(_calculator, _currentDate, _multiplier, _shift);

        /* Create Main Panel */
        JPanel mainPanel = new JPanel();
        /* Layout the Components */
        doLayout(mainPanel);
        /* Return Main Panel */
        return mainPanel;
    }

    /*
     * This method creates Year Spinner for year selection
     */
    private void createYearScroll(Date date)
    {
        // Create Spinner Model
        SpinnerDateModel model = new YearCalendarDateModel(date, null, null, Calendar.YEAR);
        // Null start and end give the spinner no bounds. Stepping is done by the overridden
        // getNextValue and getPreviousValue, not by the YEAR field.
        _yearSpinner = new JSpinner(model );
        JFormattedTextField tf = ((JSpinner.DefaultEditor) _yearSpinner.getEditor()).getTextField();

        // get the editor's date formatter

        DefaultFormatterFactory factory = (DefaultFormatterFactory) tf.getFormatterFactory();
        // These casts assume the default spinner editor, whose text field uses a
        // DefaultFormatterFactory holding a DateFormatter.
        DateFormatter formatter = (DateFormatter) factory.getDefaultFormatter();
        // set it to 4 digit format
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        // Shows a four-digit year worked out in GMT, so the year displayed is the GMT year of the
        // date's instant. Near a year boundary this can differ from the local year.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        formatter.setFormat(simpleDateFormat);

        // Sets the value again so that the text field shows it through the new format.
        tf.setValue(date);
        getCalendarControlShuttleBtn().setEnabled(true);
    }

    /**
     * This method does the layout of the year selection panel
     */
    private void doLayout(JPanel panel)
    {
        /* Create Spinner */
        createYearScroll(_yearInterval.getCurrDate());

        /* Create Year Label */
        JLabel yrLabel = CalendarElementFactory.createYearLabel();

        /* Add Year Label to Main Panel */
        GridBag.addTo(panel, yrLabel, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9, 9, 6, 0));
        /* Add Currently Selected Dates View to Main Panel */
        GridBag.addTo(panel,
                getSelectedDatesView().getViewComponent(),
                3,
                0,
                1,
                4,
                1.0,
                1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0));

        /* Update Label to Mark Spinner */
        yrLabel.setLabelFor(_yearSpinner.getEditor().getComponent(0));
        /* Add Spinner */
        GridBag.addTo(panel, _yearSpinner, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 0, 12));
        /* Add Calendar Control Shuttle Button to Main Panel */
        GridBag.addTo(panel, getCalendarControlShuttleBtn(), 1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

    }

    /**
     * Copies the spinner's current year into the selected-dates model, and does nothing when that
     * view has no list. The cast to Date holds because the model's setValue only accepts Date. The
     * first entry is selected so the delete button has something to act on, and that button is
     * enabled on every add.
     */
    protected void doCalendarControlBtnAction(ActionEvent e)
    {
        /* Get Spinner Value */
        Object value = _yearSpinner.getValue();
        /* Make sure Currently Selected Dates List is there */
        if (getSelectedDatesView().getSelectedList() != null)
        {
            /* Get Underlying Model of Selected Dates List */
            CustomSortedListModel model = getSelectedDatesView().getSelectedListModel();
            Date date = (Date) value;
            /* Add new date to the Model */
            model.addElement(date);
            /* Select the added value & make sure Delete selected dates button is enabled */
            if (model.getSize() == 1)
            {
                /* Select the Added Item */
                getSelectedDatesView().getSelectedList().setSelectedIndex(0);
            }
            /* Enable Delete Selected Dates Button */
            getSelectedDatesView().getSelViewDeleteShuttleBtn().setEnabled(true);

        }
    }

    /**
     * Keys use the YearIntervalsView prefix rather than this class's name.
     */
    protected String getRemoveSelDateToolTipStr()
    {
        return rb.getString("YearIntervalsView.removeDates.tooltip.txt");
    }

    protected String getSelDateBtnToolTipStr()
    {
        return rb.getString("YearIntervalsView.selDates.tooltip.txt");
    }

    /**
     * Spinner model that steps through years using the year interval.
     */
    private class YearCalendarDateModel extends SpinnerDateModel
    {
        /**
         * The value the spinner reports. It is held here, so getValue and setValue bypass the date
         * stored in SpinnerDateModel.
         */
        private Date currentValue;

        /**
         * Leaves currentValue null, so getValue returns null until setValue is called.
         */
        public YearCalendarDateModel()
        {
        }

        public YearCalendarDateModel(Date value, Comparable start, Comparable end, int calendarField)
        {
            super(value, start, end, calendarField);
            currentValue = value;
        }

        /**
         * Rolls the shared interval forward and takes its second element as the next year. Each
         * call moves _yearInterval again, so repeated calls without setValue advance further;
         * setValue then rebuilds the interval from the chosen year.
         */
        public Object getNextValue()
        {
            _yearInterval.rollDown(2);
            TimeElement[] elements = _yearInterval.getTimeElements();
            Date next = new Date(elements[1].getValue());
            return next;
        }

        /**
         * Rolls backward and takes the first element as the previous year; like getNextValue, it
         * changes _yearInterval as a side effect.
         */
        public Object getPreviousValue()
        {
            _yearInterval.rollUp(2);
            TimeElement[] elements = _yearInterval.getTimeElements();
            Date previous = new Date(elements[0].getValue());
            return previous;
        }

        public Object getValue()
        {
            return currentValue;
        }

        public Date getDate()
        {
            return currentValue;
        }

        /**
         * Rejects null and any non-Date with IllegalArgumentException. An equal date is ignored,
         * so no event fires and the interval is kept. A new date replaces currentValue, rebuilds
         * _yearInterval around it with the view's multiplier and shift, and only then notifies
         * listeners.
         */
        public void setValue(Object value)
        {
            if ((value == null) || !(value instanceof Date))
            {
                throw new IllegalArgumentException("null value");
            }
            if (!value.equals(currentValue))
            {
                currentValue = (Date) value;
                _yearInterval = new YearInterval(_calculator, currentValue, _multiplier, _shift);
                fireStateChanged();
            }

        }

    }

    protected FocusTraversalPolicy getFocusTraversalPolicy()
    {
        return (new YearViewFocusTraversalPolicy());
    }

    /**
     * Orders focus as spinner text field, shuttle button, selected list, and the delete button
     * when it is enabled. When holidays are added, the holiday list and its shuttle come next,
     * then focus returns to the selected list. After that come OK or Cancel and Help, and the
     * cycle wraps round to the spinner.
     */
    private class YearViewFocusTraversalPolicy extends FocusTraversalPolicy
    {
        /**
         * Set when focus reaches the selected list from the holiday shuttle, and cleared when it
         * comes from the calendar shuttle. This lets the second pass through the list skip the
         * holidays and go on to OK or Cancel.
         */
        private boolean fromHolidaysView = false;

        public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
        {
            // Compares against the editor's text field, because that is the part of the spinner
            // that takes focus.
            if (aComponent == _yearSpinner.getEditor().getComponent(0))
            {
                return (getCalendarControlShuttleBtn());
            }
            else if (aComponent == getCalendarControlShuttleBtn())
            {
                fromHolidaysView = false;
                return (getSelectedDatesView().getSelectedList());
            }
            else if (aComponent == getSelectedDatesView().getSelectedList())
            {
                if (getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled()) return (getSelectedDatesView().getSelViewDeleteShuttleBtn());
                if ((!fromHolidaysView) && (_isHolidaysAdded)) return (getHolidayListView().getHolidayList());
                if (getOkBtn().isEnabled()) return (getOkBtn());
                else
                    return (getCancelBtn());
            }
            else if (aComponent == getSelectedDatesView().getSelViewDeleteShuttleBtn())
            {
                if (fromHolidaysView)
                {
                    if (getOkBtn().isEnabled()) { return (getOkBtn()); }
                    else
                        return (getCancelBtn());

                }
                else
                {
                    // Without holidays, focus goes straight to OK, or to Cancel while OK is
                    // disabled; otherwise the holiday list comes next.
                    if (!_isHolidaysAdded)
                    {
                        if (getOkBtn().isEnabled()) return (getOkBtn());
                        else
                            return (getCancelBtn());

                    }
                    else
                        return (getHolidayListView().getHolidayList());
                }
            }
            else if ((_isHolidaysAdded) && (aComponent == getHolidayListView().getHolidayList()))
                return (getHolidayListView().getHolidayShuttleBtn());
            else if ((_isHolidaysAdded) && (aComponent == getHolidayListView().getHolidayShuttleBtn()))
            {
                fromHolidaysView = true;
                return (getSelectedDatesView().getSelectedList());
            }
            else if ((aComponent == getOkBtn())) return (getCancelBtn());
            else if ((aComponent == getCancelBtn())) return (getHelpBtn());
            else if ((aComponent == getHelpBtn())) return (_yearSpinner.getEditor().getComponent(0));
            else
                return (_yearSpinner.getEditor().getComponent(0));

        }

        /**
         * Walks the same order in reverse. When OK is disabled it picks the delete button or the
         * selected list, and fromHolidaysView decides whether the list's predecessor is the
         * holiday shuttle or the calendar shuttle. Components not listed fall back to Help.
         */
        public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
        {
            if (aComponent == _yearSpinner) return (getHelpBtn());
            else if (aComponent == getHelpBtn()) return (getCancelBtn());
            else if (aComponent == getCancelBtn())
            {
                if (getOkBtn().isEnabled()) return (getOkBtn());
                else if (getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled())
                    return (getSelectedDatesView().getSelViewDeleteShuttleBtn());
                else
                    return (getSelectedDatesView().getSelectedList());

            }
            else if (aComponent == getOkBtn())
            {
                if (getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled()) return (getSelectedDatesView().getSelViewDeleteShuttleBtn());
                return (getSelectedDatesView().getSelectedList());
            }
            else if (aComponent == getSelectedDatesView().getSelViewDeleteShuttleBtn())
                return (getSelectedDatesView().getSelectedList());
            else if (aComponent == getSelectedDatesView().getSelectedList())
            {
                if ((fromHolidaysView) && (_isHolidaysAdded)) return (getHolidayListView().getHolidayShuttleBtn());
                else
                    return (getCalendarControlShuttleBtn());
            }
            else if ((_isHolidaysAdded) && (aComponent == getHolidayListView().getHolidayShuttleBtn()))
                return (getHolidayListView().getHolidayList());
            else if ((_isHolidaysAdded) && (aComponent == getHolidayListView().getHolidayList()))
                return (getCalendarControlShuttleBtn());
            else if (aComponent == getCalendarControlShuttleBtn()) return (_yearSpinner.getEditor().getComponent(0));
            else
                return (getHelpBtn());

        }

        /**
         * Focus starts on the spinner's text field, and the cycle ends on Help.
         */
        public Component getDefaultComponent(Container focusCycleRoot)
        {
            return (_yearSpinner.getEditor().getComponent(0));
        }

        public Component getFirstComponent(Container focusCycleRoot)
        {
            return (_yearSpinner.getEditor().getComponent(0));
        }

        public Component getLastComponent(Container focusCycleRoot)
        {
            return (getHelpBtn());
        }

    }

    /**
     * Standalone launch that uses the shared IntervalPeriodUtil instance as calculator, with no
     * date formatter, multiplier 1 and shift 1.
     */
    public static void main(String args[])
    {
        YearCalendarView yearCalendarView = new YearCalendarView("", IntervalPeriodUtil.getInstance(), new Date(), null, 1, 1, false);
        yearCalendarView.show();
    }
}
