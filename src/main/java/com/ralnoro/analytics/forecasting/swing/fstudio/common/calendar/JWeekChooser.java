/*
 * Shows a modal dialog for picking weeks and returns their start dates. The class wraps a JDialog
 * rather than extending it. Callers configure it through the setters and then call select. select
 * runs construct, which rebuilds the whole dialog, then shows the dialog, blocks until OK or
 * Cancel hides it, and reads both lists. The year spinner's listener regenerates the week list for
 * the chosen year through getWeeksOfYear. The shared calendar field is reused by construct,
 * getWeeksOfYear, the spinner listener and select, so each of them resets its time before reading
 * fields.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar;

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

/**
 * A dialog to select a single or multiple calendar week.
 */
public final class JWeekChooser implements CalendarChoosable {
  private static String OK_BUTTON_LABEL;
  private static String CANCEL_BUTTON_LABEL;
  private static String HELP_BUTTON_LABEL;

  /**
   * Used only as the starting value of numWeeks. 53 steps of seven days, counted from the same day
   * and month, cover a whole year: from 1 Jan 2005 the last entry starts on 31 Dec 2005.
   */
  private int DEFAULT_NUM_WEEKS = 53;
  private int numWeeks = DEFAULT_NUM_WEEKS;
  private JDialog dlg;

  /**
   * Only its day and month are used for the week list. Its year is used once, as the spinner's
   * first value and the first year listed.
   */
  private Date startDate = new Date();
  /**
   * Holiday-style week names shown in the right-hand list. select resolves them to dates for the
   * spinner's year.
   */
  private String[] customWeeks = new String[0];

  private JSpinner yearSpinner;

  /**
   * The list of weeks.
   */
  private JList weekList;
  private JList customWeekList;

  /**
  * A calendar class set the Locale.
  */
  private GregorianCalendar  calendar = new GregorianCalendar();
  private SimpleDateFormat dateFormat = new SimpleDateFormat();

  /**
   * The OK button.
   */
  private JButton okButton;

  /**
   * The cancel button.
   */
  private JButton cancelButton;

  /**
   * The help button.
   */
  private JButton helpButton;

  private boolean okClicked;
  /**
   * Read only inside construct, so setSingleSelection must be called before select.
   */
  private boolean isSelectionSelectedMode;

  /**
   * Loaded once per class. construct copies the button labels from it into the static label fields
   * each time it runs.
   */
  private static ResourceBundle rb = ResourceBundle.
          getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar.resources");

  /**
   * Leaves dlg null. An instance made this way would fail in construct and setLocationRelativeTo.
   */
  private JWeekChooser() {
    dateFormat.applyPattern("dd MMM");
    isSelectionSelectedMode = false;
  }

  public JWeekChooser(String title) {
    dateFormat.applyPattern("dd MMM");
    isSelectionSelectedMode = false;

    dlg = new JDialog((Frame)null, title, true);
  }

  public JWeekChooser(Frame owner, String title) {
    dateFormat.applyPattern("dd MMM");
    isSelectionSelectedMode = false;

    dlg = new JDialog(owner, title, true);
  }

  public JWeekChooser(Frame owner, String title, Date startDate) {
    dateFormat.applyPattern("dd MMM");
    isSelectionSelectedMode = false;

    dlg = new JDialog(owner, title, true);
    this.startDate = startDate;
  }

  public void setNumberOfWeeks(int number) {
    numWeeks = number;
  }

  public void setCustomWeeks(String[] customWeeks) {
    this.customWeeks = customWeeks;
  }

  /**
   * Passes the call straight to the dialog. construct runs later and does not reposition the
   * dialog, so the placement survives into select.
   */
  public void setLocationRelativeTo(Component c) {
    dlg.setLocationRelativeTo(c);
  }

