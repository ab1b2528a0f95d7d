package com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A dialog to select a single or multiple calendar months.
 */

public class JMonthChooser extends JDialog
      implements CalendarChoosable, ChangeListener {
  /**
   * Each list index is used directly as a Calendar.MONTH value (0 = January), so this array must
   * list the months in calendar order.
   */
  private static final String MONTHS[]
         = DateFormatSymbolsHelper.getMonthStrings();

  /**
   * The spinner used for selecting the year.
   */
  private JSpinner yearSpinner;

  /**
   * Steps by whole years. Only the year part of its value is read. Its start and end bounds drive
   * both constrainSelection and the month renderer.
   */
  private SpinnerDateModel yearModel;

  /**
   * The list of months.
   */
  private JList monthList;

  /**
  * A calendar class set the Locale.
  */
  GregorianCalendar  calendar = new GregorianCalendar();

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

  /**
   * The resourceBundle for the  labels pane.
   */
  private static ResourceBundle rb;

  /**
   * Only the OK button sets this. select clears it before each show, so closing the window any
   * other way counts as cancel.
   */
  private boolean okClicked;

  /**
   * Creates a new JMonthChooser dialog with no title. The dialog will have no
   * parent.
   */
  public JMonthChooser() {
    super((Frame)null, "", true);

    // construct must run first, because registerListeners uses monthList and okButton, which
    // construct creates.
    construct();
    registerListeners();
  }

  /**
   * Creates a new JMonthChooser object with the specified title
   *
   * @param owner The parent of the dialog.
   * @param title The displayed dialog title.
   */
  public JMonthChooser(Dialog owner, String title) {
    super(owner, title, true);

    construct();
    registerListeners();
  }

  /**
   * Creates a new JMonthChooser object with no title
   *
   * @param owner The parent of the dialog.
   */
  public JMonthChooser(Dialog owner) {
    super(owner, true);

    construct();
    registerListeners();
  }

  /**
   * Creates a new JMonthChooser object with the specified title
   *
   * @param owner The parent of the dialog.
   * @param title The displayed dialog title.
   */
  public JMonthChooser(Frame owner, String title) {
    super(owner, title, true);

    construct();
    registerListeners();
  }

  /**
   * Creates a new JMonthChooser object with no title.
   *
   * @param owner The parent of the dialog.
   */
  public JMonthChooser(Frame owner) {
    super(owner, true);

    construct();
    registerListeners();
  }

  /**
   * Displays the JMonthChooser dialog box to the user.
   * @param date The default calendar setting displayed.
   * @return The first day of each selected month, or an empty array if cancelled.
   */
  public Date[] select(java.util.Date date) {
    // date must not be null. calendar is reused here and again below, so it keeps the hour, minute
    // and second of date.
    calendar.setTime(date);
    int month = calendar.get(Calendar.MONTH);
    int year = calendar.get(Calendar.YEAR);

    // Keeps today's month, day and time and replaces only the year. The editor displays nothing
    // but the year.
    Calendar inputYear = Calendar.getInstance();
    inputYear.set(Calendar.YEAR, year);
    // Changing the value fires stateChanged, so constrainSelection runs here against the previous
    // month selection.
    yearModel.setValue(inputYear.getTime());
    // Preselecting a month fires the selection listener, which enables OK.
    monthList.setSelectedIndex(month);
    // Reinstalled on every call so months outside the range are repainted as disabled for the new
    // year.
    monthList.setCellRenderer(getCustomListCellRenderer());

    okClicked = false;
    // Blocks because the dialog is modal, until ButtonListener hides it.
    show();

    Date[] selectedDates;
    if (!okClicked)
      selectedDates = new Date[0];
    else {
      // Set the day before the month. Otherwise a date of 31 January would become 3 March (2 March
      // in a leap year) once the month is set to February.
      calendar.set(Calendar.DATE,1);
      Calendar yearCal = Calendar.getInstance();
      yearCal.setTime(yearModel.getDate());
      // The year comes from the spinner, not from the date passed in.
      calendar.set(Calendar.YEAR, yearCal.get(Calendar.YEAR));

      // getSelectedIndices is ascending, so the dates come back in month order. No selection gives
      // an empty array, the same result as cancel.
      selectedDates = new Date[monthList.getSelectedIndices().length];
      for (int i = 0; i < selectedDates.length; i++) {
        calendar.set(Calendar.MONTH, monthList.getSelectedIndices()[i]);
        selectedDates[i] = calendar.getTime();
      }
    }
    return selectedDates;
  }

  /**
   * Displays the JMonthChooser dialog box to the user.
   * @return The first day of each selected month, or an empty array if cancelled.
   */
  public Date[] select() {
    return select(new Date());
  }

  /**
   * Stores a lower bound one year earlier than the given date. The spinner value keeps the month
   * and day it was set from, so stepping down into the start year could otherwise be refused.
   * Example: a start of 1 Oct 1997 is stored as 1 Oct 1996.
   */
  public void setStartDate(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.add(Calendar.YEAR,-1);
    yearModel.setStart(calendar.getTime());
  }

  /**
   * Stores an upper bound one year later than the given date, mirroring setStartDate, so stepping
   * up into the end year is not refused. Because the month renderer reads both bounds,
   * setStartDate and setEndDate must be called before select.
   */
  public void setEndDate(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.add(Calendar.YEAR,1);
    yearModel.setEnd(calendar.getTime());
  }

  /**
   * OK is enabled only while at least one month is selected.
   */
  private void registerListeners() {
    monthList.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(ListSelectionEvent le) {
        int selectedRowCount = monthList.getSelectedIndices().length;

        if (selectedRowCount == 0)
          okButton.setEnabled(false);
        else
          okButton.setEnabled(true);
      }
    });
  }

  private void construct() {

    // The bundle is static and loaded by the first instance only.
    if (rb == null)
    rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar.resources");

    yearSpinner  = new JSpinner();
    int currentYear = calendar.get(GregorianCalendar.YEAR);
    // Starts at the current date with no bounds.
    yearModel = new SpinnerDateModel(new Date(), null, null, Calendar.YEAR);
    // The model also fires when setStart or setEnd changes a bound, so setting the range reruns
    // constrainSelection.
    yearModel.addChangeListener(this);
    yearSpinner.setModel(yearModel);
    JSpinner.DateEditor dateEditor
        = new JSpinner.DateEditor(yearSpinner, "yyyy");
    yearSpinner.setEditor(dateEditor);

    monthList = new JList(MONTHS);

    ButtonLayout buttonLayout = new ButtonLayout();
    buttonLayout.setOrientation(0);
    buttonLayout.setAnchor(3);
    buttonLayout.setHgap(10);
    JPanel buttonPanel = new JPanel(buttonLayout);

    okButton = new JButton(Util.getLabelWithoutMnemonic(rb.getString("JMonthChooser.ok.txt")));
    // The same resource string yields both the label text and its mnemonic.
    okButton.setMnemonic(Util.getDisplayedMnemonic(rb.getString("JMonthChooser.ok.txt")));
    buttonPanel.add(okButton);

    cancelButton = new JButton(Util.getLabelWithoutMnemonic(rb.getString("JMonthChooser.cancel.txt")));
    cancelButton.setMnemonic(Util.getDisplayedMnemonic(rb.getString("JMonthChooser.cancel.txt")));
    buttonPanel.add(cancelButton);

    ActionListener lis = new ButtonListener();
    okButton.addActionListener(lis);
    cancelButton.addActionListener(lis);

    helpButton = new JButton(Util.getLabelWithoutMnemonic(rb.getString("JMonthChooser.help.txt")));
    helpButton.setMnemonic(Util.getDisplayedMnemonic(rb.getString("JMonthChooser.help.txt")));
      // Without a help broker the help button does nothing. It never closes the dialog because
      // ButtonListener is not attached to it.
      HelpBroker hb = ForecastStudioHelp.getHelpBroker();
      if (hb != null)
          hb.enableHelpOnButton(helpButton, "fsapp_selectmonth", null);
    buttonPanel.add(helpButton);

    // This overloads Container.setLayout(LayoutManager). It builds the content pane rather than
    // setting a layout manager.
    setLayout(yearSpinner, monthList, buttonPanel);
  }

  /**
   * Lays out the year spinner, the month list and the button panel.
   */
  public void setLayout(JSpinner yearSpinner,
              JList monthList, JPanel buttonPanel) {
    Container content = getContentPane();

    // Set the main pane
    content.setLayout(new BorderLayout());

    // Set a panel as the main container
    JPanel topPanel = new JPanel(new BorderLayout());

    // Set the year spinner
    JPanel yearSpinnerPanel = new JPanel(new BorderLayout());
    yearSpinnerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
    yearSpinnerPanel.add(yearSpinner, BorderLayout.CENTER);
    topPanel.add(yearSpinnerPanel, BorderLayout.NORTH);

    // Set the month list
    JPanel monthPanel = new JPanel(new BorderLayout());
        JScrollPane scrol = new JScrollPane(monthList);
        monthPanel.add(scrol,BorderLayout.CENTER);
        monthPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 15, 0));

    topPanel.add(monthPanel, BorderLayout.CENTER);

    // Add a separator to the main container
    JSeparator separator = new JSeparator();
    separator.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    topPanel.add(separator, BorderLayout.SOUTH);

    // Alignment of the year spinner text value.
    ((JSpinner.DefaultEditor)yearSpinner.getEditor())
               .getTextField().setHorizontalAlignment(JTextField.LEFT);
    topPanel.setBorder(BorderFactory.createEmptyBorder(15, 20, 5, 20));

    content.add(topPanel, BorderLayout.CENTER);

    // Add the button panel
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
    content.add(buttonPanel, BorderLayout.SOUTH);

    // Fixed size, so the layout does not need to handle resizing.
    setResizable(false);
    setSize(new Dimension(400, 250));
  }

  private void constrainSelection() {
    Date currentDate = yearModel.getDate();
    Date startDate = (Date) yearModel.getStart();
    Date endDate = (Date) yearModel.getEnd();
    int[] selectedMonths = monthList.getSelectedIndices();

    if (selectedMonths.length >0) {
      Calendar cal = Calendar.getInstance();
      int currentYear = getYearPart(currentDate);
      if (startDate != null) {
        int startYear = getYearPart(startDate) + 1;
        if (currentYear == startYear) {
          int startMonth = getMonthPart(startDate);
          for (int i=0; i<selectedMonths.length; i++) {
            if (selectedMonths[i] < startMonth) {
              monthList.removeSelectionInterval(selectedMonths[i],
                                        startMonth-1);
              break;
            }
          }
        }
      }

      if (endDate != null) {
        int endYear = getYearPart(endDate) - 1;
        if (currentYear == endYear) {
          int endMonth = getMonthPart(endDate);
          // Indices are ascending, so every selected month from the first one past endMonth to the
          // last is out of range.
          for (int i=0; i<selectedMonths.length; i++) {
            if (selectedMonths[i] > endMonth) {
              monthList.removeSelectionInterval(selectedMonths[i],
                                        selectedMonths[selectedMonths.length-1]);
              break;
            }
          }
        }
      }
    }
    // Setting the renderer repaints the list, which reapplies the enabled state for the new
    // spinner year.
    monthList.setCellRenderer(getCustomListCellRenderer());
  }

  /**
   * Greys out months that fall outside the range in the boundary years and deselects them as they
   * are painted.
   */
  private ListCellRenderer getCustomListCellRenderer() {
    ListCellRenderer cellRenderer = new DefaultListCellRenderer() {
          public Component getListCellRendererComponent(
              JList list,
              Object value,
              int index,
              boolean isSelected,
              boolean cellHasFocus) {

                int currentYear   = getYearPart(yearModel.getDate());
                int startYear     = getYearPart((Date)yearModel.getStart());
                int startMonth    = getMonthPart((Date)yearModel.getStart());
                int endYear       = getYearPart((Date)yearModel.getEnd());
                int endMonth      = getMonthPart((Date)yearModel.getEnd());

              setText(value.toString());
              setBackground(isSelected
                            ? list.getSelectionBackground()
                                    : list.getBackground());
              setForeground(isSelected
                            ? list.getSelectionForeground()
                                    : list.getForeground());
              // The stored start is one year earlier than the date given to setStartDate. With
              // setStartDate(1 Oct 1997), the year 1997 disables January to September.
              if (currentYear == (startYear+1)) {
                if (index < startMonth) {
                  setEnabled(false);
                  if (isSelected) {
                    // Deselecting fires the selection listener, which disables OK if nothing is
                    // left selected.
                    list.removeSelectionInterval(index, index);
                  }
                } else {
                  setEnabled(true);
                }
              }
              else if (currentYear == (endYear-1)) {
                if (index > endMonth) {
                  setEnabled(false);
                   if (isSelected) {
                     list.removeSelectionInterval(index, index);
                   }
                } else {
                  setEnabled(true);
                }
              }
              else { setEnabled(true); }

              return this;

          }
      };
    return cellRenderer;
  }

  public void stateChanged(ChangeEvent e) {
    constrainSelection();
  }

  /**
   * Uses a new Calendar in the default time zone on every call.
   */
  private int getYearPart(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    return calendar.get(Calendar.YEAR);
  }

  private int getMonthPart(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    // Zero-based, matching the month list indices.
    return calendar.get(Calendar.MONTH);
  }


  /**
    * The event handler for buttons pressed in this dialog
    */
  class ButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {

      if (e.getSource() == okButton) {
        okClicked = true;
      }

      // Hides rather than disposes the dialog, so show() in select returns and the dialog can be
      // shown again.
      SwingUtilities.getWindowAncestor((Component) e.getSource()).hide();
    }
  }

  /**
   * The main method used to test JMonthChooser.
   *
   * @param args command line args (ignored)
   */
  public static void main(String[] args) {
    JMonthChooser chooser = new JMonthChooser();

    Date[] selectedDates = new Date[0];
    Calendar cal1 = Calendar.getInstance();
    // Demo range is October 1997 to April 2000, opening on the start date.
    cal1.set(1997, Calendar.OCTOBER, 01);
    chooser.setStartDate(cal1.getTime());
    Calendar cal2 = Calendar.getInstance();
    cal2.set(2000, Calendar.APRIL, 01);
    chooser.setEndDate(cal2.getTime());
    selectedDates = chooser.select(cal1.getTime());
    if (selectedDates.length == 0) {
      Object o = null;
    }
  }
}
