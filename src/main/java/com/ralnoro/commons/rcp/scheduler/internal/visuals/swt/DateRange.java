/*
 * Builds an SWT composite for choosing a start date and, optionally, an end date, each picked with
 * day, month and year combos or with a date picker dialog. Each date lives in an inner datePanel,
 * which keeps its day, month and year in int fields. The combos, their listener and the dialog all
 * update those fields, and the outer getters turn them into new Calendar objects. When the end row
 * is shown, two radio buttons choose between no end and an end date, and any change made in the
 * end panel selects the end-date radio. Labels and month names come from the package's
 * PropertyBundle.
 */
package com.ralnoro.commons.rcp.scheduler.internal.visuals.swt;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.DateSelector;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;

public class DateRange extends Composite {

	private static final long serialVersionUID = 1L;
	/**
	 * Loaded once in the static block below from the PropertyBundle resource in this class's own
	 * package, using the default locale; every label, month name and error title here is looked up
	 * in it by key.
	 */
	private static final ResourceBundle m_bundle;
	
	 private static final String DATE_PICKER_DIALOG_TITLE = Messages.DateRange_DATE_PICKER_DIALOG_TITLE_txt;
	
	private datePanel m_startDate;
	/**
	 * The end-row widgets (m_none, m_indefinitely, m_endby, m_endDate) exist only when m_showEnd
	 * was true at construction; otherwise they stay null, which getEndDate, setEndDate and
	 * validateDate check through m_endDate.
	 */
	private nonePanel m_none;
	private datePanel m_endDate;
	
	private Group m_border;
	/**
	 * Read by __initialize, so the second constructor must set both flags before calling it;
	 * m_showEnd decides whether the end row is built at all, while m_enableEnd only enables or
	 * disables the end date panel and leaves the radio buttons usable.
	 */
	private boolean m_showEnd = true;
	private boolean m_enableEnd = true;
	private Button m_indefinitely;
	private Button m_endby;
	
