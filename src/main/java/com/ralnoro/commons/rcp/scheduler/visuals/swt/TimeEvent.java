package com.ralnoro.commons.rcp.scheduler.visuals.swt;

import com.ralnoro.commons.rcp.scheduler.internal.visuals.swt.DateRange;
import com.ralnoro.commons.rcp.scheduler.internal.visuals.swt.TimeHourMinute;
import com.ralnoro.scheduler.model.AbstractRecurrence;
import com.ralnoro.scheduler.model.DailyRecurrence;
import com.ralnoro.scheduler.model.DateList;
import com.ralnoro.scheduler.model.IRecurrenceInfo;
import com.ralnoro.scheduler.model.InvalidRecurrenceException;
import com.ralnoro.scheduler.model.MonthlyRecurrence;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.WeeklyRecurrence;
import com.ralnoro.scheduler.model.YearlyRecurrence;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * A graphical representation of a time-based event. In the case for a scheduled event, the event will contain
 * information in regards to the time that the event will be scheduled to run, as well as its recurrence (if it will
 * repeat itself each day and/or week and/or month and/or year).
 */

public class TimeEvent extends Composite
{
  private static final long serialVersionUID = 1L;

  /** The default resource bundle. */
  private static final ResourceBundle m_bundle;
  static
  {
    // The bundle is named after this class's package plus ".PropertyBundle", here
    // com.ralnoro.commons.rcp.scheduler.visuals.swt.PropertyBundle. If the bundle cannot be found,
    // getBundle throws MissingResourceException and class initialisation fails. A missing key
    // makes getString throw the same exception when an instance is built.
    String strClassName = TimeEvent.class.getName();
    String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
    String strBundlePath = strPackageName + ".PropertyBundle";
    m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());
  }

  /** The object holding all the timeevent related information for this time-based event. */
  private TimeEventInfo m_timeEventInfo;

  /** The active text for the "No Recurrences" menu item. */
  private final String m_recurrenceNone = m_bundle.getString("TimeEvent.recurrenceNoneLabel.txt");

  /** The active text for the "Hourly" menu item. */
  private final String m_recurrenceHourly = m_bundle.getString("TimeEvent.recurrenceHourlyLabel.txt");

  /** The active text for the "Daily" menu item. */
  private final String m_recurrenceDaily = m_bundle.getString("TimeEvent.recurrenceDailyLabel.txt");

  /** The active text for the "Weekly" menu item. */
  private final String m_recurrenceWeekly = m_bundle.getString("TimeEvent.recurrenceWeeklyLabel.txt");

  /** The active text for the "Monthly" menu item. */
  private final String m_recurrenceMonthly = m_bundle.getString("TimeEvent.recurrenceMonthlyLabel.txt");

  /** The active text for the "Yearly" menu item. */
  private final String m_recurrenceYearly = m_bundle.getString("TimeEvent.recurrenceYearlyLabel.txt");

  /** The Calendar object for today's date. */
  private Calendar m_currentDate;

  /** The current hour. */
  private int m_currentHour = 0;

  /** The current minute. */
  private int m_currentMinute = 0;

  /** Formats minutes in a two-digit integer. */
  private NumberFormat m_nf_minutes;

  /** The "Recurrence:" label beside the recurrence type checkbox list. */
  private Label m_recurrenceLabel;

  /** The drop-down menu for the type of recurrence supported by this event. */
  private Combo m_recurrenceComboBox;

  /** Contains all of the stacked panels. */
  private Composite m_panelStack;

  /** Allows the stacked panels to be displayed one on top of another. */
  private StackLayout m_panelLayout;

  /** The panels stacked on top of one another. */

  /**
   * A dateListPanel object that contains UI components representing the date list for this time-based event.
   */
  private dateListPanel m_dateListPanel;

  /** Selection number for No Recurrences option. */
  private static int NONE = 0;

  /** Selection number for Hourly option. */
  private static int HOURLY = 1;

  /**
   * A hourlyPanel object that contains UI components representing a hourly recurrence this time-based
   * event.
   */
  private hourlyPanel m_hourlyPanel;

  /** Selection number for Daily option. */
  private static int DAILY = 2;

  /** A dailyPanel object that contains UI components representing a daily recurrence this time-based event. */
  private dailyPanel m_dailyPanel;

  /** Selection number for Weekly option. */
  private static int WEEKLY = 3;

  /** A weeklyPanel object that contains UI components representing a weekly recurrence this time-based event. */

  private weeklyPanel m_weeklyPanel;

  /** Selection number for Monthly option. */
  private static int MONTHLY = 4;

  /** A monthlyPanel object that contains UI components representing a monthly recurrence this time-based event. */

  private monthlyPanel m_monthlyPanel;

  /** Selection number for Yearly option. */
  private static int YEARLY = 5;

  /**
   * A yearlyPanel object that contains UI components representing a yearly recurrence this time-based
   * event.
   */
  private yearlyPanel m_yearlyPanel;

  /** Flag to indicate if UI should show "End Time" fields. */
  private boolean m_endTimeSupported = false;

  /** Error message resulting from validation of event. */
  private String m_errorMsg;

  /**
   * A flag that indicates whether recurrence should be enabled or disabled for this time-based event.
   */
  private boolean m_recurrenceEnabled;

  /**
   * Constructs a <code>TimeEvent</code> object.
   * 
   * @param parent
   *                a composite control which will be the parent of the new instance (cannot be null)
   */
  public TimeEvent(Composite parent)
  {
    this(parent, SWT.NONE);
  }

  /**
   * Constructs a <code>TimeEvent</code> object.
   * 
   * @param parent
   *                a composite control which will be the parent of the new instance (cannot be null)
   * @param style
   *                the raised, etched, lowered, and rounded style bits
   */
  public TimeEvent(Composite parent, int style)
  {
    this(parent, style, false);
  }

  /**
   * Constructs a <code>TimeEvent</code> object.
   * 
   * @param parent
   *                a composite control which will be the parent of the new instance (cannot be null)
   * @param event
   *                The desired timeevent to represent.
   */
  public TimeEvent(Composite parent, TimeEventInfo event)
  {
    // setEvent runs after this(parent) so that every panel exists before setInfo fills them in.
    this(parent);
    setEvent(event);
  }

  /**
   * Constructor of <code>TimeEvent</code> class.
   * 
   * @param parent
   *                The desired parent of this component.
   * @param style
   *                the raised, etched, lowered, and rounded style bits
   * @param event
   *                The desired timeevent to represent.
   */
  public TimeEvent(Composite parent, int style, TimeEventInfo event)
  {
    this(parent, style);
    setEvent(event);
  }

  /**
   * Constructs a <code>TimeEvent</code> object.
   * 
   * @param parent
   *                a composite control which will be the parent of the new instance (cannot be null)
   * @param style
   *                the raised, etched, lowered, and rounded style bits
   * @param endTime
   *                flag to indicate if End Time should be supported
   */
  public TimeEvent(Composite parent, int style, boolean endTime)
  {
    super(parent, style);
    // Must be set before initialize, because the panel constructors read it.
    m_endTimeSupported = endTime;
    m_errorMsg = null;
    initialize();
    this.setRecurrenceEnabled(true);
    // The panels use this formatter only in their getInfo methods, so creating it after initialize
    // is enough.
    m_nf_minutes = NumberFormat.getInstance();
    // Two digits minimum and maximum with no grouping, so 5 formats as "05" and 30 as "30".
    m_nf_minutes.setMaximumIntegerDigits(2);
    m_nf_minutes.setMinimumIntegerDigits(2);
    m_nf_minutes.setGroupingUsed(false);
  }

  /**
   * Returns the time-based event that this component represents.
   * 
   * @return A <code>TimeEventInfo</code> object.
   */
  public TimeEventInfo getEvent()
  {
    return m_timeEventInfo;
  }

  /**
   * Sets the time-based event that this component represents.
   * 
   * @param event
   *                The desired time-based event to represent.
   */
  public void setEvent(TimeEventInfo event)
  {
    m_timeEventInfo = event;
    // A null event is stored as-is and the panels keep their current values.
    if (null != m_timeEventInfo)
    {
      setInfo(m_timeEventInfo);
    }
  }

  /**
   * Returns error message resulting from call to validateData().
   * <p>
   * 
   * @return error message; <code>null</code> if no error.
   */
  public String getErrorMessage()
  {
    return m_errorMsg;
  }

  /**
   * Does nothing.
   * 
   * @param editable
   *                flag to indicate if UI should be disabled or enabled for user input
   */
  public void setEditable(boolean editable)
  {
  }

  /**
   * Specifies whether the recurrence section of the event wizard will be enabled or disabled.
   * <p>
   * 
   * @param enabled
   *            the desired state of this feature
   */
  public void setRecurrenceEnabled(boolean enabled)
  {
    m_recurrenceEnabled = enabled;
  }

  /**
   * Gets a flag that indicates whether recurrence is enabled or disabled for this timeevent.
   * 
   * @return true is enabled, false if disabled.
   */
  public boolean getRecurrenceEnabled()
  {
    return m_recurrenceEnabled;
  }

  /**
   * Validates data entered by user.
   * <p>
   * 
   * @return <code>true</code> if entered data is valid; <code>false</code> otherwise
   * @see getErrorMessage()
   */
  public boolean validateData()
  {
    // Cleared first so that a message from an earlier call does not make this call fail.
    m_errorMsg = null;
    try
    {
      // m_timeEventInfo is replaced even when getInfo sets an error message, so getEvent returns
      // the rejected event after this method returns false.
      m_timeEventInfo = getInfo();
    } catch (InvalidRecurrenceException e)
    {
      // On this exception the stored event is kept and getErrorMessage returns the exception's message.
      m_errorMsg = e.getLocalizedMessage();
      return false;
    }
    return m_errorMsg == null;
  }

  /**
   * Initializes all of the UI components of this time-based event.
   */
  private void initialize()
  {
    // The calendar is captured once. The panels' default times and the past-date check in getInfo
    // both use this instant.
    m_currentDate = new GregorianCalendar(Locale.getDefault());
    m_currentHour = m_currentDate.get(Calendar.HOUR_OF_DAY);
    m_currentMinute = m_currentDate.get(Calendar.MINUTE);

    // Add the Recurrence label and list box
    m_recurrenceLabel = new Label(this, SWT.READ_ONLY);
    m_recurrenceLabel.setText(m_bundle.getString("TimeEvent.recurrenceLabel.txt"));
    m_recurrenceComboBox = new Combo(this, SWT.READ_ONLY);
    // Each item is added at the index equal to its constant, so index and constant coincide.
    // setInfo selects by constant, while getInfo and updateRecurrenceType compare the item text.
    m_recurrenceComboBox.add(m_recurrenceNone, NONE);
    m_recurrenceComboBox.add(m_recurrenceHourly, HOURLY);
    m_recurrenceComboBox.add(m_recurrenceDaily, DAILY);
    m_recurrenceComboBox.add(m_recurrenceWeekly, WEEKLY);
    m_recurrenceComboBox.add(m_recurrenceMonthly, MONTHLY);
    m_recurrenceComboBox.add(m_recurrenceYearly, YEARLY);
    m_recurrenceComboBox.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(SelectionEvent e)
      {
        updateRecurrenceType();
      }

      public void widgetDefaultSelected(SelectionEvent e)
      {
        // A default selection resets the combo to its first item, NONE.
        m_recurrenceComboBox.select(0);
      }
    });

    // Add the value panel
    m_panelStack = new Composite(this, SWT.NONE);
    // StackLayout shows only topControl. Every panel is a child of m_panelStack, and
    // updateRecurrenceType chooses which one is on top.
    m_panelLayout = new StackLayout();
    m_panelStack.setLayout(m_panelLayout);
    GridData gbc_panel = new GridData(GridData.FILL_BOTH);

    m_dateListPanel = new dateListPanel(m_panelStack);
    m_dateListPanel.setLayoutData(gbc_panel);

    m_hourlyPanel = new hourlyPanel(m_panelStack, m_endTimeSupported);
    m_hourlyPanel.setLayoutData(gbc_panel);

    m_dailyPanel = new dailyPanel(m_panelStack, m_endTimeSupported);
    m_dailyPanel.setLayoutData(gbc_panel);
    m_weeklyPanel = new weeklyPanel(m_panelStack, m_endTimeSupported);
    m_weeklyPanel.setLayoutData(gbc_panel);
    m_monthlyPanel = new monthlyPanel(m_panelStack, m_endTimeSupported);
    m_monthlyPanel.setLayoutData(gbc_panel);
    m_yearlyPanel = new yearlyPanel(m_panelStack, m_endTimeSupported);
    m_yearlyPanel.setLayoutData(gbc_panel);

    GridData gbc_recurrenceLabel = new GridData();
    m_recurrenceLabel.setLayoutData(gbc_recurrenceLabel);
    GridData gbc_recurrenceComboBox = new GridData();
    m_recurrenceComboBox.setLayoutData(gbc_recurrenceComboBox);

    GridLayout glayout = new GridLayout();
    glayout.numColumns = 2;
    setLayout(glayout);

    // A selection must exist before updateRecurrenceType runs, because getItem(-1) would throw
    // IllegalArgumentException.
    m_recurrenceComboBox.select(NONE);

    if (m_timeEventInfo != null)
    {
      setInfo(m_timeEventInfo);
    }
    // Brings the panel for the current selection to the top.
    updateRecurrenceType();
  }

  /**
   * Retrieves the time-based event information given by the user input and returns that<code> TimeEventInfo</code>
   * object.
   * 
   * @return TimeEventInfo the object which describes the time-based event.
   * @throws InvalidRecurrenceException
   */
  private TimeEventInfo getInfo() throws InvalidRecurrenceException
  {
    // Builds the event from the panel chosen in the combo, then checks its date range. A failed
    // check sets m_errorMsg instead of throwing. validateData clears the message before calling
    // this.
    TimeEventInfo teInfo = new TimeEventInfo();

    // Add recurrence
    String item = m_recurrenceComboBox.getItem(m_recurrenceComboBox.getSelectionIndex());
    // Matches by item text, not by index. Because labels come from the bundle, if two labels were
    // equal the first branch would win. An item that matches none leaves the empty TimeEventInfo
    // created above.
    if (item.equals(m_recurrenceNone))
    {
      teInfo = m_dateListPanel.getInfo();
    } else if (item.equals(m_recurrenceHourly))
    {
      teInfo = m_hourlyPanel.getInfo();
    } else if (item.equals(m_recurrenceDaily))
    {
      teInfo = m_dailyPanel.getInfo();
    } else if (item.equals(m_recurrenceWeekly))
    {
      teInfo = m_weeklyPanel.getInfo();
    } else if (item.equals(m_recurrenceMonthly))
    {
      teInfo = m_monthlyPanel.getInfo();
    } else if (item.equals(m_recurrenceYearly))
    {
      teInfo = m_yearlyPanel.getInfo();
    }

    if (teInfo == null)
    {
      m_errorMsg = m_bundle.getString("TimeEvent.errorNoDateInTimeLine.txt");
      return new TimeEventInfo();
    }

    // Error Checking
    // - The end date of the recurrence cannot be before today's date or before the start date,
    // and at least one run date must fall between start and end
    IRecurrenceInfo info = teInfo.getRecurrence();
    if (info != null && info instanceof AbstractRecurrence)
    {
      Calendar endDate = ((AbstractRecurrence) info).getEndTime();
      Calendar startDate = ((AbstractRecurrence) info).getStartTime();
      // The returned list is only tested for emptiness: an empty list means no run falls between
      // start and end.
      List nextDate = ((AbstractRecurrence) info).getNextDates(startDate, endDate, 1);
      // With no end date none of the three checks runs, so an open-ended recurrence always passes
      // here.
      if (endDate != null)
      {
        // The checks run in order and only the first failure is reported: end before now, then
        // start after end, then no run in range. "Now" is m_currentDate, fixed when the component
        // was built, so a component kept open for a long time compares against that earlier
        // instant.
        if (m_currentDate.after(endDate))
        {
          m_errorMsg = m_bundle.getString("TimeEvent.errorPastDate.txt");
        } else if (startDate != null && startDate.after(endDate))
        {
          m_errorMsg = m_bundle.getString("TimeEvent.errorStartPastEndDate.txt");
        } else if (nextDate.size() == 0)
        {
          m_errorMsg = m_bundle.getString("TimeEvent.errorNoDateInTimeLine.txt");
        }

      }
    }

    return teInfo;
  }

  /**
   * Sets the time-based event information on each of the recurrence control panels.
   * 
   * @param info
   *                the object which describes a time-based event.
   */
  private void setInfo(TimeEventInfo info)
  {
    // Determine the type of recurrence given and display the appropriate panel
    IRecurrenceInfo recurrence = m_timeEventInfo.getRecurrence();
    // Reads the recurrence from m_timeEventInfo rather than from the parameter. setEvent assigns
    // the field first, so both refer to the same object. A recurrence that matches none of the
    // types leaves the combo unchanged and only refreshes the stack.
    if (recurrence instanceof DateList)
    {
      m_recurrenceComboBox.select(NONE);
      m_dateListPanel.setInfo(info);
    } else if (recurrence instanceof DailyRecurrence)
    {
      // Hourly and daily events both store a DailyRecurrence, and the comma in the hours string
      // tells them apart. getHourSequence always yields at least two hours because the largest
      // interval is 12. The other panels store a single hour with no comma.
      String startHours = m_timeEventInfo.getHours();
      // Check if hourly recurrence
      if (startHours.indexOf(',') != -1)
      {
        m_recurrenceComboBox.select(HOURLY);
        m_hourlyPanel.setInfo(info);
      } else
      {
        m_recurrenceComboBox.select(DAILY);
        m_dailyPanel.setInfo(info);
      }
    } else if (recurrence instanceof WeeklyRecurrence)
    {
      m_recurrenceComboBox.select(WEEKLY);
      m_weeklyPanel.setInfo(info);
    } else if (recurrence instanceof MonthlyRecurrence)
    {
      m_recurrenceComboBox.select(MONTHLY);
      m_monthlyPanel.setInfo(info);
    } else if (recurrence instanceof YearlyRecurrence)
    {
      m_recurrenceComboBox.select(YEARLY);
      m_yearlyPanel.setInfo(info);
    }
    updateRecurrenceType();
  }

  /**
   * Updates this custom component based on the menu item selected in the recurrence drop-down menu.
   */
  private void updateRecurrenceType()
  {
    // Matches by item text. An unmatched item falls back to the date-list panel.
    String selected = m_recurrenceComboBox.getItem(m_recurrenceComboBox.getSelectionIndex());
    if (selected.equals(m_recurrenceNone))
      m_panelLayout.topControl = m_dateListPanel;
    else if (selected.equals(m_recurrenceHourly))
      m_panelLayout.topControl = m_hourlyPanel;
    else if (selected.equals(m_recurrenceDaily))
      m_panelLayout.topControl = m_dailyPanel;
    else if (selected.equals(m_recurrenceWeekly))
      m_panelLayout.topControl = m_weeklyPanel;
    else if (selected.equals(m_recurrenceMonthly))
      m_panelLayout.topControl = m_monthlyPanel;
    else if (selected.equals(m_recurrenceYearly))
      m_panelLayout.topControl = m_yearlyPanel;
    else
      m_panelLayout.topControl = m_dateListPanel;
    // Changing topControl alone does not rearrange the children; layout() applies the change.
    m_panelStack.layout();
  }

  /**
   * Contains all of the UI of this time-based event for no date list recurrence.
   */
  private class dateListPanel extends Composite
  {
    private static final long serialVersionUID = 1L;

    /** The UI component allowing the user to choose the time of day this event will be scheduled to run. */
    private TimeHourMinute mc_hourminutepanel;

    /**
     * The UI component allowing for the selection of the month, day, and year that this time-based event
     * will be scheduled to execute.
     */
    private DateRange mc_datepanel;

    /**
     * Constructs a <code>dateListPanel</code> object.
     * 
     * @param parent
     *                a composite control which will be the parent of the new instance (cannot be null)
     */
    public dateListPanel(Composite parent)
    {
      super(parent, SWT.NONE);
      __initialize();
    }

    /**
     * Initializes the time and date UI components of this panel.
     */
    private void __initialize()
    {
      // The default time is five minutes after construction, so 14:20 gives 14:25. When the
      // addition passes 59, the hour moves forward by one.
      int minute = m_currentMinute + 5;
      int hour = minute > 59 ? (m_currentHour + 1) % 24 : m_currentHour;
      mc_hourminutepanel = new TimeHourMinute(this, hour, minute % 60, 1);
      GridData gbc_hourminute = new GridData(GridData.FILL_HORIZONTAL);
      mc_hourminutepanel.setLayoutData(gbc_hourminute);
      mc_datepanel = new DateRange(this, false, false);
      GridData gbc_date = new GridData(GridData.FILL_HORIZONTAL);
      mc_datepanel.setLayoutData(gbc_date);
      GridLayout glayout = new GridLayout();
      glayout.numColumns = 1;
      setLayout(glayout);
    }

    /**
     * Retrieves a <code>TimeEventInfo</code> object which represents the desired time-based event.
     *
     * @return TimeEventInfo the object which describes the time-based event.
     */
    public TimeEventInfo getInfo()
    {
      // A one-shot event: a DateList holding a single date at the chosen hour and minute on the
      // start day.
      TimeEventInfo timeevent = new TimeEventInfo();
      int hour = mc_hourminutepanel.getHour();
      int minute = mc_hourminutepanel.getMinutes();
      timeevent.setHours(String.valueOf(hour));
      // Minutes are always two digits ("07") while hours are unpadded ("9").
      timeevent.setMinutes(m_nf_minutes.format(minute));
      DateList dateList = new DateList();
      Calendar start = mc_datepanel.getStartDate();

      // Calendar.MONTH is 0-based and this constructor also takes a 0-based month, so the same day
      // is kept. The end of the range is 23:59 on that day.
      GregorianCalendar end = new GregorianCalendar(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start
					.get(Calendar.DAY_OF_MONTH), 23, 59);
      GregorianCalendar calendar = new GregorianCalendar(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start
					.get(Calendar.DAY_OF_MONTH), hour, minute);
      // The only run date. It falls on the start day, inside the range TimeEvent.getInfo checks.
      dateList.addDate(calendar);

      start.set(Calendar.HOUR_OF_DAY, 0);
      start.set(Calendar.MINUTE, 0);
      dateList.setStartDate(start);
      dateList.setEndDate(end);

      timeevent.setRecurrence(dateList);
      return timeevent;
    }

    /**
     * Sets the time-based event information on the panel.
     * 
     * @param info
     *                The desired <code>TimeEventInfo</code> object which represents the desired time-based
     *                event.
     */
    public void setInfo(TimeEventInfo info)
    {
      DateList recurrence = null;
      if (info.getRecurrence() instanceof DateList)
        recurrence = (DateList) info.getRecurrence();
      if (recurrence == null)
        return;

      // hours
      String startHours = info.getHours();

      // Comma and space are both delimiters here, and only the first hour is used.
      StringTokenizer st = new StringTokenizer(startHours, ", ");

      if (st.hasMoreTokens())
      {
        int firstHour = Integer.parseInt(st.nextToken());
        mc_hourminutepanel.setHour(firstHour);
      }

      // minutes
      mc_hourminutepanel.setMinute(Integer.parseInt(info.getMinutes()));

      // dates

      if (null == ((AbstractRecurrence) info.getRecurrence()).getStartDate())
      {
        // With no stored start date, the first run date fills the field. The list must then be
        // non-empty, or get(0) throws IndexOutOfBoundsException.
        List dl = ((DateList) info.getRecurrence()).getDatesToRun();
        mc_datepanel.setStartDate((Calendar) dl.get(0));
      } else
      {
        mc_datepanel.setStartDate(((AbstractRecurrence) info.getRecurrence()).getStartDate());
      }
      if (null == ((AbstractRecurrence) info.getRecurrence()).getEndDate())
      {
        List dl = ((DateList) info.getRecurrence()).getDatesToRun();
        // Likewise the last run date fills the end field. A list of one date gives the same start
        // and end.
        int last = dl.size() - 1;
        mc_datepanel.setEndDate((Calendar) dl.get(last));
      } else
      {
        mc_datepanel.setEndDate(((AbstractRecurrence) info.getRecurrence()).getEndDate());
      }

    }
  }

  /**
   * Contains all of the UI of this time-based event for hourly timevent recurrence.
   */
  private class hourlyPanel extends Composite
  {
    private static final long serialVersionUID = 1L;

    /** Flag to indicate if UI should show "End Time" fields */
    private boolean mc_endTimeSupported;

    /** The drop-down menu for selecting the number of hours between runs of this event. */
    private Combo mc_recurEveryComboBox;

    /** The UI component allowing the user to choose the time of day this event will be scheduled to run. */
    private TimeHourMinute mc_hourminutepanel;

    /**
     * The UI component allowing for the selection of the month, day, and year that this time-based event
     * will be scheduled to execute.
     */
    private DateRange mc_datepanel;

    /**
     * Constructs a <code>hourlyPanel</code> object.
     * 
     * @param parent
     *                a composite control which will be the parent of the new instance (cannot be null)
     * @param showEndTime
     *                flag to indicate if End Time should be supported
     */
    public hourlyPanel(Composite parent, boolean showEndTime)
    {
      super(parent, SWT.NONE);
      mc_endTimeSupported = showEndTime;
      __initialize();
    }

    /**
     * Retrieves a <code>TimeEventInfo</code> object which represents the desired time-based event.
     *
     * @return TimeEventInfo the object which describes the time-based event.
     */
    public TimeEventInfo getInfo()
    {
      TimeEventInfo timeevent = new TimeEventInfo();
      DailyRecurrence dailyRecurrence = new DailyRecurrence();

      // The chosen hour becomes the offset, the first entry of the stored sequence.
      int timeHours = mc_hourminutepanel.getHour();
      // Maps the combo index to an hour interval: indices 0 to 6 give 1, 2, 3, 4, 6, 8 and 12. The
      // same order appears in the combo items, EveryComboBoxListener and setInfo, so all four must
      // stay in step. For example, hour 9 at index 6 stores "9,21".
      switch (mc_recurEveryComboBox.getSelectionIndex())
      {
        case 0:
          timeevent.setHours(getHourSequence(timeHours, 1));
          break;
        case 1:
          timeevent.setHours(getHourSequence(timeHours, 2));
          break;
        case 2:
          timeevent.setHours(getHourSequence(timeHours, 3));
          break;
        case 3:
          timeevent.setHours(getHourSequence(timeHours, 4));
          break;
        case 4:
          timeevent.setHours(getHourSequence(timeHours, 6));
          break;
        case 5:
          timeevent.setHours(getHourSequence(timeHours, 8));
          break;
        case 6:
          timeevent.setHours(getHourSequence(timeHours, 12));
          break;
      }
      int minute = mc_hourminutepanel.getMinutes();
      timeevent.setMinutes(m_nf_minutes.format(minute));

      dailyRecurrence.setStartDate(mc_datepanel.getStartDate());
      dailyRecurrence.setEndDate(mc_datepanel.getEndDate());

      timeevent.setRecurrence(dailyRecurrence);
      return timeevent;
    }

    /**
     * Sets the time-based event information on the panel.
     * 
     * @param info
     *                The desired <code>TimeEventInfo</code> object which represents the desired time-based
     *                event.
     */
    public void setInfo(TimeEventInfo info)
    {
      DailyRecurrence recurrence = null;
      if (info.getRecurrence() instanceof DailyRecurrence)
      {
        recurrence = (DailyRecurrence) info.getRecurrence();
      }
      if (recurrence == null)
      {
        return;
      }
      // Hours
      String startHours = info.getHours();
      // Only ',' is a delimiter here because getHourSequence writes no spaces. The interval is the
      // spacing between the first two entries: "10,14,18,22,2,6" gives 4, which selects index 3.
      StringTokenizer st = new StringTokenizer(startHours, ",");
      if (st.hasMoreTokens())
      {
        int firstHour = Integer.parseInt(st.nextToken());
        // A single entry leaves the interval and hour as they were. TimeEvent.setInfo sends only
        // comma-separated hours to this panel.
        if (st.hasMoreTokens())
        {
          int secondHour = Integer.parseInt(st.nextToken());
          // Compute the hour difference
          int spacing = (secondHour - firstHour + 24) % 24;
          // The hour limit is set to the spacing, the same value EveryComboBoxListener would apply
          // for that interval.
          mc_hourminutepanel.setHourLimit(spacing);
          mc_hourminutepanel.setHour(firstHour);
          // Set everywith combobox
          switch (spacing)
          {
            case 1:
              mc_recurEveryComboBox.select(0);
              break;
            case 2:
              mc_recurEveryComboBox.select(1);
              break;
            case 3:
              mc_recurEveryComboBox.select(2);
              break;
            case 4:
              mc_recurEveryComboBox.select(3);
              break;
            case 6:
              mc_recurEveryComboBox.select(4);
              break;
            case 8:
              mc_recurEveryComboBox.select(5);
              break;
            case 12:
              mc_recurEveryComboBox.select(6);
              break;
          }
        }
      }
      mc_hourminutepanel.setMinute(Integer.parseInt(info.getMinutes()));
      // Set the dates
      mc_datepanel.setStartDate(((AbstractRecurrence) info.getRecurrence()).getStartDate());
      mc_datepanel.setEndDate(((AbstractRecurrence) info.getRecurrence()).getEndDate());
    }

    /**
     * Initializes all of the UI components of this hourly daily recurrence.
     */
    private void __initialize()
    {
      // Add hourly
      Group group = new Group(this, SWT.SHADOW_NONE);
      group.setText(m_bundle.getString("TimeEvent.HourlyPanel.IntervalBorderTitle.txt"));

      Label label = new Label(group, SWT.NONE);
      label.setText(m_bundle.getString("TimeEvent.HourlyPanel.IntervalLabel.txt"));
      GridData gbc_label = new GridData();
      label.setLayoutData(gbc_label);

      mc_recurEveryComboBox = new Combo(group, SWT.READ_ONLY);
      mc_recurEveryComboBox.add(m_bundle.getString("TimeEvent.HourlyPanel.recurEveryOne.txt"), 0);
      mc_recurEveryComboBox.add(m_bundle.getString("TimeEvent.HourlyPanel.recurEveryTwo.txt"), 1);
      mc_recurEveryComboBox.add(m_bundle.getString("TimeEvent.HourlyPanel.recurEveryThree.txt"), 2);
      mc_recurEveryComboBox.add(m_bundle.getString("TimeEvent.HourlyPanel.recurEveryFour.txt"), 3);
      mc_recurEveryComboBox.add(m_bundle.getString("TimeEvent.HourlyPanel.recurEverySix.txt"), 4);
      mc_recurEveryComboBox.add(m_bundle.getString("TimeEvent.HourlyPanel.recurEveryEight.txt"), 5);
      mc_recurEveryComboBox.add(m_bundle.getString("TimeEvent.HourlyPanel.recurEveryTwelve.txt"), 6);
      mc_recurEveryComboBox.select(0);
      GridData gbc_every = new GridData();
      mc_recurEveryComboBox.setLayoutData(gbc_every);
      GridLayout glayout = new GridLayout();
      glayout.numColumns = 2;
      group.setLayout(glayout);

      GridData gbc_interval = new GridData(GridData.FILL_HORIZONTAL);
      gbc_interval.horizontalIndent = 6;
      group.setLayoutData(gbc_interval);

      int minute = m_currentMinute + 5;
      int hour = minute > 59 ? (m_currentHour + 1) % 24 : m_currentHour;
      mc_hourminutepanel = new TimeHourMinute(this, hour, minute % 60, 5);
      // A limit of 1 matches the initial combo index 0, every hour.
      mc_hourminutepanel.setHourLimit(1);
      GridData gbc_time = new GridData(GridData.FILL_HORIZONTAL);
      mc_hourminutepanel.setLayoutData(gbc_time);
      mc_datepanel = new DateRange(this, mc_endTimeSupported, mc_endTimeSupported);
      GridData gbc_range = new GridData(GridData.FILL_BOTH);
      mc_datepanel.setLayoutData(gbc_range);
      GridLayout glayout2 = new GridLayout();
      glayout2.numColumns = 1;
      setLayout(glayout2);

      // The listener is attached only after mc_hourminutepanel exists, because it keeps that
      // reference.
      mc_recurEveryComboBox.addSelectionListener(new EveryComboBoxListener(mc_hourminutepanel));
    }

    /**
     * Returns a string of comma separated hours recurring at the given interval. For example... if
     * offset is 10, and interval is 4, then the string will be "10,14,18,22,2,6" (until it wraps around to
     * 10).
     * 
     * @param offset
     *                integer value between 0 and 23 (inclusive)
     * @param interval
     *                valid values are 1,2,3,4,6,8,12
     * @return string with offset and comma separated list of hours
     */
    private String getHourSequence(int offset, int interval)
    {
      // The loop ends when the running hour comes back to the offset. For the intervals the combo
      // offers, all divisors of 24, this gives 24 / interval evenly spaced hours; offset 10 with
      // interval 4 gives six hours.
      int hour = offset;
      StringBuffer s = new StringBuffer();
      do
      {
        s.append(hour);
        hour += interval;
        // Wraps past midnight: 22 + 4 = 26 becomes 2. One subtraction is enough to stay in 0..23
        // while offset and interval each stay below 24.
        if (hour >= 24)
          hour -= 24;
        // A comma is written only when another entry follows, so the result has no trailing comma.
        // Offset 9 with interval 12 yields "9,21".
        if (hour != offset)
          s.append(",");
      } while (hour != offset);
      return s.toString();
    }

    // listener for SWT combo
    private class EveryComboBoxListener implements SelectionListener
    {
      private TimeHourMinute mc_panel;

      public EveryComboBoxListener(TimeHourMinute panel)
      {
        mc_panel = panel;
      }

      public void widgetSelected(SelectionEvent e)
      {
        // Uses the same index-to-hours table as getInfo, so the hour panel's limit follows the
        // chosen interval.
        int index = ((Combo) e.getSource()).getSelectionIndex();
        switch (index)
        {
        case 0:
          mc_panel.setHourLimit(1);
          break;
        case 1:
          mc_panel.setHourLimit(2);
          break;
        case 2:
          mc_panel.setHourLimit(3);
          break;
        case 3:
          mc_panel.setHourLimit(4);
          break;
        case 4:
          mc_panel.setHourLimit(6);
          break;
        case 5:
          mc_panel.setHourLimit(8);
          break;
        case 6:
          mc_panel.setHourLimit(12);
          break;
        }
      }

      public void widgetDefaultSelected(SelectionEvent e)
      {
        // A default selection resets the limit to one hour without changing the combo's selection.
        mc_panel.setHourLimit(1);
      }
    }
  }

  /**
   * Contains all of the UI of this time-based event for daily timevent recurrence.
   */
  private class dailyPanel extends Composite
  {
    private static final long serialVersionUID = 1L;

    /** The maximum number of days since this is a list composed of numbers from [1 - MAXDAYS]. */
    private static final int MAXDAYS = 1000;

    /** Flag to indicate if UI should show "End Time" fields */
    private boolean mc_endTimeSupported;

    /**
     * The radio button asking whether this time-based event should recur on a daily interval for every X
     * number of days.
     */
    private Button mc_everyButton;

    /**
     * The radio button asking whether this time-based event should recur daily during the work week (Monday
     * through Friday).
     */
    private Button mc_weekdayButton;

    /**
     * The drop-down menu asking how often this time-based event should recur, in days.
     */
    private Combo mc_recurEveryComboBox;

    /** The UI component allowing the user to choose the time of day this event will be scheduled to run. */
    private TimeHourMinute mc_hourminutepanel;

    /**
     * The UI component allowing for the selection of the month, day, and year that this time-based event
     * will be scheduled to execute.
     */
    private DateRange mc_datepanel;

    /**
     * Constructs a <code>dailyPanel</code> object.
     * 
     * @param parent
     *                a composite control which will be the parent of the new instance (cannot be null)
     * @param showEndTime
     *                flag to indicate if UI should support End Time
     */
    public dailyPanel(Composite parent, boolean showEndTime)
    {
      super(parent, SWT.NONE);
      mc_endTimeSupported = showEndTime;
      __initialize();
    }

    /**
     * Retrieves a <code>TimeEventInfo</code> object which represents the desired time-based event.
     * 
     * @return TimeEventInfo the object which describes the time-based event.
     */
    public TimeEventInfo getInfo()
    {
      TimeEventInfo timeevent = new TimeEventInfo();
      DailyRecurrence dailyRecurrence = new DailyRecurrence();

      // Set the recurring skip count
      int index = mc_recurEveryComboBox.getSelectionIndex();
      // Index 0 is "every day", so the skip count is index + 1 and index i means every i + 1 days.
      // setInfo reverses this with skip - 1.
      dailyRecurrence.setSkipCount(index + 1);
      // The weekday flag comes from the radio button. The skip count is stored whichever radio is
      // on.
      dailyRecurrence.setWeekDays(mc_weekdayButton.getSelection());

      int timeHours = mc_hourminutepanel.getHour();
      timeevent.setHours(String.valueOf(timeHours));
      int minute = mc_hourminutepanel.getMinutes();
      timeevent.setMinutes(m_nf_minutes.format(minute));
      dailyRecurrence.setStartDate(mc_datepanel.getStartDate());
      dailyRecurrence.setEndDate(mc_datepanel.getEndDate());
      timeevent.setRecurrence(dailyRecurrence);
      return timeevent;
    }

    /**
     * Sets the time-based event information on the panel.
     * 
     * @param info
     *                The desired <code>TimeEventInfo</code> object which represents the desired time-based
     *                event.
     */
    public void setInfo(TimeEventInfo info)
    {
      DailyRecurrence recurrence = null;
      if (info.getRecurrence() instanceof DailyRecurrence)
      {
        recurrence = (DailyRecurrence) info.getRecurrence();
      }
      if (recurrence == null)
        return;

      // Number of days between runs
      int skip = recurrence.getSkipCount();
      // Skip counts 1 to 999 map to indices 0 to 998. SWT Combo.select ignores out-of-range
      // indices, so a larger count keeps the previous selection.
      mc_recurEveryComboBox.select(skip - 1);

      // hours
      String startHours = info.getHours();
      // Comma and space are both delimiters, and only the first hour is shown. A daily event
      // stores a single hour.
      StringTokenizer st = new StringTokenizer(startHours, ", ");

      if (st.hasMoreTokens())
      {
        int firstHour = Integer.parseInt(st.nextToken());
        mc_hourminutepanel.setHour(firstHour);
      }

      // minutes
      mc_hourminutepanel.setMinute(Integer.parseInt(info.getMinutes()));

      // dates
      mc_datepanel.setStartDate(((AbstractRecurrence) info.getRecurrence()).getStartDate());
      mc_datepanel.setEndDate(((AbstractRecurrence) info.getRecurrence()).getEndDate());
    }

    /**
     * Initializes all of the UI components of this daily recurrence.
     */
    private void __initialize()
    {
      // Add daily
      Group group = new Group(this, SWT.NONE);
      group.setText(m_bundle.getString("TimeEvent.DailyPanel.IntervalBorderTitle.txt"));
      mc_everyButton = new Button(group, SWT.RADIO);
      mc_everyButton.setText(m_bundle.getString("TimeEvent.DailyPanel.IntervalLabel.txt"));
      // The "every" radio starts selected so that exactly one of the two radios is on.
      mc_everyButton.setSelection(true);
      GridData gbc_label = new GridData();
      mc_everyButton.setLayoutData(gbc_label);

      mc_recurEveryComboBox = new Combo(group, SWT.READ_ONLY);
      mc_recurEveryComboBox.add(m_bundle.getString("TimeEvent.DailyPanel.recurEveryOneDay.txt"));
      // The loop adds 2 to 999 after the "one day" entry, giving 999 entries in all.
      for (int i = 2; i < MAXDAYS; i++)
      {
        mc_recurEveryComboBox.add(MessageFormat.format(
							m_bundle.getString("TimeEvent.DailyPanel.recurEveryPluralDays.fmt"),
                          new String[] { String.valueOf(i) }));
      }
      GridData gbc_every = new GridData(GridData.FILL_HORIZONTAL);
      mc_recurEveryComboBox.setLayoutData(gbc_every);

      mc_weekdayButton = new Button(group, SWT.RADIO);
      mc_weekdayButton.setText(m_bundle.getString("TimeEvent.DailyPanel.recurEveryWeekDay.txt"));
      GridData gbc_weekday = new GridData(GridData.FILL_HORIZONTAL);
      gbc_weekday.horizontalSpan = 2;
      mc_weekdayButton.setLayoutData(gbc_weekday);
      GridLayout glayout = new GridLayout();
      glayout.numColumns = 2;
      group.setLayout(glayout);

      GridData gbc_interval = new GridData(GridData.FILL_HORIZONTAL);
      gbc_interval.horizontalIndent = 6;
      group.setLayoutData(gbc_interval);

      int minute = m_currentMinute + 5;
      int hour = minute > 59 ? (m_currentHour + 1) % 24 : m_currentHour;
      mc_hourminutepanel = new TimeHourMinute(this, hour, minute % 60, 1);
      GridData gbc_time = new GridData(GridData.FILL_HORIZONTAL);
      mc_hourminutepanel.setLayoutData(gbc_time);

      mc_datepanel = new DateRange(this, mc_endTimeSupported, mc_endTimeSupported);
      GridData gbc_range = new GridData(GridData.FILL_BOTH);
      mc_datepanel.setLayoutData(gbc_range);
      GridLayout glayout2 = new GridLayout();
      glayout2.numColumns = 1;
      setLayout(glayout2);

      mc_recurEveryComboBox.addSelectionListener(new SelectionListener()
      {
        public void widgetDefaultSelected(SelectionEvent e)
        {
          mc_recurEveryComboBox.select(0);
        }

        public void widgetSelected(SelectionEvent e)
        {
          // Setting a radio's selection from code does not clear its sibling, so both are set
          // explicitly. Picking an interval switches the panel to "every N days" mode.
          mc_weekdayButton.setSelection(false);
          mc_everyButton.setSelection(true);
        }
      });

      mc_recurEveryComboBox.select(0);
    }
  }

  /**
   * Contains all of the UI of this time-based event for weekly timevent recurrence.
   */
  private class weeklyPanel extends Composite
  {
    private static final long serialVersionUID = 1L;

    /** The maximum number of weeks since this is a list composed of numbers from [1-MAXWEEKS]. */
    private static final int MAXWEEKS = 1000;

    /** Flag to indicate if UI should show "End Time" fields */
    private boolean mc_endTimeSupported;

    /**
     * The drop-down menu asking how often this time-based event should recur, in weeks.
     */
    private Combo mc_recurEveryComboBox;

    /** The check box asking whether this time-based event should recur on Sunday. */
    private Button mc_recurWeekSundayCheckBox;

    /** The check box asking whether this time-based event should recur on Monday. */
    private Button mc_recurWeekMondayCheckBox;

    /** The check box asking whether this time-based event should recur on Tuesday. */
    private Button mc_recurWeekTuesdayCheckBox;

    /** The check box asking whether this time-based event should recur on Wednesday. */
    private Button mc_recurWeekWednesdayCheckBox;

    /** The check box asking whether this time-based event should recur on Thursday. */
    private Button mc_recurWeekThursdayCheckBox;

    /** The check box asking whether this time-based event should recur on Friday. */
    private Button mc_recurWeekFridayCheckBox;

    /** The check box asking whether this time-based event should recur on Saturday. */
    private Button mc_recurWeekSaturdayCheckBox;

    /** The UI component allowing the user to choose the time of day this event will be scheduled to run. */
    private TimeHourMinute mc_hourminutepanel;

    /**
     * The UI component allowing for the selection of the month, day, and year that this time-based event
     * will be scheduled to execute.
     */
    private DateRange mc_datepanel;

    /**
     * Constructs a <code>weeklyPanel</code> object.
     * 
     * @param parent
     *                a composite control which will be the parent of the new instance (cannot be null)
     * @param showEndTime
     *                flag to indicate if End Time should be supported
     */
    public weeklyPanel(Composite parent, boolean showEndTime)
    {
      super(parent, SWT.NONE);
      mc_endTimeSupported = showEndTime;
      __initialize();
    }

    /**
     * Retrieves a <code>TimeEventInfo</code> object which represents the desired time-based event.
     *
     * @return TimeEventInfo the object which describes the time-based event.
     */
    public TimeEventInfo getInfo()
    {
      TimeEventInfo timeevent = new TimeEventInfo();

      WeeklyRecurrence weeklyRecurrence = new WeeklyRecurrence();
      // Index 0 is "one week", so the week count is index + 1. setInfo subtracts 1 to go back.
      int interval = mc_recurEveryComboBox.getSelectionIndex() + 1;
      weeklyRecurrence.setSkipCount(interval);

      // Day bits: Mon=0x01, Tue=0x02, Wed=0x04, Thu=0x08, Fri=0x10, Sat=0x20, Sun=0x40
      int weekdayMask = 0;

      // Sunday is bit 0x40 even though its box comes first on screen. Monday, Wednesday and Friday
      // give 0x01 | 0x04 | 0x10 = 0x15. The default of Sunday only gives 0x40, and no boxes
      // checked gives 0.
      if (mc_recurWeekSundayCheckBox.getSelection())
        weekdayMask |= 0x40;
      if (mc_recurWeekMondayCheckBox.getSelection())
        weekdayMask |= 0x01;
      if (mc_recurWeekTuesdayCheckBox.getSelection())
        weekdayMask |= 0x02;
      if (mc_recurWeekWednesdayCheckBox.getSelection())
        weekdayMask |= 0x04;
      if (mc_recurWeekThursdayCheckBox.getSelection())
        weekdayMask |= 0x08;
      if (mc_recurWeekFridayCheckBox.getSelection())
        weekdayMask |= 0x10;
      if (mc_recurWeekSaturdayCheckBox.getSelection())
        weekdayMask |= 0x20;

      // When setDaysToRun returns false, this panel returns null instead of an event.
      if (!weeklyRecurrence.setDaysToRun(weekdayMask))
        return null;

      int timeHours = mc_hourminutepanel.getHour();
      timeevent.setHours(String.valueOf(timeHours));
      int minute = mc_hourminutepanel.getMinutes();
      timeevent.setMinutes(m_nf_minutes.format(minute));
      weeklyRecurrence.setStartDate(mc_datepanel.getStartDate());
      weeklyRecurrence.setEndDate(mc_datepanel.getEndDate());
      timeevent.setRecurrence(weeklyRecurrence);
      return timeevent;
    }

    /**
     * Sets the time-based event information on the panel.
     *
     * @param info
     *                The desired <code>TimeEventInfo</code> object which represents the desired time-based
     *                event.
     */
    public void setInfo(TimeEventInfo info)
    {
      WeeklyRecurrence recurrence = null;
      if (info.getRecurrence() instanceof WeeklyRecurrence)
      {
        recurrence = (WeeklyRecurrence) info.getRecurrence();
      }
      if (recurrence == null)
        return;

      // Number of weeks between runs
      mc_recurEveryComboBox.select(recurrence.getSkipCount() - 1);

      // Days of the week
      setWeeklyRecurrence(recurrence.getDaysToRun());

      // hours
      String startHours = info.getHours();

      // Comma and space are both delimiters, and only the first hour is shown.
      StringTokenizer st = new StringTokenizer(startHours, ", ");

      if (st.hasMoreTokens())
      {
        int firstHour = Integer.parseInt(st.nextToken());
        mc_hourminutepanel.setHour(firstHour);
      }

      // minutes
      mc_hourminutepanel.setMinute(Integer.parseInt(info.getMinutes()));

      // dates
      mc_datepanel.setStartDate(((AbstractRecurrence) info.getRecurrence()).getStartDate());
      mc_datepanel.setEndDate(((AbstractRecurrence) info.getRecurrence()).getEndDate());
    }

    /**
     * Initializes all of the UI components of this weekly recurrence.
     */
    private void __initialize()
    {

      Group group = new Group(this, SWT.SHADOW_NONE);
      group.setText(m_bundle.getString("TimeEvent.WeeklyPanel.IntervalBorderTitle.txt"));
      Label label = new Label(group, SWT.READ_ONLY);
      label.setText(m_bundle.getString("TimeEvent.WeeklyPanel.IntervalLabel.txt"));
      GridData gbc_label = new GridData();
      label.setLayoutData(gbc_label);

      mc_recurEveryComboBox = new Combo(group, SWT.READ_ONLY);
      mc_recurEveryComboBox.add(m_bundle.getString("TimeEvent.WeeklyPanel.recurEveryOneWeek.txt"));
      // Adding at i - 1 is the same as appending, so the list holds 1 to 999 weeks at indices 0 to
      // 998.
      for (int i = 2; i < MAXWEEKS; i++)
      {
        mc_recurEveryComboBox.add(MessageFormat.format(
							m_bundle.getString("TimeEvent.WeeklyPanel.recurEveryPluralWeeks.fmt"),
                          new String[] { String.valueOf(i) }), i - 1);
      }
      mc_recurEveryComboBox.select(0);
      GridData gbc_every = new GridData(GridData.FILL_HORIZONTAL);
      gbc_every.horizontalSpan = 3;
      mc_recurEveryComboBox.setLayoutData(gbc_every);

      mc_recurWeekSundayCheckBox = new Button(group, SWT.CHECK);
      mc_recurWeekSundayCheckBox.setText(m_bundle.getString("TimeEvent.recurSunday.txt"));
      // Sunday is checked by default, so a fresh panel yields the mask 0x40.
      mc_recurWeekSundayCheckBox.setSelection(true);
      GridData gbc_weekdaySunday = new GridData(GridData.FILL_HORIZONTAL);
      mc_recurWeekSundayCheckBox.setLayoutData(gbc_weekdaySunday);

      mc_recurWeekMondayCheckBox = new Button(group, SWT.CHECK);
      mc_recurWeekMondayCheckBox.setText(m_bundle.getString("TimeEvent.recurMonday.txt"));
      GridData gbc_weekdayMonday = new GridData(GridData.FILL_HORIZONTAL);
      mc_recurWeekMondayCheckBox.setLayoutData(gbc_weekdayMonday);

      mc_recurWeekTuesdayCheckBox = new Button(group, SWT.CHECK);
      mc_recurWeekTuesdayCheckBox.setText(m_bundle.getString("TimeEvent.recurTuesday.txt"));
      GridData gbc_weekdayTuesday = new GridData(GridData.FILL_HORIZONTAL);
      mc_recurWeekTuesdayCheckBox.setLayoutData(gbc_weekdayTuesday);

      mc_recurWeekWednesdayCheckBox = new Button(group, SWT.CHECK);
      mc_recurWeekWednesdayCheckBox.setText(m_bundle.getString("TimeEvent.recurWednesday.txt"));
      GridData gbc_weekdayWednesday = new GridData(GridData.FILL_HORIZONTAL);
      mc_recurWeekWednesdayCheckBox.setLayoutData(gbc_weekdayWednesday);

      mc_recurWeekThursdayCheckBox = new Button(group, SWT.CHECK);
      mc_recurWeekThursdayCheckBox.setText(m_bundle.getString("TimeEvent.recurThursday.txt"));
      GridData gbc_weekdayThursday = new GridData(GridData.FILL_HORIZONTAL);
      mc_recurWeekThursdayCheckBox.setLayoutData(gbc_weekdayThursday);

      mc_recurWeekFridayCheckBox = new Button(group, SWT.CHECK);
      mc_recurWeekFridayCheckBox.setText(m_bundle.getString("TimeEvent.recurFriday.txt"));
      GridData gbc_weekdayFriday = new GridData(GridData.FILL_HORIZONTAL);
      mc_recurWeekFridayCheckBox.setLayoutData(gbc_weekdayFriday);

      mc_recurWeekSaturdayCheckBox = new Button(group, SWT.CHECK);
      mc_recurWeekSaturdayCheckBox.setText(m_bundle.getString("TimeEvent.recurSaturday.txt"));
      GridData gbc_weekdaySaturday = new GridData(GridData.FILL_HORIZONTAL);
      mc_recurWeekSaturdayCheckBox.setLayoutData(gbc_weekdaySaturday);

      GridLayout glayout = new GridLayout();
      glayout.numColumns = 4;
      group.setLayout(glayout);

      GridData gbc_interval = new GridData(GridData.FILL_HORIZONTAL);
      gbc_interval.horizontalIndent = 6;
      group.setLayoutData(gbc_interval);

      int minute = m_currentMinute + 5;
      int hour = minute > 59 ? (m_currentHour + 1) % 24 : m_currentHour;
      mc_hourminutepanel = new TimeHourMinute(this, hour, minute % 60, 1);
      GridData gbc_time = new GridData(GridData.FILL_HORIZONTAL);
      mc_hourminutepanel.setLayoutData(gbc_time);
      mc_datepanel = new DateRange(this, mc_endTimeSupported, mc_endTimeSupported);
      GridData gbc_range = new GridData(GridData.FILL_BOTH);
      mc_datepanel.setLayoutData(gbc_range);
      GridLayout glayout2 = new GridLayout();
      glayout2.numColumns = 1;
      setLayout(glayout2);

    }

    /**
     * Sets the weekly recurrence on the UI.
     *
     * @param value
     *                mask indicating days to run
     */
    private void setWeeklyRecurrence(int value)
    {
      // Each box is set or cleared from its own bit, so a box checked earlier (Sunday is checked
      // at construction) does not linger. The bit layout must match getInfo; for example, 0x41
      // checks only Sunday and Monday.
      if ((value & 0x40) != 0)
        mc_recurWeekSundayCheckBox.setSelection(true);
      else
        mc_recurWeekSundayCheckBox.setSelection(false);
      if ((value & 0x01) != 0)
        mc_recurWeekMondayCheckBox.setSelection(true);
      else
        mc_recurWeekMondayCheckBox.setSelection(false);
      if ((value & 0x02) != 0)
        mc_recurWeekTuesdayCheckBox.setSelection(true);
      else
        mc_recurWeekTuesdayCheckBox.setSelection(false);
      if ((value & 0x04) != 0)
        mc_recurWeekWednesdayCheckBox.setSelection(true);
      else
        mc_recurWeekWednesdayCheckBox.setSelection(false);
      if ((value & 0x08) != 0)
        mc_recurWeekThursdayCheckBox.setSelection(true);
      else
        mc_recurWeekThursdayCheckBox.setSelection(false);
      if ((value & 0x10) != 0)
        mc_recurWeekFridayCheckBox.setSelection(true);
      else
        mc_recurWeekFridayCheckBox.setSelection(false);
      if ((value & 0x20) != 0)
        mc_recurWeekSaturdayCheckBox.setSelection(true);
      else
        mc_recurWeekSaturdayCheckBox.setSelection(false);

    }
  }

  /**
   * Contains all of the UI of this timeevent for monthly recurrence.
   */
  private class monthlyPanel extends Composite
  {
    private static final long serialVersionUID = 1L;

    /** The maximum number of months since this is a list composed of numbers from [1 - MAXMONTHS]. */
    private static final int MAXMONTHS = 999;

    /** Flag to indicate if UI should show "End Time" fields */
    private boolean mc_endTimeSupported;

    /**
     * The drop-down menu asking how often this time-based event should recur, in months.
     */
    private Combo mc_recurEveryComboBox;

    /**
     * The radio button asking whether this time-based event should recur on an absolute day (i.e. the 4th day
     * of every 3 months).
     */
    private Button mc_recurMonthOnDayButton;

    /**
     * The drop-down menu if this time-based event will be happening on an absolute day (i.e. the 4th day of
     * every 3 months).
     */
    private Combo mc_recurMonthDayComboBox;

    /**
     * The radio button asking whether this time-based event will run on the first, second, third, fourth, and
     * last weekday of every X months.
     */
    private Button mc_recurMonthOnWeekdayButton;

    /**
     * The drop-down menu asking which occurrence a weekday will happen (i.e. every last Tuesday of every 3
     * months). It contains values such as first occurrence, second occurrence, third occurrence, fourth
     * occurrence, and last occurrence.
     */
    private Combo mc_recurMonthWeekdayOccurrenceComboBox;

    /**
     * The drop-down menu asking which day of the week the event falls on for monthly recurrence. It
     * contains values such as Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, and Saturday.
     */
    private Combo mc_recurMonthWeekdayComboBox;

    /** The UI component allowing the user to choose the time of day this event will be scheduled to run. */
    private TimeHourMinute mc_hourminutepanel;

    /**
     * The UI component allowing for the selection of the month, day, and year that this time-based event
     * will be scheduled to execute.
     */
    private DateRange mc_datepanel;

    /**
     * Constructs a <code>monthlyPanel</code> object.
     * 
     * @param parent
     *                a composite control which will be the parent of the new instance (cannot be null)
     * @param showEndTime
     *                flag to indicate if End Time should be supported
     */
    public monthlyPanel(Composite parent, boolean showEndTime)
    {
      super(parent, SWT.NONE);
      mc_endTimeSupported = showEndTime;
      __initialize();
    }

    /**
     * Retrieves a <code>TimeEventInfo</code> object which represents the desired time-based event.
     *
     * @return TimeEventInfo the object which describes the time-based event.
     */
    public TimeEventInfo getInfo()
    {
      TimeEventInfo timeevent = new TimeEventInfo();
      MonthlyRecurrence monthlyRecurrence = new MonthlyRecurrence();

      int interval = mc_recurEveryComboBox.getSelectionIndex() + 1;
      monthlyRecurrence.setSkipCount(interval);

      // Set the proper date flags to indicate the month to run
      if (mc_recurMonthOnDayButton.getSelection())
      {
        // The day combo holds "1" to "31" at indices 0 to 30 and the "last" entry at index 31, so
        // index + 1 is the day of month. The "last" entry is stored as weekday value 128 with
        // occurrence 6. setInfo recognises that pair and maps it back to index 31. The value 128
        // lies outside the seven weekday bits 1 to 64.
        int index = mc_recurMonthDayComboBox.getSelectionIndex();
        // Index 31 is the "last" day entry
        if (index == 31)
          monthlyRecurrence.setRecurringDay(128, 6);
        else
          monthlyRecurrence.setDayOfMonth(index + 1);
      } else if (mc_recurMonthOnWeekdayButton.getSelection())
      {
        // Maps the occurrence combo index to the stored code. Indices 0 to 3 give 1 to 4 (first to
        // fourth), and index 4, the "last" entry, gives 6. Code 5 is never produced. setInfo holds
        // the reverse table, so the two must change together.
        int occurrence = 0;
        int index = mc_recurMonthWeekdayOccurrenceComboBox.getSelectionIndex();
        switch (index)
        {
        case 0:
          occurrence = 1;
          break;
        case 1:
          occurrence = 2;
          break;
        case 2:
          occurrence = 3;
          break;
        case 3:
          occurrence = 4;
          break;
        case 4:
          occurrence = 6;
          break;
        }
        // The weekday combo lists Sunday first, so index 0 maps to 64 and Monday to Saturday map
        // to 1, 2, 4, 8, 16 and 32. These are the same bits the weekly panel uses for its day
        // mask. For example, index 3 (Wednesday) gives 4.
        int weekday = 0;
        index = mc_recurMonthWeekdayComboBox.getSelectionIndex();
        switch (index)
        {
        case 0:
          weekday = 64;
          break;
        case 1:
          weekday = 1;
          break;
        case 2:
          weekday = 2;
          break;
        case 3:
          weekday = 4;
          break;
        case 4:
          weekday = 8;
          break;
        case 5:
          weekday = 16;
          break;
        case 6:
          weekday = 32;
          break;
        }
        // Exactly one of setDayOfMonth or setRecurringDay is called per event, chosen by which
        // radio button is on.
        monthlyRecurrence.setRecurringDay(weekday, occurrence);
      }

      int timeHours = mc_hourminutepanel.getHour();
      timeevent.setHours(String.valueOf(timeHours));

      int minute = mc_hourminutepanel.getMinutes();
      timeevent.setMinutes(m_nf_minutes.format(minute));
      monthlyRecurrence.setStartDate(mc_datepanel.getStartDate());
      monthlyRecurrence.setEndDate(mc_datepanel.getEndDate());
      timeevent.setRecurrence(monthlyRecurrence);
      return timeevent;
    }

    /**
     * Sets the time-based event information on the panel.
     *
     * @param info
     *                The desired <code>TimeEventInfo</code> object which represents the desired time-based
     *                event.
     */
    public void setInfo(TimeEventInfo info)
    {
      MonthlyRecurrence recurrence = null;
      if (info.getRecurrence() instanceof MonthlyRecurrence)
      {
        recurrence = (MonthlyRecurrence) info.getRecurrence();
      }
      if (recurrence == null)
        return;

      // Number of months between runs
      mc_recurEveryComboBox.select(recurrence.getSkipCount() - 1);

      // Set the proper date flags to indicate the month to run

      if (recurrence.getDayOfMonth() > 0)
      {
        // Absolute
        mc_recurMonthOnDayButton.setSelection(true);
        // The stored day of month is 1-based and the combo index is day - 1, so the 15th selects
        // index 14.
        int day = recurrence.getDayOfMonth();
        mc_recurMonthDayComboBox.select(day - 1);
      } else if (recurrence.getDayOfWeek() > 0)
      {
        // Floating
        int week = recurrence.getWhichWeek();
        int day = recurrence.getDayOfWeek();
        // 128 is the marker written for the "last" day entry. It reselects index 31 under the day
        // radio instead of filling the weekday combos.
        if (day == 128)
        {
          mc_recurMonthOnDayButton.setSelection(true);
          mc_recurMonthDayComboBox.select(31);
        } else
        {
          mc_recurMonthOnDayButton.setSelection(false);
          mc_recurMonthOnWeekdayButton.setSelection(true);
          // Reverses the occurrence table in getInfo: code 6 selects the "last" entry at index 4.
          // Codes outside the table leave the combo as it was.
          switch (week)
          {
          case 1:
            mc_recurMonthWeekdayOccurrenceComboBox.select(0);
            break;
          case 2:
            mc_recurMonthWeekdayOccurrenceComboBox.select(1);
            break;
          case 3:
            mc_recurMonthWeekdayOccurrenceComboBox.select(2);
            break;
          case 4:
            mc_recurMonthWeekdayOccurrenceComboBox.select(3);
            break;
          case 6:
            mc_recurMonthWeekdayOccurrenceComboBox.select(4);
            break;
          }

          // Reverses the weekday table in getInfo: 64 selects Sunday at index 0. Any other value,
          // including a combination of bits, leaves the combo unchanged.
          switch (day)
          {
          case 64:
            mc_recurMonthWeekdayComboBox.select(0);
            break;
          case 1:
            mc_recurMonthWeekdayComboBox.select(1);
            break;
          case 2:
            mc_recurMonthWeekdayComboBox.select(2);
            break;
          case 4:
            mc_recurMonthWeekdayComboBox.select(3);
            break;
          case 8:
            mc_recurMonthWeekdayComboBox.select(4);
            break;
          case 16:
            mc_recurMonthWeekdayComboBox.select(5);
            break;
          case 32:
            mc_recurMonthWeekdayComboBox.select(6);
            break;
          }
        }
      }

      // hours
      String startHours = info.getHours();

      // Comma and space are both delimiters, and only the first hour is shown.
      StringTokenizer st = new StringTokenizer(startHours, ", ");

      if (st.hasMoreTokens())
      {
        int firstHour = Integer.parseInt(st.nextToken());
        mc_hourminutepanel.setHour(firstHour);
      }

      // minutes
      mc_hourminutepanel.setMinute(Integer.parseInt(info.getMinutes()));

      // dates
      mc_datepanel.setStartDate(((AbstractRecurrence) info.getRecurrence()).getStartDate());
      mc_datepanel.setEndDate(((AbstractRecurrence) info.getRecurrence()).getEndDate());
    }

    /**
     * Initializes all of the UI components of this monthly recurrence.
     */
    private void __initialize()
    {
      // Monthly GroupBox
      Group group = new Group(this, SWT.NONE);
      group.setText(m_bundle.getString("TimeEvent.MonthlyPanel.IntervalBorderTitle.txt"));
      Label label = new Label(group, SWT.READ_ONLY);
      label.setText(m_bundle.getString("TimeEvent.MonthlyPanel.IntervalLabel.txt"));
      GridData gbc_label = new GridData();
      label.setLayoutData(gbc_label);

      mc_recurEveryComboBox = new Combo(group, SWT.READ_ONLY);
      mc_recurEveryComboBox.add(m_bundle.getString("TimeEvent.MonthlyPanel.recurEveryOneMonth.txt"));
      // With a bound of 999 the list is "one month" plus 2 to 998, so 998 entries and a largest
      // interval of 998 months.
      for (int i = 2; i < MAXMONTHS; i++)
      {
        mc_recurEveryComboBox.add(MessageFormat.format(
							m_bundle.getString("TimeEvent.MonthlyPanel.recurEveryPluralMonths.fmt"),
                          new String[] { String.valueOf(i) }));
      }
      mc_recurEveryComboBox.select(0);
      GridData gbc_every = new GridData();
      gbc_every.horizontalSpan = 2;
      mc_recurEveryComboBox.setLayoutData(gbc_every);

      mc_recurMonthOnDayButton = new Button(group, SWT.RADIO);
      mc_recurMonthOnDayButton.setText(m_bundle.getString("TimeEvent.MonthlyPanel.DayLabel.txt"));
      mc_recurMonthOnDayButton.setSelection(true);
      GridData gbc_onday = new GridData();
      mc_recurMonthOnDayButton.setLayoutData(gbc_onday);

      mc_recurMonthDayComboBox = new Combo(group, SWT.READ_ONLY);
      // Days 1 to 31 go at indices 0 to 30, which getInfo turns back into a day with index + 1.
      for (int day = 1; day < 32; day++)
      {
        mc_recurMonthDayComboBox.add(String.valueOf(day));
      }
      mc_recurMonthDayComboBox.select(0);
      // The "last" entry is appended after select(0), and appending does not move the selection.
      // It lands at index 31, the index getInfo and setInfo rely on.
      mc_recurMonthDayComboBox.add(m_bundle.getString("TimeEvent.recurOccurrenceLast.txt"));
      GridData gbc_monthday = new GridData();
      gbc_monthday.horizontalSpan = 2;
      mc_recurMonthDayComboBox.setLayoutData(gbc_monthday);

      mc_recurMonthOnWeekdayButton = new Button(group, SWT.RADIO);
      mc_recurMonthOnWeekdayButton.setText(m_bundle.getString("TimeEvent.MonthlyPanel.WeekLabel.txt"));
      GridData gbc_onweekday = new GridData();
      mc_recurMonthOnWeekdayButton.setLayoutData(gbc_onweekday);

      mc_recurMonthWeekdayOccurrenceComboBox = new Combo(group, SWT.READ_ONLY);
      mc_recurMonthWeekdayOccurrenceComboBox.add(m_bundle.getString("TimeEvent.recurOccurrenceFirst.txt"));
      mc_recurMonthWeekdayOccurrenceComboBox.add(m_bundle.getString("TimeEvent.recurOccurrenceSecond.txt"));
      mc_recurMonthWeekdayOccurrenceComboBox.add(m_bundle.getString("TimeEvent.recurOccurrenceThird.txt"));
      mc_recurMonthWeekdayOccurrenceComboBox.add(m_bundle.getString("TimeEvent.recurOccurrenceFourth.txt"));
      mc_recurMonthWeekdayOccurrenceComboBox.add(m_bundle.getString("TimeEvent.recurOccurrenceLast.txt"));
      GridData gbc_monthweekdayO = new GridData(GridData.FILL_HORIZONTAL);
      mc_recurMonthWeekdayOccurrenceComboBox.setLayoutData(gbc_monthweekdayO);
      mc_recurMonthWeekdayComboBox = new Combo(group, SWT.READ_ONLY);
      mc_recurMonthWeekdayComboBox.add(m_bundle.getString("TimeEvent.recurSunday.txt"));
      mc_recurMonthWeekdayComboBox.add(m_bundle.getString("TimeEvent.recurMonday.txt"));
      mc_recurMonthWeekdayComboBox.add(m_bundle.getString("TimeEvent.recurTuesday.txt"));
      mc_recurMonthWeekdayComboBox.add(m_bundle.getString("TimeEvent.recurWednesday.txt"));
      mc_recurMonthWeekdayComboBox.add(m_bundle.getString("TimeEvent.recurThursday.txt"));
      mc_recurMonthWeekdayComboBox.add(m_bundle.getString("TimeEvent.recurFriday.txt"));
      mc_recurMonthWeekdayComboBox.add(m_bundle.getString("TimeEvent.recurSaturday.txt"));
      GridData gbc_monthweekday = new GridData(GridData.FILL_HORIZONTAL);
      mc_recurMonthWeekdayComboBox.setLayoutData(gbc_monthweekday);

      GridLayout glayout = new GridLayout();
      glayout.numColumns = 3;
      group.setLayout(glayout);

      GridData gbc_interval = new GridData(GridData.FILL_HORIZONTAL);
      gbc_interval.horizontalIndent = 6;
      group.setLayoutData(gbc_interval);

      int minute = m_currentMinute + 5;
      int hour = minute > 59 ? (m_currentHour + 1) % 24 : m_currentHour;
      mc_hourminutepanel = new TimeHourMinute(this, hour, minute % 60, 1);
      GridData gbc_time = new GridData(GridData.FILL_HORIZONTAL);
      mc_hourminutepanel.setLayoutData(gbc_time);
      mc_datepanel = new DateRange(this, mc_endTimeSupported, mc_endTimeSupported);
      GridData gbc_range = new GridData(GridData.FILL_BOTH);
      mc_datepanel.setLayoutData(gbc_range);
      GridLayout glayout2 = new GridLayout();
      glayout2.numColumns = 1;
      setLayout(glayout2);

      mc_recurMonthWeekdayOccurrenceComboBox.select(0);
      mc_recurMonthWeekdayComboBox.select(0);

      // listeners
      mc_recurMonthDayComboBox.addSelectionListener(new SelectionListener()
      {
        public void widgetDefaultSelected(SelectionEvent e)
        {
          mc_recurMonthDayComboBox.select(0);
        }

        public void widgetSelected(SelectionEvent e)
        {
          // Choosing a day switches the radios to day mode. Both radios are set because setting
          // one from code does not clear the other.
          mc_recurMonthOnDayButton.setSelection(true);
          mc_recurMonthOnWeekdayButton.setSelection(false);
        }
      });

      mc_recurMonthWeekdayOccurrenceComboBox.addSelectionListener(new SelectionListener()
      {
        public void widgetSelected(SelectionEvent e)
        {
          // Choosing an occurrence switches the radios to weekday mode, setting both radios for
          // the same reason.
          mc_recurMonthOnDayButton.setSelection(false);
          mc_recurMonthOnWeekdayButton.setSelection(true);
        }

        public void widgetDefaultSelected(SelectionEvent e)
        {
          mc_recurMonthWeekdayOccurrenceComboBox.select(0);
        }
      });

      mc_recurMonthWeekdayComboBox.addSelectionListener(new SelectionListener()
      {
        public void widgetSelected(SelectionEvent e)
        {
          mc_recurMonthOnDayButton.setSelection(false);
          mc_recurMonthOnWeekdayButton.setSelection(true);
        }

        public void widgetDefaultSelected(SelectionEvent e)
        {
          mc_recurMonthWeekdayComboBox.select(0);
        }
      });

    }
  }

  /**
   * Contains all of the UI of this timeevent for yearly recurrence.
   */
  private class yearlyPanel extends Composite
  {
    private static final long serialVersionUID = 1L;

    /** The maximum number of years since this is a list composed of numbers from [1 - MAXMONTHS]. */
    private static final int MAXMONTHS = 999;

    /** Flag to indicate if UI should show "End Time" fields */
    private boolean mc_endTimeSupported;

    /**
     * The drop-down menu asking how often this time-based event should recur, in years.
     */
    private Combo mc_recurEveryComboBox;

    /**
     * The radio button asking whether the event will occur on an absolute date of the selected month (i.e.
     * March 4th).
     */
    private Button mc_recurMonthOnDayButton;

    /**
     * The drop-down menu for determining the day of the month that this time-based event will be happening
     * on (i.e. the 4th day of the selected month).
     */
    private Combo mc_recurMonthDayComboBox;

    /**
     * The radio button asking whether this time-based event will run on the first, second, third, fourth, and
     * last weekday of the selected month.
     */
    private Button mc_recurMonthOnWeekdayButton;

    /**
     * The drop-down menu asking which occurrence a weekday will happen (i.e. the last Tuesday of the
     * selected month). It contains values such as first occurrence, second occurrence, third occurrence, fourth
     * occurrence, and last occurrence.
     */
    private Combo mc_recurMonthWeekdayOccurrenceComboBox;

    /**
     * The drop-down menu asking which day of the week the event falls on for yearly recurrence. It
     * contains values such as Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, and Saturday.
     */
    private Combo mc_recurMonthWeekdayComboBox;

    /**
     * The drop-down menu asking the month of the given year this time-based event will occur on.
     */
    private Combo mc_recurMonthComboBox;

    /** The UI component allowing the user to choose the time of day this event will be scheduled to run. */
    private TimeHourMinute mc_hourminutepanel;

    /**
     * The UI component allowing for the selection of the month, day, and year that this time-based event
     * will be scheduled to execute.
     */
    private DateRange mc_datepanel;

    /**
     * Constructs a <code>yearlyPanel</code> object.
     * 
     * @param parent
     *                a composite control which will be the parent of this component.
     * @param showEndTime
     *                flag to indicate if UI should include End Time field
     */
    public yearlyPanel(Composite parent, boolean showEndTime)
    {
      super(parent, SWT.NONE);
      mc_endTimeSupported = showEndTime;
      __initialize();
    }

    /**
     * Retrieves a <code>TimeEventInfo</code> object which represents the desired time-based event.
     *
     * @return TimeEventInfo the object which describes the time-based event.
     */
    public TimeEventInfo getInfo()
    {
      TimeEventInfo timeevent = new TimeEventInfo();
      YearlyRecurrence yearlyRecurrence = new YearlyRecurrence();

      int interval = mc_recurEveryComboBox.getSelectionIndex() + 1;
      yearlyRecurrence.setSkipCount(interval);

      // The month combo is 0-based and the recurrence month is 1-based, so index 0 (January) is
      // stored as 1.
      int month = mc_recurMonthComboBox.getSelectionIndex() + 1;

      // Set the proper date flags to indicate month to run
      if (mc_recurMonthOnDayButton.getSelection())
      {
        // Same encoding as the monthly panel, with the selected month added. Day indices 0 to 30
        // become setDate(month, index + 1), and the "last" entry at index 31 becomes
        // setFloatingDay(month, 128, 6), which setInfo maps back to index 31.
        int index = mc_recurMonthDayComboBox.getSelectionIndex();
        // Index 31 is the "last" day entry
        if (index == 31)
          yearlyRecurrence.setFloatingDay(month, 128, 6);
        else
          yearlyRecurrence.setDate(month, index + 1);
      } else if (mc_recurMonthOnWeekdayButton.getSelection())
      {
        // Same occurrence table as the monthly panel: indices 0 to 3 give 1 to 4, and the "last"
        // entry at index 4 gives 6. The reverse table in setInfo must stay in step.
        int occurrence = 0;
        int index = mc_recurMonthWeekdayOccurrenceComboBox.getSelectionIndex();
        switch (index)
        {
        case 0:
          occurrence = 1;
          break;
        case 1:
          occurrence = 2;
          break;
        case 2:
          occurrence = 3;
          break;
        case 3:
          occurrence = 4;
          break;
        case 4:
          occurrence = 6;
          break;
        }

        // Same Sunday-first weekday table as the monthly panel. Index 0 gives 64, and indices 1 to
        // 6 give 1, 2, 4, 8, 16 and 32.
        int weekday = 0;
        index = mc_recurMonthWeekdayComboBox.getSelectionIndex();
        switch (index)
        {
        case 0:
          weekday = 64;
          break;
        case 1:
          weekday = 1;
          break;
        case 2:
          weekday = 2;
          break;
        case 3:
          weekday = 4;
          break;
        case 4:
          weekday = 8;
          break;
        case 5:
          weekday = 16;
          break;
        case 6:
          weekday = 32;
          break;
        }
        // For example, the last Friday of November is month index 10 → 11, weekday index 5 → 16
        // and occurrence index 4 → 6, so setFloatingDay(11, 16, 6).
        yearlyRecurrence.setFloatingDay(month, weekday, occurrence);
      }

      int timeHours = mc_hourminutepanel.getHour();
      timeevent.setHours(String.valueOf(timeHours));

      int minute = mc_hourminutepanel.getMinutes();
      timeevent.setMinutes(m_nf_minutes.format(minute));

      yearlyRecurrence.setStartDate(mc_datepanel.getStartDate());

      yearlyRecurrence.setEndDate(mc_datepanel.getEndDate());

      timeevent.setRecurrence(yearlyRecurrence);

      return timeevent;
    }

    /**
     * Sets the time-based event information on the panel.
     *
     * @param info
     *                The desired <code>TimeEventInfo</code> object which represents the desired time-based
     *                event.
     */
    public void setInfo(TimeEventInfo info)
    {
      YearlyRecurrence recurrence = null;
      if (info.getRecurrence() instanceof YearlyRecurrence)
      {
        recurrence = (YearlyRecurrence) info.getRecurrence();
      }
      if (recurrence == null)
        return;

      // Number of years between runs
      mc_recurEveryComboBox.select(recurrence.getSkipCount() - 1);

      // Month
      int month = recurrence.getMonth();
      // Reverse of the month mapping in getInfo: month 12 selects index 11.
      mc_recurMonthComboBox.select(month - 1);

      // Set the proper date flags to indicate month to run
      if (recurrence.getDay() > 0)
      {
        mc_recurMonthOnDayButton.setSelection(true);
        // The stored day is 1-based, so day 15 selects combo index 14.
        int day = recurrence.getDay();
        mc_recurMonthDayComboBox.select(day - 1);
      } else if (recurrence.getDayOfWeek() > 0)
      {
        // Floating
        int week = recurrence.getWhichWeek();
        int day = recurrence.getDayOfWeek();
        // 128 is the "last" day marker written by getInfo, so it selects index 31 under the day
        // radio rather than the weekday combos.
        if (day == 128)
        {
          mc_recurMonthOnDayButton.setSelection(true);
          mc_recurMonthDayComboBox.select(31);
        } else
        {
          mc_recurMonthOnDayButton.setSelection(false);
          mc_recurMonthOnWeekdayButton.setSelection(true);
          switch (week)
          {
          case 1:
            mc_recurMonthWeekdayOccurrenceComboBox.select(0);
            break;
          case 2:
            mc_recurMonthWeekdayOccurrenceComboBox.select(1);
            break;
          case 3:
            mc_recurMonthWeekdayOccurrenceComboBox.select(2);
            break;
          case 4:
            mc_recurMonthWeekdayOccurrenceComboBox.select(3);
            break;
          case 6:
            mc_recurMonthWeekdayOccurrenceComboBox.select(4);
            break;
          }
          switch (day)
          {
          case 64:
            mc_recurMonthWeekdayComboBox.select(0);
            break;
          case 1:
            mc_recurMonthWeekdayComboBox.select(1);
            break;
          case 2:
            mc_recurMonthWeekdayComboBox.select(2);
            break;
          case 4:
            mc_recurMonthWeekdayComboBox.select(3);
            break;
          case 8:
            mc_recurMonthWeekdayComboBox.select(4);
            break;
          case 16:
            mc_recurMonthWeekdayComboBox.select(5);
            break;
          case 32:
            mc_recurMonthWeekdayComboBox.select(6);
            break;
          }
        }
      }

      // hours
      String startHours = info.getHours();

      // Comma and space are both delimiters, and only the first hour is shown.
      StringTokenizer st = new StringTokenizer(startHours, ", ");

      if (st.hasMoreTokens())
      {
        int firstHour = Integer.parseInt(st.nextToken());
        mc_hourminutepanel.setHour(firstHour);
      }

      // minutes
      mc_hourminutepanel.setMinute(Integer.parseInt(info.getMinutes()));

      // dates
      mc_datepanel.setStartDate(((AbstractRecurrence) info.getRecurrence()).getStartDate());
      mc_datepanel.setEndDate(((AbstractRecurrence) info.getRecurrence()).getEndDate());
    }

    /**
     * Initializes all of the UI components of this yearly recurrence.
     */
    private void __initialize()
    {
      // Yearly GroupBox
      Group group = new Group(this, SWT.NONE);
      group.setText(m_bundle.getString("TimeEvent.YearlyPanel.IntervalBorderTitle.txt"));
      Label label = new Label(group, SWT.READ_ONLY);
      label.setText(m_bundle.getString("TimeEvent.YearlyPanel.IntervalLabel.txt"));
      GridData gbc_label = new GridData();
      label.setLayoutData(gbc_label);

      mc_recurEveryComboBox = new Combo(group, SWT.READ_ONLY);
      mc_recurEveryComboBox.add(m_bundle.getString("TimeEvent.YearlyPanel.recurEveryOneYear.txt"));
      // The loop bound gives "one year" plus 2 to 998, so 998 entries; index + 1 is the year
      // interval.
      for (int i = 2; i < MAXMONTHS; i++)
      {
        mc_recurEveryComboBox.add(MessageFormat.format(
							m_bundle.getString("TimeEvent.YearlyPanel.recurEveryPluralYears.fmt"),
                          new String[] { String.valueOf(i) }), i - 1);
      }
      mc_recurEveryComboBox.select(0);
      GridData gbc_every = new GridData();
      mc_recurEveryComboBox.setLayoutData(gbc_every);

      mc_recurMonthComboBox = new Combo(group, SWT.READ_ONLY);
      mc_recurMonthComboBox.add(m_bundle.getString("TimeEvent.YearlyPanel.recurMonthJanuary.txt"));
      mc_recurMonthComboBox.add(m_bundle.getString("TimeEvent.YearlyPanel.recurMonthFebruary.txt"));
      mc_recurMonthComboBox.add(m_bundle.getString("TimeEvent.YearlyPanel.recurMonthMarch.txt"));
      mc_recurMonthComboBox.add(m_bundle.getString("TimeEvent.YearlyPanel.recurMonthApril.txt"));
      mc_recurMonthComboBox.add(m_bundle.getString("TimeEvent.YearlyPanel.recurMonthMay.txt"));
      mc_recurMonthComboBox.add(m_bundle.getString("TimeEvent.YearlyPanel.recurMonthJune.txt"));
      mc_recurMonthComboBox.add(m_bundle.getString("TimeEvent.YearlyPanel.recurMonthJuly.txt"));
      mc_recurMonthComboBox.add(m_bundle.getString("TimeEvent.YearlyPanel.recurMonthAugust.txt"));
      mc_recurMonthComboBox.add(m_bundle.getString("TimeEvent.YearlyPanel.recurMonthSeptember.txt"));
      mc_recurMonthComboBox.add(m_bundle.getString("TimeEvent.YearlyPanel.recurMonthOctober.txt"));
      mc_recurMonthComboBox.add(m_bundle.getString("TimeEvent.YearlyPanel.recurMonthNovember.txt"));
      mc_recurMonthComboBox.add(m_bundle.getString("TimeEvent.YearlyPanel.recurMonthDecember.txt"));
      GregorianCalendar currentDate = new GregorianCalendar(Locale.getDefault());
      // Calendar.MONTH is 0-based, the same as the combo index, so the panel defaults to the
      // current month.
      mc_recurMonthComboBox.select(currentDate.get(Calendar.MONTH));
      GridData gbc_month = new GridData();
      mc_recurMonthComboBox.setLayoutData(gbc_month);

      mc_recurMonthOnDayButton = new Button(group, SWT.RADIO);
      mc_recurMonthOnDayButton.setText(m_bundle.getString("TimeEvent.YearlyPanel.DayLabel.txt"));
      mc_recurMonthOnDayButton.setSelection(true);
      GridData gbc_onday = new GridData();
      mc_recurMonthOnDayButton.setLayoutData(gbc_onday);

      mc_recurMonthDayComboBox = new Combo(group, SWT.READ_ONLY);
      for (int day = 1; day < 32; day++)
      {
        mc_recurMonthDayComboBox.add(String.valueOf(day));
      }
      // DAY_OF_MONTH is 1-based, so the 17th selects index 16 and the default is today's day.
      mc_recurMonthDayComboBox.select(currentDate.get(Calendar.DAY_OF_MONTH) - 1);
      // Appended after the 31 numbered days, so "last" sits at index 31 as getInfo and setInfo
      // expect.
      mc_recurMonthDayComboBox.add(m_bundle.getString("TimeEvent.recurOccurrenceLast.txt"));
      GridData gbc_monthday = new GridData();
      gbc_monthday.horizontalSpan = 2;
      mc_recurMonthDayComboBox.setLayoutData(gbc_monthday);

      mc_recurMonthOnWeekdayButton = new Button(group, SWT.RADIO);
      mc_recurMonthOnWeekdayButton.setText(m_bundle.getString("TimeEvent.YearlyPanel.WeekLabel.txt"));
      GridData gbc_onweekday = new GridData();
      mc_recurMonthOnWeekdayButton.setLayoutData(gbc_onweekday);

      mc_recurMonthWeekdayOccurrenceComboBox = new Combo(group, SWT.READ_ONLY);
      mc_recurMonthWeekdayOccurrenceComboBox.add(m_bundle.getString("TimeEvent.recurOccurrenceFirst.txt"));
      mc_recurMonthWeekdayOccurrenceComboBox.add(m_bundle.getString("TimeEvent.recurOccurrenceSecond.txt"));
      mc_recurMonthWeekdayOccurrenceComboBox.add(m_bundle.getString("TimeEvent.recurOccurrenceThird.txt"));
      mc_recurMonthWeekdayOccurrenceComboBox.add(m_bundle.getString("TimeEvent.recurOccurrenceFourth.txt"));
      mc_recurMonthWeekdayOccurrenceComboBox.add(m_bundle.getString("TimeEvent.recurOccurrenceLast.txt"));
      GridData gbc_monthweekdayO = new GridData(GridData.FILL_HORIZONTAL);
      mc_recurMonthWeekdayOccurrenceComboBox.setLayoutData(gbc_monthweekdayO);
      mc_recurMonthWeekdayComboBox = new Combo(group, SWT.READ_ONLY);
      mc_recurMonthWeekdayComboBox.add(m_bundle.getString("TimeEvent.recurSunday.txt"));
      mc_recurMonthWeekdayComboBox.add(m_bundle.getString("TimeEvent.recurMonday.txt"));
      mc_recurMonthWeekdayComboBox.add(m_bundle.getString("TimeEvent.recurTuesday.txt"));
      mc_recurMonthWeekdayComboBox.add(m_bundle.getString("TimeEvent.recurWednesday.txt"));
      mc_recurMonthWeekdayComboBox.add(m_bundle.getString("TimeEvent.recurThursday.txt"));
      mc_recurMonthWeekdayComboBox.add(m_bundle.getString("TimeEvent.recurFriday.txt"));
      mc_recurMonthWeekdayComboBox.add(m_bundle.getString("TimeEvent.recurSaturday.txt"));
      GridData gbc_monthweekday = new GridData(GridData.FILL_HORIZONTAL);
      mc_recurMonthWeekdayComboBox.setLayoutData(gbc_monthweekday);

      GridLayout glayout = new GridLayout();
      glayout.numColumns = 3;
      group.setLayout(glayout);

      GridData gbc_interval = new GridData(GridData.FILL_HORIZONTAL);
      gbc_interval.horizontalIndent = 6;
      group.setLayoutData(gbc_interval);

      int minute = m_currentMinute + 5;
      int hour = minute > 59 ? (m_currentHour + 1) % 24 : m_currentHour;
      mc_hourminutepanel = new TimeHourMinute(this, hour, minute % 60, 1);
      GridData gbc_time = new GridData(GridData.FILL_HORIZONTAL);
      mc_hourminutepanel.setLayoutData(gbc_time);
      mc_datepanel = new DateRange(this, mc_endTimeSupported, mc_endTimeSupported);
      GridData gbc_range = new GridData(GridData.FILL_BOTH);
      mc_datepanel.setLayoutData(gbc_range);
      GridLayout glayout2 = new GridLayout();
      glayout2.numColumns = 1;
      setLayout(glayout2);

      mc_recurMonthWeekdayOccurrenceComboBox.select(0);
      mc_recurMonthWeekdayComboBox.select(0);

      // listeners

      mc_recurMonthDayComboBox.addSelectionListener(new SelectionListener()
      {
        public void widgetDefaultSelected(SelectionEvent e)
        {
          mc_recurMonthDayComboBox.select(0);
        }

        public void widgetSelected(SelectionEvent e)
        {
          // Choosing a day switches the radios to day mode, setting both explicitly as in the
          // monthly panel.
          mc_recurMonthOnDayButton.setSelection(true);
          mc_recurMonthOnWeekdayButton.setSelection(false);
        }
      });

      mc_recurMonthWeekdayOccurrenceComboBox.addSelectionListener(new SelectionListener()
      {
        public void widgetSelected(SelectionEvent e)
        {
          // Choosing an occurrence switches the radios to weekday mode.
          mc_recurMonthOnDayButton.setSelection(false);
          mc_recurMonthOnWeekdayButton.setSelection(true);
        }

        public void widgetDefaultSelected(SelectionEvent e)
        {
          mc_recurMonthWeekdayOccurrenceComboBox.select(0);
        }
      });

      mc_recurMonthWeekdayComboBox.addSelectionListener(new SelectionListener()
      {
        public void widgetSelected(SelectionEvent e)
        {
          mc_recurMonthOnDayButton.setSelection(false);
          mc_recurMonthOnWeekdayButton.setSelection(true);
        }

        public void widgetDefaultSelected(SelectionEvent e)
        {
          mc_recurMonthWeekdayComboBox.select(0);
        }
      });
    }
  }
}
