package com.ralnoro.commons.rcp.scheduler.internal.visuals.swt;

import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * A composite GUI entity that provides hour and minute input.
 */
public class TimeHourMinute extends Composite {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

    /** Message bundle containing localized messages. */
    private static final ResourceBundle m_bundle;

    /** Static initializer. */
    static {
        // Initialize messages.
        final String strClassName  = TimeHourMinute.class.getName();
        // Strips the simple class name to get the package, so "a.b.TimeHourMinute" loads the
        // bundle "a.b.PropertyBundle" for the default locale.
        final String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
        final String strBundlePath = strPackageName + ".PropertyBundle";
        m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());
    }

    private Group m_border;
	private Combo m_hourComboBox;          /* widget holding the hour data */
	private Combo m_minuteComboBox;           /* widget holding the minute data */
	
	private int m_hour;                   /* internal hour */
	private int m_minute;					/* internal minute */
	/**
	 * Step between listed minutes. The minute combo index is always minute / m_minuteInterval, so
	 * this must be above zero.
	 */
	private int m_minuteInterval;		/* interval in which we expose the minutes combo box */

	/**
	 * TimeHourMinute constructor with no minutes and hours
	 * @param parent
	 */
	public TimeHourMinute(Composite parent) {
		// Defaults to 0:00 with every minute from 0 to 59 listed.
		this(parent, 0, 0, 1);
	}
	
	/** 
	 * TimeHourMinute constructor with hour and minutes setup 
	 * @param parent
	 * @param hour
	 * @param minute
	 */
	public TimeHourMinute(Composite parent, int hour, int minute) {
		this(parent, hour, minute, 1);
	}
	
	/**
	 * TimeHourMinute constructor setting hour, minute to internal data plus
	 * setting the granularity in which we expose minute data
	 * @param parent
	 * @param hour
	 * @param minute
	 * @param minuteInterval
	 */
	public TimeHourMinute(Composite parent, int hour, int minute, int minuteInterval) {
		super(parent, SWT.NONE);
		m_hour = hour;
		// Make sure that minute is ok
		boolean notDone = true;
		// Wraps minute into 0..59 by steps of 60, so 75 becomes 15 and -5 becomes 55.
		while (notDone) {
			if ((minute >= 0) && (minute < 60))
				notDone = false;
			else if (minute > 59)
				minute = minute - 60;
			else if (minute < 0)
				minute = minute + 60;
		}
		m_minute = minute;
		m_minuteInterval = minuteInterval;
		// Runs after the fields are set because it selects the initial combo entries from m_hour,
		// m_minute and m_minuteInterval.
		this.__initialize();
	}
	
    /**
     * Return the hour selected by the user.
     * @return hour selected by the user.
     */
    public int getHour() {
    	// Parses the item text rather than using the index, so the value stays right after
    	// setHourLimit rebuilds the list.
    	m_hour = Integer.parseInt(m_hourComboBox.getItem(m_hourComboBox.getSelectionIndex()));
        return m_hour;
    }
        
    /**
	 * Sets the hour.
     * @param hour to be set
	 * @return whether the operation succeeded
	 */
    public boolean setHour(int hour) {
    	
		// Make sure that hour is ok
		boolean notDone = true;
		while (notDone) {
			if ((hour >= 0) && (hour < 24))
				notDone = false;
			else if (hour > 23)
				hour = hour - 24;
			else if (hour < 0)
				hour = hour + 24;
		}
		if (hour >= m_hourComboBox.getItemCount())
			return false;
		// The combo index equals the hour because hour items run from 0 in steps of one.
		m_hour = hour;
		// Select the data
		m_hourComboBox.select(m_hour);
    	return true;
    }
    
	/**
	 * Sets the hour upper limit
	 * @param limit used to limit the set of allowable hours
	 * @return whether the operation succeeded
	 */
    public boolean setHourLimit(int limit) {
    	// Reset the border title
		if ((limit > 0) && (limit < 24)) {
			// A limit of 1 to 23 shows the interval title. Any other limit restores the default
			// title.
			m_border.setText(m_bundle.getString("TimeHourMinute.TimeBorderTitle.Interval.txt")); 
		}
		else {
			m_border.setText(m_bundle.getString("TimeHourMinute.TimeBorderTitle.Default.txt")); 
		}
		
		// Remove all the items
		m_hourComboBox.removeAll();
		// Lists hours 0 to limit - 1. A limit of zero or below leaves the combo empty.
		for (int hour = 0; hour < limit; hour++) {
			m_hourComboBox.add(String.valueOf(hour));
		}

		// Reset the value of hour (if necessary)
		if (m_hour >= limit)
			m_hour = 0;

		// Select the data
		m_hourComboBox.select(m_hour);
		
		// With one entry, hour 0 is the only choice, so the combo is disabled.
		if (limit == 1) {
			// Disable the hour combo box
			m_hourComboBox.setEnabled(false);
		}
		else {
			// Enable the hour combo box
			m_hourComboBox.setEnabled(true);
		}
	    return true;
    }
    
	/**
	 * Enable the hour combo box
     * @param flag indicates whether the hour GUI component is enabled or not
	 */
	public void enableHour(boolean flag) {
		m_hourComboBox.setEnabled(flag);
	}
    
	/**
	 * Returns the minute selected by the user.
	 * @return minute selected by the user
	 */
    public int getMinutes() {
    	// Parses the item text, so with an interval of 15, index 2 returns 30.
    	m_minute = Integer.parseInt(m_minuteComboBox.getItem(m_minuteComboBox.getSelectionIndex()));
    	return m_minute;
    }
    
    /**
     * Sets the minute.
     * @param minute to be set
     * @return whether the operation succeeded
     */
    public boolean setMinute(int minute) {
		// Make sure that minute is ok
		boolean notDone = true;
		while (notDone) {
			if ((minute >= 0) && (minute < 60))
				notDone = false;
			else if (minute > 59)
				minute = minute - 60;
			else if (minute < 0)
				minute = minute + 60;
		}
		m_minute = minute;
		// Rounds down to the listed step, so 37 with an interval of 15 selects index 2, shown as
		// 30.
		m_minuteComboBox.select(m_minute / m_minuteInterval);
    	return true;
    	}
    
    /**
     * Initializes this panel.
     */
    private void __initialize() {
    	m_border = new Group(this, SWT.NONE);
    	m_border.setText(m_bundle.getString("TimeHourMinute.TimeBorderTitle.Default.txt")); 
    	
    	Label nbsp = new Label(m_border, SWT.NONE);
    	nbsp.setText("     ");
    	
    	Label hourLabel = new Label(m_border, SWT.READ_ONLY);
    	hourLabel.setText(m_bundle.getString("TimeHourMinute.HourLabel.txt")); 
    	m_hourComboBox = new Combo(m_border, SWT.READ_ONLY);
        for (int hour=0; hour<24; hour++) {
        	m_hourComboBox.add(String.valueOf(hour));
        }
        m_hourComboBox.select(m_hour);    	

    	Label minuteLabel = new Label(m_border, SWT.READ_ONLY);
    	minuteLabel.setText(m_bundle.getString("TimeHourMinute.MinuteLabel.txt")); 
    	m_minuteComboBox = new Combo(m_border, SWT.READ_ONLY);
    	// An interval of 15 lists 0, 15, 30 and 45.
    	for (int minute=0; minute<60; minute+=m_minuteInterval) {
        	m_minuteComboBox.add(String.valueOf(minute));
    	}
       	m_minuteComboBox.select(m_minute / m_minuteInterval);
    	
        // Layout the panel.
		GridData gbc_hourLabel = new GridData();
		hourLabel.setLayoutData(gbc_hourLabel);
		GridData gbc_hourComboBox = new GridData(GridData.FILL_HORIZONTAL);
		m_hourComboBox.setLayoutData(gbc_hourComboBox);

		GridData gbc_minuteLabel = new GridData();
		minuteLabel.setLayoutData(gbc_minuteLabel);
		GridData gbc_minuteComboBox = new GridData(GridData.FILL_HORIZONTAL);
		m_minuteComboBox.setLayoutData(gbc_minuteComboBox);
		
		GridLayout glayout = new GridLayout();
		// Five columns hold the spacer, hour label, hour combo, minute label and minute combo on
		// one row.
		glayout.numColumns = 5;
		m_border.setLayout(glayout);    	
    	
    	this.setLayout(new GridLayout());
    }
}
