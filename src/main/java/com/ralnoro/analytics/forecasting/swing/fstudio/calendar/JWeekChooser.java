/*
 * Shows a modal dialog in which the user picks weeks of a year and, in a second list, custom named
 * weeks, and returns their start dates. select() rebuilds the dialog through construct(), blocks
 * while it is shown, and reads both selections only if OK was pressed. The year spinner's listener
 * refills the week list through getWeeksOfYear, which steps one shared GregorianCalendar seven
 * days at a time from startDate's day and month in the chosen year. setNumberOfWeeks,
 * setCustomWeeks and setSingleSelection are read inside construct(), so they must be called before
 * select() to take effect.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.calendar;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class JWeekChooser implements CalendarChoosable
{
    
    /**
     * Reloaded from the resource bundle on every construct(); ButtonListener compares action
     * commands against HELP_BUTTON_LABEL.
     */
    private static String OK_BUTTON_LABEL;
    private static String CANCEL_BUTTON_LABEL;
    private static String HELP_BUTTON_LABEL;
    /**
     * 53 consecutive weekly starts span 371 days, which is more than any calendar year.
     */
    private int DEFAULT_NUM_WEEKS = 53;
    /**
     * Count of rows getWeeksOfYear produces; zero gives an empty list, and a negative value makes
     * the ArrayList constructor throw IllegalArgumentException.
     */
    private int numWeeks = DEFAULT_NUM_WEEKS;
    private JDialog dlg;
    /**
     * Defaults to the moment of construction; its year seeds the spinner and its day and month
     * anchor every week list.
     */
    private Date startDate = new Date();
    /**
     * Shown as-is in the right-hand list; selected entries are turned into dates by
     * CustomHolidaysHelper using the spinner's year.
     */
    private String[] customWeeks = new String[0];
    private JSpinner yearSpinner;
    private JList weekList, customWeekList;
    /**
     * Shared by construct, getWeeksOfYear, the spinner listener and select; each of them calls
     * setTime before reading it, so no earlier state carries over.
     */
    private GregorianCalendar calendar = new GregorianCalendar();
    /**
     * Pattern "dd MMM" is applied in every constructor and used by WeekObject.toString for both
     * ends of a week.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat();
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
    /**
     * Set only by ButtonListener for the OK button and reset in select() just before the dialog is
     * shown.
     */
    private boolean okClicked;
    /**
     * When true both lists use single selection; otherwise they keep JList's default selection
     * mode.
     */
    private boolean isSelectionSelectedMode;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.calendar.resources");

    private JWeekChooser()
    {
        dateFormat.applyPattern("dd MMM");
        isSelectionSelectedMode = false;
    }

    public JWeekChooser(String title)
    {
        dateFormat.applyPattern("dd MMM");
        isSelectionSelectedMode = false;
        dlg = new JDialog( (Frame) null, title, true);
    }

    public JWeekChooser(Frame owner, String title)
    {
        dateFormat.applyPattern("dd MMM");
        isSelectionSelectedMode = false;
        dlg = new JDialog(owner, title, true);
    }

    public JWeekChooser(Frame owner, String title, Date startDate)
    {
        dateFormat.applyPattern("dd MMM");
        isSelectionSelectedMode = false;
        dlg = new JDialog(owner, title, true);
        this.startDate = startDate;
    }

    public void setNumberOfWeeks(int number)
    {
        numWeeks = number;
    }

    public void setCustomWeeks(String[] customWeeks)
    {
        this.customWeeks = customWeeks;
    }

    public void setLocationRelativeTo(Component c)
    {
        dlg.setLocationRelativeTo(c);
    }

    /**
     * Builds every widget from scratch, so each select() call reflects the current settings; the
     * content pane is emptied first so repeated calls do not stack components.
     */
    private void construct()
    {
        OK_BUTTON_LABEL = rb.getString("JWeekChooser.okButton.label.txt");
        CANCEL_BUTTON_LABEL = rb.getString("JWeekChooser.cancelButton.label.txt");
        HELP_BUTTON_LABEL = rb.getString("JWeekChooser.helpButton.label.txt");
        calendar.setTime(startDate);
        int currentYear = calendar.get(calendar.YEAR);
        yearSpinner = new JSpinner();
        // Null bounds leave the year unbounded, and the YEAR step makes the arrows move one year
        // while keeping startDate's day and month.
        yearSpinner.setModel(new SpinnerDateModel(startDate, null, null,
                                                  Calendar.YEAR));
        
            // Only the year is shown, though the model still holds a full date.
            JSpinner.DateEditor dateEditor = new JSpinner.DateEditor(yearSpinner, "yyyy");
            yearSpinner.setEditor(dateEditor);
        
        // Added after setModel so installing the model does not trigger a list rebuild.
        yearSpinner.addChangeListener(new SpinnerDateListener());
        DefaultListModel weekListModel = new DefaultListModel();
        ArrayList weeksOfYear = getWeeksOfYear(currentYear);
        for (int i = 0; i < weeksOfYear.size(); i++)
        {
            weekListModel.addElement(weeksOfYear.get(i));
        }
        weekList = new JList(weekListModel);
        weekList.setVisibleRowCount(8);
        DefaultListModel customWeekListModel = new DefaultListModel();
        if (customWeeks.length > 0)
        {
            customWeekListModel.clear();
        }
        for (int i = 0; i < customWeeks.length; i++)
        {
            customWeekListModel.addElement(customWeeks[i]);
        }
        customWeekList = new JList(customWeekListModel);
        customWeekList.setVisibleRowCount(8);
        if (isSelectionSelectedMode)
        {
            weekList.setSelectionMode(ListSelectionModel.
                                      SINGLE_SELECTION);
            customWeekList.setSelectionMode(ListSelectionModel.
                                            SINGLE_SELECTION);
        }
        okButton = new JButton(Util.getLabelWithoutMnemonic(OK_BUTTON_LABEL));
        okButton.setMnemonic(Util.getDisplayedMnemonic(OK_BUTTON_LABEL));
        cancelButton = new JButton(Util.getLabelWithoutMnemonic(
            CANCEL_BUTTON_LABEL));
        cancelButton.setMnemonic(Util.getDisplayedMnemonic(
            CANCEL_BUTTON_LABEL));
        helpButton = new JButton(Util.getLabelWithoutMnemonic(
            HELP_BUTTON_LABEL));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(
            HELP_BUTTON_LABEL));
        //enable help if helpbroker is successfully initialized
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // Help is wired only when a help broker exists; otherwise the Help button does nothing.
        if (hb != null)
            hb.enableHelpOnButton(helpButton, "fsapp_selectweek", null);


        ActionListener lis = new ButtonListener();
        okButton.addActionListener(lis);
        cancelButton.addActionListener(lis);
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(0);
        buttonLayout.setAnchor(3);
        buttonLayout.setHgap(10);
        JPanel buttonPanel = new JPanel(buttonLayout);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);

        GridLayout gl = new GridLayout(1, 2);
        gl.setHgap(30);
        JPanel middlePanel = new JPanel(gl);
        middlePanel.add(new JScrollPane(weekList));
        middlePanel.add(new JScrollPane(customWeekList));
        Container content = dlg.getContentPane();
        // Removes the components of any previous select() call before this layout is added.
        content.removeAll();
        content.setLayout(new GridBagLayout());

        // Rows 0 to 3 hold the spinner, the two lists, a separator and the buttons; only the
        // lists' row has a vertical weight, so it takes any extra height.
        GridBagAdder.add(content, yearSpinner, 0, 0, 1, 1, 10.0, 0.0,
                         GridBagConstraints.HORIZONTAL, GridBagConstraints.
                         CENTER, new Insets(20, 25, 10, 25));
        GridBagAdder.add(content, middlePanel, 0, 1, 1, 1, 1.0, 1.0,
                         GridBagConstraints.BOTH, GridBagConstraints.
                         CENTER, new Insets(10, 25, 10, 25));
        GridBagAdder.add(content, new JSeparator(), 0, 2, 1, 1, 0.0,
                         0.0, GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.CENTER,
                         new Insets(20, 25, 10, 25));

        GridBagAdder.add(content, buttonPanel, 0, 3, 1, 1, 0.0, 0.0,
                         GridBagConstraints.HORIZONTAL, GridBagConstraints.
                         CENTER, new Insets(10, 25, 10, 25));

        dlg.pack();
        // The fixed size replaces the packed size, and the dialog cannot be resized.
        dlg.setSize(475, 325);
        dlg.setResizable(false);
    }

    /**
     * Example: startDate 15 Mar 2023 and year 2024 give 15 Mar 2024, 22 Mar 2024 and so on for
     * numWeeks entries, running into 2025. For 29 Feb in a non-leap year, the lenient calendar
     * turns set(2023, 1, 29) into 1 Mar 2023.
     */
    private ArrayList getWeeksOfYear(int year)
    {
        calendar.setTime(startDate);
        int day = calendar.get(calendar.DATE);
        int month = calendar.get(calendar.MONTH);
        calendar.set(year, month, day);
        // Holds WeekObject items, not strings; the JList shows them through toString.
        ArrayList weekList = new ArrayList(numWeeks);
        for (int i = 0; i < numWeeks; i++)
        {
            StringBuffer fmtWeek = new StringBuffer();
            WeekObject weekObj = new WeekObject(calendar.get(calendar.YEAR),
                                                calendar.get(calendar.MONTH),
                                                calendar.get(calendar.DATE));
            weekList.add(weekObj);
            // add, unlike roll, carries the month and year over, so weeks continue past 31 Dec.
            calendar.add(calendar.DAY_OF_YEAR, 7);
        }
        return weekList;
    }

    /**
     * One week start kept as year, month and day, with its own calendar for formatting; the outer
     * dateFormat is shared. Example: a start of 29 Dec 2024 renders as "29 Dec - 04 Jan 2025",
     * because the year printed is taken after moving six days ahead to the week's last day.
     */
    class WeekObject
    {
        private int year, month, date;
        private GregorianCalendar calendar = new GregorianCalendar();
        public WeekObject(int year, int month, int date)
        {
            this.year = year;
            this.month = month;
            this.date = date;
        }

        public String toString()
        {
            StringBuffer fmtWeek = new StringBuffer();
            calendar.set(year, month, date);
            Date startOfWeek = calendar.getTime();
            fmtWeek.append(dateFormat.format(startOfWeek));
            fmtWeek.append(" - ");
            calendar.add(calendar.DAY_OF_YEAR, 6);
            Date endOfWeek = calendar.getTime();
            fmtWeek.append(dateFormat.format(endOfWeek));
            fmtWeek.append(" ");
            fmtWeek.append(calendar.get(calendar.YEAR));
            return fmtWeek.toString();
        }

        /**
         * Returns the week's first day; set(year, month, date) leaves the time of day this
         * object's calendar was created with.
         */
        public Date getDate()
        {
            calendar.set(year, month, date);
            return calendar.getTime();
        }
    }

    /**
     * Attached to OK and Cancel only; hiding the modal dialog makes dlg.show() return in select().
     */
    class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() == okButton)
            {
                okClicked = true;
            }
            if(!e.getActionCommand().equals(HELP_BUTTON_LABEL))
            {
                SwingUtilities.getWindowAncestor((Component)e.getSource()).hide();
            }
        }
    }

    /**
     * Refills only the week list for the spinner's new year; clearing the model drops any week
     * selection, while the custom list is untouched.
     */
    class SpinnerDateListener implements ChangeListener
    {
        public void stateChanged(ChangeEvent e)
        {
            JSpinner sourceObject = (JSpinner) e.getSource();
            SpinnerDateModel sourceModel = (SpinnerDateModel)
                sourceObject.getModel();
            DefaultListModel weekListModel = (DefaultListModel)
                weekList.getModel();
            calendar.setTime(sourceModel.getDate());
            int currentYear = calendar.get(calendar.YEAR);
            weekListModel.clear();
            ArrayList weeksOfYear = getWeeksOfYear(currentYear);
            for (int i = 0; i < weeksOfYear.size(); i++)
            {
                weekListModel.addElement(weeksOfYear.get(i));
            }
        }
    }

    /**
     * GridBagLayout copies the constraints when a component is added, so one static instance can
     * be reused across calls without linking the components' settings.
     */
    static class GridBagAdder
    {
        static GridBagConstraints cons = new GridBagConstraints();
        public static void  add(Container cont, Component comp,
                                int x, int y, int width, int height,
                                double weightx, double weighty, int fill,
                                int anchor, Insets ts)
        {
            cons.gridx = x;
            cons.gridy = y;
            cons.gridwidth = width;
            cons.gridheight = height;
            cons.weightx = weightx;
            cons.weighty = weighty;
            cons.fill = fill;
            cons.anchor = anchor;
            cons.insets = ts;
            cont.add(comp, cons);
        }
    }

    /**
     * Returns an empty array on Cancel or window close; otherwise the selected week dates followed
     * by the custom dates. Example: two weeks and one custom entry give a length-3 array with the
     * custom date at index 2.
     */
    public Date[] select()
    {
        Date[] selectedWeeks = new Date[0];
        construct();
        okClicked = false;
        // Blocks until the dialog is hidden because it was created modal.
        dlg.show();
        if (okClicked == true)
        {
            Object[] weeks = weekList.getSelectedValues();
            Object[] customWeeks = customWeekList.getSelectedValues();
            selectedWeeks = new Date[weeks.length + customWeeks.length];
            SpinnerDateModel dateModel = (SpinnerDateModel)
                yearSpinner.getModel();
            // Custom entries are resolved in the year showing when OK was pressed.
            calendar.setTime(dateModel.getDate());
            int currYear = calendar.get(calendar.YEAR);
            for (int i = 0; i < weeks.length; i++)
            {
                selectedWeeks[i] = ( (WeekObject) weeks[i]).getDate();
            }
            for (int i = 0; i < customWeeks.length; i++)
            {
                selectedWeeks[weeks.length + i] =
                    CustomHolidaysHelper.getDate( (String) customWeeks[i],
                    currYear);
            }
        }
        return selectedWeeks;
    }

    public Date[] select(Date date)
    {
        return this.select();
    }

    public void setEndDate(Date date)
    {}

    public void setStartDate(Date date)
    {}

    /**
     * Takes effect only at the next select(), because construct() applies the mode.
     */
    public void setSingleSelection(boolean flag)
    {
        if (flag == true)
        {
            this.isSelectionSelectedMode = true;
        }
        else
        {
            this.isSelectionSelectedMode = false;
        }
    }
}