	static {
		String strClassName = DateRange.class.getName();
		// Strips the simple class name and keeps the package, so the bundle is looked up as that
		// package name followed by .PropertyBundle.
		String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
        String strBundlePath = strPackageName + ".PropertyBundle";
        m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());       
    }

	public DateRange(Composite parent) {
		super(parent, SWT.NONE);
		__initialize();
	}
	
	/**
	 * show and enable become m_showEnd and m_enableEnd; the one-argument constructor keeps both
	 * true.
	 */
	public DateRange(Composite parent, boolean show, boolean enable) {
		super(parent, SWT.NONE);
		m_showEnd = show;
		m_enableEnd = enable;
		__initialize();
	}
	
	/**
	 * Returns a new Calendar at 00:00 of the start panel's day, built from the panel's stored
	 * fields rather than read from the widgets.
	 */
	public Calendar getStartDate() {
		return m_startDate.getDate(0,0);
	}
	public boolean setStartDate(Calendar date) {
		if( date != null)
			return m_startDate.setDate(date);
		else
			return false;
	}
	/**
	 * Returns null when no end row exists or the no-end radio is selected; otherwise returns the
	 * end day at 23:59, so the range covers that whole day.
	 */
	public Calendar getEndDate() {
		if (m_endDate!=null && m_endby.getSelection())
			return m_endDate.getDate(23,59);
		else
			return null;
	}
	/**
	 * Returns false and changes nothing when date is null or the end row was not built; the
	 * Calendar overload of datePanel.setDate runs because of the parameter's declared type.
	 */
	public boolean setEndDate(Calendar date) {
		if (date != null && m_endDate!=null)
			return m_endDate.setDate(date);
		else
			return false;
	}

	/**
	 * Compares dates at midnight only, so a start and end on the same day pass; without an end
	 * panel the result is always true.
	 */
	public boolean validateDate() {
		Calendar scal = m_startDate.getDate();
		Calendar ecal = m_endDate != null ? m_endDate.getDate() : null;
		if(ecal != null && scal.after(ecal))
			return false;
		else 
			return true;		
	}
	
	/**
	 * Lays widgets into m_border's two-column grid in creation order: the start label and start
	 * panel each span both columns, then the end label spans both, and each radio button takes the
	 * first column with the no-end text or the end panel beside it.
	 */
	private void __initialize()	{
		m_border = new Group(this, SWT.NONE);
		if( m_showEnd )	
			m_border.setText(m_bundle.getString("DateRange.DateRangeLabel.txt"));
		else
			m_border.setText(m_bundle.getString("DateRange.DateLabel.txt"));
		Label startDate = new Label(m_border, SWT.NONE);
		startDate.setText(m_bundle.getString("DateRange.startDateLabel.txt"));
		GridData gbc_startLabel = new GridData();
		gbc_startLabel.horizontalSpan = 2;
		startDate.setLayoutData(gbc_startLabel);
		m_startDate = new datePanel(m_border);
		GridData gbc_startPanel = new GridData(GridData.FILL_HORIZONTAL);
		gbc_startPanel.horizontalSpan = 2;
		gbc_startPanel.horizontalIndent = 17;
		m_startDate.setLayoutData(gbc_startPanel);
		if( m_showEnd ) {
			Label endLabel = new Label(m_border, SWT.NONE);
			endLabel.setText(m_bundle.getString("DateRange.endDateLabel.txt"));
			GridData gbc_endLabel = new GridData();
			gbc_endLabel.horizontalSpan = 2;
			endLabel.setLayoutData(gbc_endLabel);
			m_indefinitely = new Button(m_border, SWT.RADIO);
			// The no-end option starts selected, so getEndDate returns null until the user picks
			// or edits an end date.
			m_indefinitely.setSelection(true);
			GridData gbc_indefinitely = new GridData();
			m_indefinitely.setLayoutData(gbc_indefinitely);
			m_none = new nonePanel(m_border);
			GridData gbc_nonePanel = new GridData(GridData.FILL_HORIZONTAL);
			m_none.setLayoutData(gbc_nonePanel);
			m_endby = new Button(m_border, SWT.RADIO);
			GridData gbc_endby = new GridData();
			m_endby.setLayoutData(gbc_endby);
			m_endDate = new datePanel(m_border);
			// Defaults the end date to the same day four years on at 23:59; for example, 15 March
			// 2024 gives 15 March 2028. Because endDate is a GregorianCalendar, the
			// GregorianCalendar overload of setDate runs and keeps this very object as the panel's
			// current date.
			GregorianCalendar currentDate = new GregorianCalendar(Locale.getDefault());
	        int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);	// 1 based
	        int currentMonth = currentDate.get(Calendar.MONTH);   		// 0 based
	        int endYear = currentDate.get(Calendar.YEAR) + 4;
	        GregorianCalendar endDate = new GregorianCalendar(endYear, currentMonth, currentDay, 23, 59);
	        m_endDate.setDate(endDate);
			m_endDate.setEnabled( m_enableEnd );
			GridData gbc_endPanel = new GridData(GridData.FILL_HORIZONTAL);
			m_endDate.setLayoutData(gbc_endPanel);

			// Registered as the end panel's only listener; datePanel calls widgetSelected after
			// combo changes and dialog picks, so editing the end date switches the radios to
			// end-by.
			SelectionListener endDateListener = new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
		            m_indefinitely.setSelection(true);
		            m_endby.setSelection(false);						
				}
				public void widgetSelected(SelectionEvent e) {
					m_indefinitely.setSelection(false);
			        m_endby.setSelection(true);
				}
			};
			m_endDate.addSelectionListener(endDateListener);
		}
		
		// The outer composite uses a default single-column GridLayout that holds only m_border.
		GridLayout glayout = new GridLayout();
		glayout.numColumns = 2;
		m_border.setLayout(glayout);	 
		GridLayout glayout2 = new GridLayout();
		setLayout(glayout2);
		layout();
	}
	
	/**
	 * Shows the localized indefinitely text beside the no-end radio button; it holds no state.
	 */
	private class nonePanel extends Composite {

		private static final long serialVersionUID = 1L;

		public nonePanel(Composite parent) {
			super(parent, SWT.NONE);
			__myinitialize();
		}
		
		private void __myinitialize() {
			Label noneLabel = new Label(this, SWT.NONE);
			noneLabel.setText(m_bundle.getString("DateRange.recurrencePeriodIndefinitelyLabel.txt"));
			GridLayout glayout = new GridLayout();
			setLayout(glayout);	 
		}		
	}
	
	/**
	 * Holds one date as separate day, month and year ints and keeps three read-only combos in step
	 * with them. getDate builds new calendars from these ints, and the combo listener, setDate and
	 * updateCal are the paths that change them.
	 */
	private class datePanel extends Composite	{

		private static final long serialVersionUID = 1L;
		private Combo mc_recurDayComboBox;
		private Combo mc_recurMonthComboBox;
		private Combo mc_recurYearComboBox;
		private Button mc_calendarIcon;

		/**
		 * mc_currentDay is 1-based and mc_currentMonth 0-based as in Calendar, so day d sits at
		 * combo index d-1 and month m at index m.
		 */
		private int mc_currentDay=0;
		private int mc_currentMonth=0;
		private int mc_currentYear=0;
		/**
		 * First year in the year combo, fixed when the panel is built; a year y is shown at index
		 * y - mc_initialYear, so only years from this one to 100 years later have an entry.
		 */
		private int mc_initialYear=0;
		/**
		 * Date the picker dialog opens on; it starts as now and is replaced by setDate, updateCal
		 * and the combo listener.
		 */
		private GregorianCalendar mc_currentDate = new GregorianCalendar(Locale.getDefault());
		/**
		 * Single listener notified after the date changes through the combos or the dialog;
		 * addSelectionListener replaces any earlier one.
		 */
		private SelectionListener mc_sl; 
				
		public datePanel(Composite parent) {
			super(parent, SWT.NONE);
			__myinitialize();
		}
		
		/**
		 * Midnight of the stored day, the form that validateDate compares.
		 */
		public Calendar getDate() {
			GregorianCalendar calendar = new GregorianCalendar( mc_currentYear, mc_currentMonth, mc_currentDay );
			return calendar;
		}
		
		public Calendar getDate(int hour, int minute) {
			GregorianCalendar calendar = new GregorianCalendar( mc_currentYear, mc_currentMonth, mc_currentDay, hour, minute );
			return calendar;
		}
		
		/**
		 * Chosen for arguments whose static type is Calendar; it copies the date into a new
		 * GregorianCalendar with no time of day and selects the matching combo entries. It always
		 * returns true and does not notify mc_sl.
		 */
		public boolean setDate(Calendar date) {
			mc_currentDay = date.get(Calendar.DATE);
			mc_currentMonth = date.get(Calendar.MONTH);
			mc_currentYear = date.get(Calendar.YEAR);
			mc_currentDate = new GregorianCalendar(mc_currentYear, mc_currentMonth, mc_currentDay);
					
			mc_recurDayComboBox.select(mc_currentDay-1);
			mc_recurMonthComboBox.select(mc_currentMonth);
			mc_recurYearComboBox.select(mc_currentYear-mc_initialYear);
			return true;
		}
		
		/**
		 * Chosen for GregorianCalendar arguments; unlike the Calendar overload it keeps the
		 * caller's object as mc_currentDate, so that object's time of day, and any later change to
		 * it, carries over to the dialog's starting date.
		 */
		public boolean setDate(GregorianCalendar date) {
			mc_currentDate = date;
			mc_currentDay = date.get(Calendar.DATE);
			mc_currentMonth = date.get(Calendar.MONTH);
			mc_currentYear = date.get(Calendar.YEAR);
			mc_recurDayComboBox.select(mc_currentDay-1);
			mc_recurMonthComboBox.select(mc_currentMonth);				
			mc_recurYearComboBox.select(mc_currentYear-mc_initialYear);
			return true;
		}
		public void addSelectionListener(SelectionListener sl){
			this.mc_sl=sl;
		}
		
		/**
		 * Reads today's day, month and year before the combos are built, so their first selections
		 * show today.
		 */
		private void __myinitialize() {
			mc_currentDay = mc_currentDate.get(Calendar.DATE);	// 1 based
			mc_currentMonth = mc_currentDate.get(Calendar.MONTH);   		// 0 based
			mc_currentYear = mc_currentDate.get(Calendar.YEAR);

			Label dayLabel = new Label(this, SWT.NONE);
			dayLabel.setText(m_bundle.getString("DateRange.DayLabel.txt"));
			GridData gbc_dayLabel = new GridData();
			dayLabel.setLayoutData(gbc_dayLabel);

			mc_recurDayComboBox = new Combo(this, SWT.READ_ONLY );
			// Always starts with 31 day entries whatever the month; only the combo listener or
			// updateCal resizes the list.
			for (int day = 1; day < 32; day++){
				mc_recurDayComboBox.add(String.valueOf( day ));
			}
			mc_recurDayComboBox.select(mc_currentDay-1);
			GridData gbc_day = new GridData();
			mc_recurDayComboBox.setLayoutData(gbc_day);

			Label monthLabel = new Label(this, SWT.NONE);
			monthLabel.setText(m_bundle.getString("DateRange.MonthLabel.txt"));
			mc_recurMonthComboBox = new Combo(this, SWT.READ_ONLY );
			mc_recurMonthComboBox.add(m_bundle.getString("DateRange.recurMonthJanuary.txt"));
			mc_recurMonthComboBox.add(m_bundle.getString("DateRange.recurMonthFebruary.txt"));		 	 
		 	mc_recurMonthComboBox.add(m_bundle.getString("DateRange.recurMonthMarch.txt"));
		 	mc_recurMonthComboBox.add(m_bundle.getString("DateRange.recurMonthApril.txt"));
		 	mc_recurMonthComboBox.add(m_bundle.getString("DateRange.recurMonthMay.txt"));
		 	mc_recurMonthComboBox.add(m_bundle.getString("DateRange.recurMonthJune.txt"));
		 	mc_recurMonthComboBox.add(m_bundle.getString("DateRange.recurMonthJuly.txt"));
		 	mc_recurMonthComboBox.add(m_bundle.getString("DateRange.recurMonthAugust.txt"));
		 	mc_recurMonthComboBox.add(m_bundle.getString("DateRange.recurMonthSeptember.txt"));
		 	mc_recurMonthComboBox.add(m_bundle.getString("DateRange.recurMonthOctober.txt"));
		 	mc_recurMonthComboBox.add(m_bundle.getString("DateRange.recurMonthNovember.txt"));
		 	mc_recurMonthComboBox.add(m_bundle.getString("DateRange.recurMonthDecember.txt"));
		 	mc_recurMonthComboBox.select(mc_currentMonth);
		 	
			GridData gbc_monthLabel = new GridData();
			monthLabel.setLayoutData(gbc_monthLabel);

			GridData gbc_month = new GridData();
			mc_recurMonthComboBox.setLayoutData(gbc_month);

			Label yearLabel = new Label(this, SWT.NONE);
			yearLabel.setText(m_bundle.getString("DateRange.YearLabel.txt"));
			GridData gbc_yearLabel = new GridData();
			yearLabel.setLayoutData(gbc_yearLabel);

			mc_recurYearComboBox = new Combo(this, SWT.READ_ONLY );
			mc_initialYear = mc_currentYear;
			// Lists 101 years starting at the current year; index 0 is this year, which matches
			// the select(0) below.
			for (int year = mc_currentYear; year < mc_currentYear+101; year++){
				mc_recurYearComboBox.add(String.valueOf( year ));
			}
		 	mc_recurYearComboBox.select(0);
		 	
			GridData gbc_year = new GridData();
			mc_recurYearComboBox.setLayoutData(gbc_year);
			
			mc_calendarIcon = new Button(this, 1);
			mc_calendarIcon.setImage(ApplicationResources.getInstance().getDatePicker16());
			GridData gbc_cal = new GridData();
			mc_calendarIcon.setLayoutData(gbc_cal);

			GridLayout glayout = new GridLayout();
			// Seven columns put the day label and combo, the month label and combo, the year label
			// and combo, and the calendar button on one row.
			glayout.numColumns = 7;
			setLayout(glayout);

			// One listener instance serves all three combos, because a change in any of them needs
			// the same recomputation.
			DayComboBoxListener dcl = new DayComboBoxListener(mc_recurDayComboBox, mc_recurMonthComboBox, mc_recurYearComboBox);
	        mc_recurDayComboBox.addSelectionListener(dcl);
	        mc_recurMonthComboBox.addSelectionListener(dcl);
	        mc_recurYearComboBox.addSelectionListener(dcl);
	        mc_calendarIcon.addSelectionListener(new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					String datePickerDialogTitle = DATE_PICKER_DIALOG_TITLE;
					// Opens on the panel's current date; a null result leaves the panel unchanged.
					Date chosenDate = DateSelector.launchDatePickerDialog(
							mc_currentDate.getTime(),
							mc_currentDate.getTime(),
							null,
							datePickerDialogTitle);
					
					if (chosenDate != null) {
						// The chosen Date is converted through its millisecond time into a
						// calendar in the default time zone before the panel is updated.
						GregorianCalendar cal = new GregorianCalendar();
						cal.setTimeInMillis(chosenDate.getTime());
						updateCal(cal);
					}				
				}
				
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
		}
		
		/**
		 * Applies a date picked in the dialog: it stores the date, resizes the day list to that
		 * month's actual length, selects the combo entries and then notifies mc_sl with a
		 * synthetic event whose widget is this panel. A null date does nothing.
		 */
		private void updateCal(GregorianCalendar date) {
			 try
			 {
			 if (date != null){
			mc_currentDate= date;
			int maxDay = mc_currentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (maxDay != mc_recurDayComboBox.getItemCount()) {
				mc_recurDayComboBox.removeAll();
				for (int day = 1; day <= maxDay; day++) {
					mc_recurDayComboBox.add(String.valueOf(day));
				}
			}
				
			mc_currentDay = mc_currentDate.get(Calendar.DATE);
			
			mc_recurDayComboBox.select(mc_currentDay-1);
					
			mc_currentMonth = mc_currentDate.get(Calendar.MONTH);
			mc_recurMonthComboBox.select(mc_currentMonth);				
					
			mc_currentYear = mc_currentDate.get(Calendar.YEAR);
			mc_recurYearComboBox.select(mc_currentYear-mc_initialYear);
			if(mc_sl!=null){
				Event e = new Event();
				e.widget=this;
				mc_sl.widgetSelected(new SelectionEvent(e));
			}
				
			}
				
			
			 }
				 catch (RuntimeException ex){
					 // Any RuntimeException from the update is shown in an error dialog on the
					 // active shell instead of being thrown on; the exception's toString is used
					 // when it has no localized message.
					 String message = ex.getLocalizedMessage();
					 if (message == null || message.length() == 0)
						 message = ex.toString();
					 MessageBox messageBox = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_ERROR | SWT.OK);
					 messageBox.setMessage(message);
					 messageBox.setText(m_bundle.getString("Common.TimeEvent.ErrorMsg.Title.txt"));
					 messageBox.open();
				 }
				 
			}
		
			/**
			 * Recomputes the stored date from the three combos whenever one of them is selected,
			 * then forwards the same event to mc_sl.
			 */
			private class DayComboBoxListener implements SelectionListener {
				Combo mc_day = null;
				Combo mc_month = null;
				Combo mc_year = null;
				
				public DayComboBoxListener(Combo day, Combo month, Combo year) {
					mc_day = day;
					mc_month = month;
					mc_year = year;
				}

			    public void widgetSelected(SelectionEvent e) {
					// The year is parsed from the selected item's text, not from its index; the
					// month and day come from the selection indexes.
					mc_currentYear = Integer.parseInt(mc_year.getItem(mc_year.getSelectionIndex()));
					
					mc_currentMonth = mc_month.getSelectionIndex();
					
					mc_currentDay = mc_day.getSelectionIndex() + 1;	// 1 based									
					
					int month = mc_month.getSelectionIndex() + 1;
					int maxDay = 0;
					// Finds the selected month's length; February checks the selected year, and
					// isLeapYear does not depend on currentDate's own value.
					switch (month) {
						case 1:
						case 3:
						case 5:
						case 7:
						case 8:
						case 10:
						case 12:
							maxDay = 31;
							break;
						case 2: {
							String yearStr = mc_year.getItem(mc_year.getSelectionIndex());
							GregorianCalendar currentDate = new GregorianCalendar(Locale.getDefault());
							if (currentDate.isLeapYear(Integer.parseInt(yearStr)))
								maxDay = 29;
							else
								maxDay = 28;
							break;
						}
						case 4:
						case 6:
						case 9:
						case 11:
							maxDay = 30;
							break;
						default:
							break;
					}

					// Rebuild the day list when the month length changes, clamping the selected day
					if (maxDay != mc_day.getItemCount()) {
						int index = mc_day.getSelectionIndex();
						mc_day.removeAll();
						for (int day = 1; day <= maxDay; day++) {
							mc_day.add(String.valueOf(day));
						}
						// For example, with day 31 selected and April then chosen, index 30 plus
						// one exceeds 30, so index 29 is selected and mc_currentDay becomes 30.
						if (index + 1 > maxDay) {
							mc_day.select(maxDay - 1);
							mc_currentDay = mc_day.getSelectionIndex() + 1;
						}
						else {
							mc_day.select(index);
						}
					}

					// Refreshes the dialog's starting date; this calls the listener's own setDate
					// below, not the panel's overloads.
					mc_currentDate= setDate(mc_currentDay,mc_currentMonth,mc_currentYear);

					if(mc_sl != null) {	
								mc_sl.widgetSelected(e);
						         }
	    		}

				/**
				 * Sets the date corresponding to the passed-in day, month, and year
				 * in local coordinates.
				 * 
				 * This method assumes date validation checking for leap year, days per
				 * month, etc., has already be done.
				 * @param day
				 * @param month
				 * @param year
				 * @return the date, or null if it cannot be parsed
				 */
				public GregorianCalendar setDate(int day, int month, int year) {
					
					GregorianCalendar date = new GregorianCalendar();
					
					// The year is passed in full: day 5, month index 3 and year 2025 give the text
					// 5/4/2025, and the yy pattern reads a year of more than two digits literally,
					// so this parses as 5 April 2025.
					try {
						// SimpleDateFormat uses 1-based months so that is why we add 1
						Date d = new SimpleDateFormat("dd/MM/yy").parse(day + "/" + (month + 1) + "/" + year );
						date.setTime(d);
					}
					catch (Exception e) {
						// Any parse failure returns null, which the caller stores as
						// mc_currentDate.
						date = null;
					}
					
					return date;
				}
				public void widgetDefaultSelected(SelectionEvent e) {	}	     					
			}		
	}
}
