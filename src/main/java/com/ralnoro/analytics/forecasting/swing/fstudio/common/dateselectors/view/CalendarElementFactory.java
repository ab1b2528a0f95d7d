/*
 * Builds the Swing date-part editors and their captions used by the date selector views.
 * createControl maps an interval code to one editor. The year, hour and minute editors are
 * JSpinners over a SpinnerDateModel whose text field is reformatted to show only that field in
 * GMT. The month editor is a combo box of twelve month dates, and the day editor is a numeric
 * spinner. adjustDayControlForMonth ties a day spinner to a year spinner and a month combo so the
 * day's upper bound follows the chosen month's length, reading the month from the combo's Date
 * item and the year from the spinner's Date value. The label factories read captions from the
 * shared resource bundle and split off their mnemonics.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class CalendarElementFactory {
    /**
     * Loaded once when the class initializes; getString on a key missing from the bundle throws
     * MissingResourceException.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources");

    /**
     * Codes 0, 3, 8, 9 and 10 give the year, month, day, hour and minute editors; any other code
     * returns null, so callers must check the result. Every editor holds Date values except the
     * day spinner, which holds an Integer.
     */
    public static JComponent createControl(int intervalType, Date date) {

        JComponent control = null;
        switch(intervalType) {

            case 0:
                control = createYearControl(date);
                break;
            case 3:
                control = createMonthControl(date);
                break;
            case 8:
                control = createDayControl(date);
                break;
            case 9:
                control = createHourControl(date);
                break;
            case 10:
                control = createMinuteControl(date);
                break;
            default:
                break;
        }

        return control;
    }

    /**
     * The model has no bounds and steps by Calendar.YEAR, so one arrow click moves the whole date
     * by a year while keeping its month, day and time.
     */
    private static JSpinner createYearControl(Date date) {
        //create a spinner for year control
        SpinnerDateModel model = new SpinnerDateModel(date, null, null, java.util.Calendar.YEAR);
        JSpinner yearControl = new JSpinner(model);

        //change the spinner format for year to yyyy
        JFormattedTextField tf = ((JSpinner.DefaultEditor)yearControl.getEditor()).getTextField();
        // A date spinner's default editor reaches a DateFormatter through a
        // DefaultFormatterFactory; these casts depend on that default editor still being
        // installed.
        DefaultFormatterFactory factory = (DefaultFormatterFactory)tf.getFormatterFactory();
        DateFormatter formatter = (DateFormatter)factory.getDefaultFormatter();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        formatter.setFormat(simpleDateFormat);
        // Setting the value again after swapping the format makes the field's text render with the
        // yyyy pattern rather than the text the editor formatted on creation.
        tf.setValue(date);
        return yearControl;
    }

    private static JComboBox createMonthControl(Date date) {
        //create a combo box for month control
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
        java.util.Calendar cal = GMTCalendar.getInstance();
        cal.setTime(date);
        // Day is forced to 1 before months are changed because setting MONTH on a day such as 31
        // would roll over in a lenient calendar; for example, 31 January set to month 1 would
        // resolve to early March.
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);

        // MONTH is zero-based, 0 for January through 11 for December, matching the loop index and
        // so the combo index.
        int origMon = cal.get(java.util.Calendar.MONTH);
        int selIndex = 0;

        for (int i=0; i < 12 ; i++) {
           if (i == origMon) {
               selIndex = i;
           }
           cal.set(java.util.Calendar.MONTH, i);
           Date myDate = cal.getTime();

           // Each item is a Date on the first of month i in the input date's year, keeping its
           // time of day; only the month part is read back later.
           comboModel.addElement(myDate);
        }
        JComboBox monthCombo = new JComboBox(comboModel);
        monthCombo.setSelectedIndex(selIndex);
        monthCombo.setRenderer(new MonthComboBoxRenderer());
        return monthCombo;
    }

    /**
     * Renders the combo's Date items as month names; "MMMMM" has four or more letters, so
     * SimpleDateFormat prints the full month name. Like the spinners, the formatter uses GMT.
     */
    private static class MonthComboBoxRenderer extends BasicComboBoxRenderer {
        private SimpleDateFormat monFormat = new SimpleDateFormat("MMMMM");

        public MonthComboBoxRenderer () {
            super();
            monFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                        boolean isSelected, boolean cellHasFocus) {

            JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Every item createMonthControl puts in the model is a Date.
            Date date = (Date)value;
            String month = monFormat.format(date);
            label.setText(month);

            return label;
        }
    }

    private static JSpinner createDayControl(Date date) {
        //create a spinner for day control
        java.util.Calendar cal = GMTCalendar.getInstance();
        cal.setTime(date);
        // The initial value is the date's day of month, with bounds 1 to that month's actual
        // length and a step of 1; for example, a date in April gives a maximum of 30.
        SpinnerNumberModel model = new SpinnerNumberModel(cal.get(java.util.Calendar.DAY_OF_MONTH), 1, cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH), 1);
        JSpinner dayControl = new JSpinner(model);
        // "00" pads to two digits, so day 5 shows as 05.
        dayControl.setEditor(new JSpinner.NumberEditor(dayControl, "00"));

        return dayControl;
    }

    /**
     * Sets the maximum to the length of the given month in the given year and clamps a current
     * value above it. For example, day 31 with month 1 of a non-leap year sets maximum 28 and
     * value 28, while day 15 is left unchanged. month is zero-based, as in Calendar.
     */
    private static void adjustDayControl(JSpinner dayControl, int year, int month) {
        SpinnerNumberModel model = (SpinnerNumberModel)dayControl.getModel();

        Number currValue  = model.getNumber();
        int dayOfMonth   = currValue.intValue();
        java.util.Calendar calendar = GMTCalendar.getInstance();
        calendar.set(java.util.Calendar.YEAR, year);
        calendar.set(java.util.Calendar.MONTH, month);
        // Day 1 is set so the calendar, which starts from the instance's current date, resolves
        // inside the requested month whatever today's day is.
        calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);

         model.setMaximum(new Integer(calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));
        if (dayOfMonth > calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) {
            model.setValue(new Integer(calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));
        }
    }

    /**
     * Only the month field of the combo's selected Date and the year field of the year spinner's
     * Date are used; the combo item's own year is ignored. Both controls must hold Date values, as
     * those from createMonthControl and createYearControl do.
     */
    private static void adjustDayValues(JSpinner dayControl, JSpinner yearControl, JComboBox monthControl) {
        java.util.Calendar cal = GMTCalendar.getInstance();

        Date monthDate = (Date)monthControl.getSelectedItem();
        cal.setTime(monthDate);
        int month = cal.get(java.util.Calendar.MONTH);

        Date yearDate = (Date) yearControl.getValue();
        cal.setTime(yearDate);
        int year = cal.get(java.util.Calendar.YEAR);

        adjustDayControl(dayControl, year, month);
    }

    /**
     * Call once per trio of controls after they are built; each call adds another pair of
     * listeners. Year spinner changes arrive as ChangeEvents and combo selections as ActionEvents.
     * Both rerun the same clamping, so the day bound follows leap years as well as month length.
     */
    public static void adjustDayControlForMonth(final JSpinner dayControl, final JSpinner yearControl, final JComboBox monthControl)  {
        //interaction between month control and day control
        yearControl.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                adjustDayValues(dayControl, yearControl, monthControl);
            }
        });

        monthControl.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                adjustDayValues(dayControl, yearControl, monthControl);
            }
        });
    }

    /**
     * Steps by HOUR_OF_DAY, so going past 23 carries into the next day of the underlying date.
     */
    private static JSpinner createHourControl(Date date) {
        //create a spinner for hour control
        SpinnerDateModel model = new SpinnerDateModel(date, null, null, java.util.Calendar.HOUR_OF_DAY);
        JSpinner hourControl = new JSpinner(model);

        //change the spinner format for hour to HH
        JFormattedTextField tf = ((JSpinner.DefaultEditor)hourControl.getEditor()).getTextField();
        DefaultFormatterFactory factory = (DefaultFormatterFactory)tf.getFormatterFactory();
        DateFormatter formatter = (DateFormatter)factory.getDefaultFormatter();
        // "HH" shows 00 to 23 in GMT.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        formatter.setFormat(sdf);
        tf.setValue(date);
        return hourControl;
    }

    private static JSpinner createMinuteControl(Date date) {
        //create a spinner for minute control
        SpinnerDateModel model = new SpinnerDateModel(date, null, null, java.util.Calendar.MINUTE);
        JSpinner minControl = new JSpinner(model);

        //change the spinner format for minute to :mm
        JFormattedTextField tf = ((JSpinner.DefaultEditor)minControl.getEditor()).getTextField();
        DefaultFormatterFactory factory = (DefaultFormatterFactory)tf.getFormatterFactory();
        DateFormatter formatter = (DateFormatter)factory.getDefaultFormatter();
        SimpleDateFormat sdf = new SimpleDateFormat(":mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        formatter.setFormat(sdf);
        tf.setValue(date);
        return minControl;
    }

    /**
     * Each label factory strips the mnemonic marker from the bundle text with
     * Util.getLabelWithoutMnemonic and sets the key from Util.getDisplayedMnemonic. The label's
     * setLabelFor target is left to the caller.
     */
    public static JLabel createYearLabel() {
        String s = rb.getString("CalendarElementFactory.year.label.txt");
        JLabel yearLabel = new JLabel(Util.getLabelWithoutMnemonic(s));
        yearLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
        return yearLabel;
    }

    public static JLabel createMonthLabel() {
        String s = rb.getString("CalendarElementFactory.month.label.txt");
        JLabel monthLabel = new JLabel(Util.getLabelWithoutMnemonic(s));
        monthLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
        return monthLabel;
    }


    public static JLabel createDayLabel() {
        String s = rb.getString("CalendarElementFactory.day.label.txt");
        JLabel dayLabel = new JLabel(Util.getLabelWithoutMnemonic(s));
        dayLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
        return dayLabel;
    }

    /**
     * The ten-day, week, date, second and time captions have no matching editor in createControl;
     * they follow the same pattern as the other labels.
     */
    public static JLabel createTendayLabel() {
        String s = rb.getString("CalendarElementFactory.tenday.label.txt");
        JLabel tendayLabel = new JLabel(Util.getLabelWithoutMnemonic(s));
        tendayLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
        return tendayLabel;
    }

    public static JLabel createWeelLabel() {
        String s = rb.getString("CalendarElementFactory.week.label.txt");
        JLabel weekLabel = new JLabel(Util.getLabelWithoutMnemonic(s));
        weekLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
        return weekLabel;
    }

    public static JLabel createDateLabel() {
        String s = rb.getString("CalendarElementFactory.date.label.txt");
        JLabel dateLabel = new JLabel(Util.getLabelWithoutMnemonic(s));
        dateLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
        return dateLabel;
    }

    public static JLabel createHourLabel() {
        String s = rb.getString("CalendarElementFactory.hour.label.txt");
        JLabel hourLabel = new JLabel(Util.getLabelWithoutMnemonic(s));
        hourLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
        return hourLabel;
    }

    public static JLabel createMinuteLabel() {
        String s = rb.getString("CalendarElementFactory.minute.label.txt");
        JLabel minuteLabel = new JLabel(Util.getLabelWithoutMnemonic(s));
        minuteLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
        return minuteLabel;
    }

    public static JLabel createSecondLabel() {
        String s = rb.getString("CalendarElementFactory.second.label.txt");
        JLabel secondLabel = new JLabel(Util.getLabelWithoutMnemonic(s));
        secondLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
        return secondLabel;     
    }

    public static JLabel createTimeLabel() {
        String s = rb.getString("CalendarElementFactory.time.label.txt");
        JLabel timeLabel = new JLabel(Util.getLabelWithoutMnemonic(s));
        timeLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
        return timeLabel;
    }

}