  /**
   * Runs on every select call and replaces the content pane and all components. Settings made
   * through the setters before select are applied here.
   */
  private void construct()
  {
    // set resource bundle
    OK_BUTTON_LABEL = rb.getString("JWeekChooser.okButton.label.txt");
    CANCEL_BUTTON_LABEL = rb.getString("JWeekChooser.cancelButton.label.txt");
    HELP_BUTTON_LABEL = rb.getString("JWeekChooser.helpButton.label.txt");

    // Initialize calendar and spinner models
    calendar.setTime(startDate);
    int currentYear = calendar.get(GregorianCalendar.YEAR);
  yearSpinner = new JSpinner();
  yearSpinner.setModel(new SpinnerDateModel(startDate,null,null, Calendar.YEAR));
  JSpinner.DateEditor dateEditor = new JSpinner.DateEditor(yearSpinner, "yyyy");
  yearSpinner.setEditor(dateEditor);
  // Attached to the spinner itself, so the event source is the JSpinner, which the listener casts.
  yearSpinner.addChangeListener(new SpinnerDateListener());

  // Initialize and add week list
  DefaultListModel weekListModel = new DefaultListModel();
  // Built from startDate's year, because the spinner has not been changed yet.
  ArrayList weeksOfYear = getWeeksOfYear(currentYear);
  for (int i=0; i<weeksOfYear.size(); i++) {
    weekListModel.addElement(weeksOfYear.get(i));
  }
  weekList = new JList(weekListModel);
  weekList.setVisibleRowCount(8);

  // Initialize and add custom week list
  DefaultListModel customWeekListModel = new DefaultListModel();
  if (customWeeks.length > 0) {
    customWeekListModel.clear();
  }
  for (int i=0; i<customWeeks.length; i++) {
    customWeekListModel.addElement(customWeeks[i]);
  }
  customWeekList = new JList(customWeekListModel);
  customWeekList.setVisibleRowCount(8);

  // Set single selection model if required
  if (isSelectionSelectedMode) {
    weekList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    customWeekList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  // Initialize Buttons and Add actionListener
  okButton = new JButton(Util.getLabelWithoutMnemonic(OK_BUTTON_LABEL));
  okButton.setMnemonic(Util.getDisplayedMnemonic(OK_BUTTON_LABEL));
  cancelButton = new JButton(Util.getLabelWithoutMnemonic(CANCEL_BUTTON_LABEL));
  cancelButton.setMnemonic(Util.getDisplayedMnemonic(CANCEL_BUTTON_LABEL));
  helpButton = new JButton(Util.getLabelWithoutMnemonic(HELP_BUTTON_LABEL));
  helpButton.setMnemonic(Util.getDisplayedMnemonic(HELP_BUTTON_LABEL));
  HelpBroker hb = ForecastStudioHelp.getHelpBroker();
  if (hb != null)
        hb.enableHelpOnButton(helpButton, "fsapp_selectweek", null);

  ActionListener lis = new ButtonListener();
  okButton.addActionListener(lis);
  cancelButton.addActionListener(lis);

  ButtonLayout buttonLayout = new ButtonLayout();
  buttonLayout.setOrientation(0);
  buttonLayout.setAnchor(3);
  buttonLayout.setHgap(10);

  // Add the buttons
  JPanel buttonPanel = new JPanel(buttonLayout);
  buttonPanel.add(okButton);
  buttonPanel.add(cancelButton);
  buttonPanel.add(helpButton);

  // Add the weekList and customWeekList
  GridLayout gl = new GridLayout(1,2);
  gl.setHgap(30);
  JPanel middlePanel = new JPanel(gl);
  middlePanel.add(new JScrollPane(weekList));
  middlePanel.add(new JScrollPane(customWeekList));

  // Add all to the dialog
  Container content = dlg.getContentPane();
  // Clears the components left by an earlier select call, because construct adds a full new set.
  content.removeAll();
  content.setLayout(new GridBagLayout());
  GridBagAdder.add(content, yearSpinner, 0, 0, 1, 1, 10.0, 0.0,
                   GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                   new Insets(20,25,10,25));
  GridBagAdder.add(content, middlePanel, 0, 1, 1, 1,
                   1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
                   new Insets(10,25,10,25));
  GridBagAdder.add(content, new JSeparator(), 0, 2, 1, 1, 0.0, 0.0,
                   GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                   new Insets(20,25,10,25));
  GridBagAdder.add(content, buttonPanel, 0, 3, 1, 1, 0.0, 0.0,
                   GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                   new Insets(10,25,10,25));
  dlg.pack();
  // Fixes the final size after pack. pack is needed first so the dialog has a native peer and a
  // laid-out hierarchy.
  dlg.setSize(475, 325);
  dlg.setResizable(false);

  }

  /**
   * Retrieve the weeks of a specific year.
   * @param year The year of the calendar.
   * @return An array list of weeks of that date.
   */
  private ArrayList getWeeksOfYear(int year) {

    // Resets the shared calendar so that only startDate's day and month carry into the requested
    // year.
    calendar.setTime(startDate); // set the dates
    int day = calendar.get(Calendar.DATE);
    int month = calendar.get(Calendar.MONTH);
    // The calendar is lenient, so a start of 29 February moves to 1 March in a non-leap year.
    calendar.set(year, month, day);

    ArrayList weekList = new ArrayList(numWeeks);
    // Each entry stores the calendar's current date, and the calendar then moves seven days ahead.
    // Entries can run into the following year.
    for (int i=0; i<numWeeks; i++) {
      new StringBuffer();
      WeekObject weekObj = new WeekObject(calendar.get(GregorianCalendar.YEAR),
                                          calendar.get(GregorianCalendar.MONTH),
                                          calendar.get(GregorianCalendar.DATE));
      weekList.add(weekObj);
      // set calendar to the next week
      calendar.add(GregorianCalendar.DAY_OF_YEAR, 7);
    }
    return weekList;
  }

  /**
   * Each list entry holds only a year, a month and a day, and builds its Date from them on
   * request. Its own calendar keeps the time of day from its creation, because set(year, month,
   * date) leaves the hour fields unchanged.
   */
  class WeekObject {
    private int year;
    private int month;
    private int date;
    private GregorianCalendar calendar = new GregorianCalendar();

    public WeekObject(int year, int month, int date) {
      this.year    = year;
      this.month   = month;
      this.date    = date;
    }

    public String toString() {
      StringBuffer fmtWeek = new StringBuffer();
      // Resets the calendar on every call, because the add below moves it forward by six days.
      calendar.set(this.year, this.month, this.date);
      Date startOfWeek = calendar.getTime();

      fmtWeek.append(dateFormat.format(startOfWeek));
          fmtWeek.append(" - ");

      // The end of the range is six days after the start, so the range covers seven days. The year
      // comes from this end date: 29 Dec 2004 is shown as 29 Dec - 04 Jan 2005.
      calendar.add(GregorianCalendar.DAY_OF_YEAR, 6);
      Date endOfWeek = calendar.getTime();
      fmtWeek.append(dateFormat.format(endOfWeek));

      // Add the year
      fmtWeek.append(" " + calendar.get(Calendar.YEAR) );

      return fmtWeek.toString();
    }

    /**
     * Returns the first day of the week. select uses this value for each selected entry.
     */
    public Date getDate() {
      calendar.set(this.year, this.month, this.date);
      return calendar.getTime();
    }
  }

  /**
   * The event handler for buttons pressed in this dialog
   */
  class ButtonListener implements ActionListener {
    /**
     * A JButton's default action command is its text. OK is therefore recognised by comparing the
     * command with its label after the mnemonic marker is removed.
     */
    public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().equals(Util.getLabelWithoutMnemonic(OK_BUTTON_LABEL))) {
        okClicked = true;
      }
      if (!e.getActionCommand().equals(HELP_BUTTON_LABEL)) {
        // Hiding the modal dialog lets the blocked show call inside select return. okClicked is
        // already set at that point.
        SwingUtilities.getWindowAncestor((Component) e.getSource()).hide();
      }
    }
  }

  /**
   * Handles the state of the spinner's model.
   */
  class SpinnerDateListener implements ChangeListener {
      /**
       * Clearing the model drops any selected weeks in the left list. The custom list and its
       * selection are left as they are.
       */
      public void stateChanged(ChangeEvent e) {
        JSpinner sourceObject = (JSpinner)e.getSource();
        SpinnerDateModel sourceModel = (SpinnerDateModel)sourceObject.getModel();
        DefaultListModel weekListModel = (DefaultListModel) weekList.getModel();

        calendar.setTime(sourceModel.getDate());
        int currentYear = calendar.get(GregorianCalendar.YEAR);

        weekListModel.clear();
        ArrayList weeksOfYear = getWeeksOfYear(currentYear);
        for (int i=0; i<weeksOfYear.size(); i++) {
          weekListModel.addElement(weeksOfYear.get(i));
        }
      }
    }


    /**
     * A utility class to simplify adding to a grid bag.
     */
    static class GridBagAdder
    {
        /**
         * One instance is shared by every call. This works because GridBagLayout stores a clone of
         * the constraints on each add.
         */
        static GridBagConstraints cons = new GridBagConstraints();

        /**
         * Add a new component
         * @param comp The component to add
         */
        public static void add (Container cont, Component comp,
                                int x, int y, int width, int height, double weightx, double weighty,
                                int fill, int anchor, Insets ts)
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

    public Date[] select() {
      Date[] selectedWeeks = new Date[0];
      construct();

      // Reset before showing the dialog, because the same chooser can be shown many times and
      // Cancel never sets it.
      okClicked = false;
      // The dialog is modal, so this call blocks until a button hides it.
      dlg.show();

      if (okClicked) {
        Object[] weeks = weekList.getSelectedValues();
        Object[] customWeeks = customWeekList.getSelectedValues();
        // Weeks from the generated list come first, then the custom weeks, each in list order. If
        // the user cancels, the array stays empty.
        selectedWeeks = new Date[weeks.length + customWeeks.length];
        SpinnerDateModel dateModel = (SpinnerDateModel) yearSpinner.getModel();
        calendar.setTime(dateModel.getDate());
        int currYear = calendar.get(GregorianCalendar.YEAR);
        for (int i=0; i<weeks.length; i++) {
          selectedWeeks[i] = ((WeekObject)weeks[i]).getDate();
        }
        for (int i=0; i<customWeeks.length; i++) {
          // Custom names have no year of their own. The year currently shown in the spinner is
          // passed with each name.
          selectedWeeks[(weeks.length+i)] = CustomHolidaysHelper.getDate((String)customWeeks[i], currYear);
        }
      }
      return selectedWeeks;
    }

    /**
     * The date argument is ignored, and the dialog always opens at the start date given to the
     * constructor.
     */
    public Date[] select(Date date) {
      return select();
    }

    /**
     * Neither bound is used, so both setters accept any value without effect.
     */
    public void setEndDate(Date date) { }

    public void setStartDate(Date date) { }

    /**
     * Takes effect only on the next select, because construct reads the flag.
     */
    public void setSingleSelection(boolean flag) {
      if (flag)
      { isSelectionSelectedMode = true; }
      else
      { isSelectionSelectedMode = false; }
    }

   public static void main(String[] args) {

     GregorianCalendar cal = new GregorianCalendar();
     cal.set(2004, GregorianCalendar.JANUARY, 01);
     // The owner is null and the start date is 1 January 2004, so each generated year lists weeks
     // starting on 1 January.
     JWeekChooser chooser = new JWeekChooser(null,"Select Week", cal.getTime());
     String[] cWeeks = {
        "Christmas Week",
        "Dragon Festival Week - China",
        "Thanksgiving Week",
        "Independence Day Week"
     };
     chooser.setCustomWeeks(cWeeks);
     chooser.select();
   }
}
