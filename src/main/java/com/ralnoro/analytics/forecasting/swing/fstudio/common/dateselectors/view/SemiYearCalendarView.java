/*
 * Supplies the calendar-control panel and shuttle action for a BaseCalendarView that picks
 * semi-year dates. getAllCalendarControls first builds a SemiYearInterval from the inherited
 * calculator, current date, multiplier and shift. It then lays out a month combo filled from that
 * interval's time elements, a year spinner, the inherited selected-dates view and, when holidays
 * are added, the holiday list. Pressing the calendar shuttle button merges the combo's month with
 * the spinner's date and adds the result to the selected-dates model. A custom focus policy walks
 * these controls in a fixed cycle, using a flag to remember whether the selected list was reached
 * from the holiday shuttle.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.SemiYearInterval;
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

public class SemiYearCalendarView extends BaseCalendarView {
	private SemiYearInterval _semiYearInterval;
	
	private JComboBox _monthCombo;
	private JSpinner _yearSpinner;	
	  
	public SemiYearCalendarView(String title, IntervalPeriodCalculator calculator,
			Date startDate, Format dateformatter, int multiplier, int shift, boolean isHolsAdded, boolean onlySingleValinSelViewAllowed) {
		super(title, calculator, startDate, dateformatter, multiplier, shift, isHolsAdded, onlySingleValinSelViewAllowed);
	}	
	
	
	protected JPanel getAllCalendarControls()	{		
		// Must be created before doLayout runs, because its call to initControls reads this
		// interval's time elements.
		_semiYearInterval = new SemiYearInterval(_calculator, _currentDate,_multiplier, _shift);
		JPanel mainPanel = new JPanel();
		doLayout(mainPanel);
		
		return mainPanel;
	}
	
	private void initControls() {			
		TimeElement[] telems = _semiYearInterval.getTimeElements();		
		
		String[] secondsList = new String[telems.length];		
		
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel();		
				
		// Each combo entry is a Date built from a time element's value; SemiYearComboBoxRenderer
		// shows only its month name.
		for(int i=0; i< telems.length; i++) {
			Date date = new Date(telems[i].getValue());		
			comboModel.addElement(date);				
		}

		_monthCombo = new JComboBox(comboModel);
		
		_monthCombo.setRenderer(new SemiYearComboBoxRenderer());
		
		// The calendar shuttle button is enabled as soon as the combo has been filled.
		getCalendarControlShuttleBtn().setEnabled(true);
	}
	
	private void doLayout(JPanel panel ) {
		String s = rb.getString("SemiYearCalendarView.period.label.txt");
		JLabel periodLabel = new JLabel(Util.getLabelWithoutMnemonic(s));
		periodLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
		// Column 0 holds the period and year controls, column 1 the shuttle buttons, and column 2
		// the selected-dates view.
		GridBag.addTo(panel, periodLabel, 	0, 0, 1,1, 1,0, 		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,  	new Insets(9, 9, 1, 0));
		//uses a total of 7 rows
		
		//without the holiday list only 4 rows are used
		int gridH = 7;
		
		if(!(_isHolidaysAdded)) {
			gridH = 4;
		}
		
		GridBag.addTo(panel, getSelectedDatesView().getViewComponent(), 
													2, 0, 1,gridH, 1,1, 	GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,  	new Insets(0, 0, 0, 0));
		

		  // initControls has to run here, before the label is linked and the combo is added,
		  // because it is what creates _monthCombo.
		  initControls();

		  periodLabel.setLabelFor(_monthCombo);
		  GridBag.addTo(panel, _monthCombo, 		0, 1, 1,1, 1,1, 		GridBagConstraints.NORTHWEST,	GridBagConstraints.HORIZONTAL,  	new Insets(0, 9, 12, 62));
		  
		  GridBag.addTo(panel, getCalendarControlShuttleBtn(),	1, 1, 1,1, 1,1, 		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,  	new Insets(0, 0, 0, 0));		  
		  
		  JLabel yrLabl = CalendarElementFactory.createYearLabel();
		  GridBag.addTo(panel, yrLabl,						0, 2, 1,1, 1,0, 		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,  	new Insets(0, 9, 1, 0));
		  // The cast requires createControl(0, _currentDate) to return a JSpinner;
		  // doCalendarControlBtnAction later reads its model value as a Date.
		  _yearSpinner = (JSpinner)CalendarElementFactory.createControl(0, _currentDate);
		  
		  yrLabl.setLabelFor(_yearSpinner);
		  
		  GridBag.addTo(panel, _yearSpinner,				0, 3, 1,1, 1,1, 		GridBagConstraints.NORTHWEST,	GridBagConstraints.HORIZONTAL,  	new Insets(0, 9, 9, 112));
		  
		  
		if(_isHolidaysAdded)	{
		  // The separator spans four columns, so it also runs beneath the selected-dates view.
		  GridBag.addTo(panel, new JSeparator(),			0, 4, 4,1, 1,1, 		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 00, 0));	
		  
		  GridBag.addTo(panel, getHolidayListView().getHolidayLabel(), 0, 5, 1,1, 1,0, 		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,  	new Insets(9, 9, 1, 0));
		  GridBag.addTo(panel, getHolidayListView().getHolidayScroll(), 
													0, 6, 1,1, 1,1, 		GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,  	new Insets(0, 9, 9, 12));		

		  GridBag.addTo(panel, getHolidayListView().getHolidayShuttleBtn(),	1, 6, 1,1, 1,1, 	GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,  	new Insets(0, 0, 0, 0));
		}
	}
	

	protected void doCalendarControlBtnAction(ActionEvent e)	{
		
		
		  // Only the month comes from the combo. Year, day of month (capped at the month's last day)
		  // and time of day come from the spinner date. For example, combo entry July with spinner date March 15 gives July 15
		  // of the spinner's year.
		  Date semiYearDate = (Date) _monthCombo.getSelectedItem();
		  java.util.Calendar myCal = GMTCalendar.getInstance();
		  myCal.setTime(semiYearDate);
		  int month = myCal.get(java.util.Calendar.MONTH);
		  
		  Date yearDate = (Date)_yearSpinner.getModel().getValue();
		  myCal.setTime(yearDate);
		  int day = myCal.get(java.util.Calendar.DAY_OF_MONTH);
		  // Day 1 is set before the month changes so a lenient Calendar cannot roll over. With a
		  // spinner date on the 31st and a 30-day combo month, setting the month first would land
		  // in the following month; here the month holds and the day is then capped to 30.
		  myCal.set(java.util.Calendar.DAY_OF_MONTH, 1);
		  myCal.set(java.util.Calendar.MONTH, month);
		  myCal.set(java.util.Calendar.DAY_OF_MONTH, Math.min(day, myCal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));
		  
		  // Nothing is added when the selected-dates view has no list.
		  if(getSelectedDatesView().getSelectedList()!=null){
				CustomSortedListModel model = 
					getSelectedDatesView().getSelectedListModel();
				model.addElement(myCal.getTime());
				// A date that becomes the only entry is selected; the delete shuttle button is
				// enabled after every add.
				if(model.getSize() == 1){
					getSelectedDatesView().getSelectedList().
							setSelectedIndex(0);										
				}				
				getSelectedDatesView().getSelViewDeleteShuttleBtn().setEnabled(true);
			}      		  
	}

	/**
	 * Standalone launcher using the IntervalPeriodUtil instance as calculator, no formatter,
	 * multiplier 1, shift 1, and the holiday list shown.
	 */
	public static void main(String[] args) {
		SemiYearCalendarView semiYearCalendarView = new SemiYearCalendarView("",
				 IntervalPeriodUtil.getInstance(), new Date(), null, 1, 1, true, 
				 false);
			semiYearCalendarView.show();
		
	}
	
	
	private class SemiYearComboBoxRenderer extends BasicComboBoxRenderer {
		/**
		 * A pattern of four or more M letters prints the full month name; the GMT zone set in the
		 * constructor keeps the rendered month from shifting with the local time zone.
		 */
		private SimpleDateFormat semiyearFormat = new SimpleDateFormat("MMMMM");
		public SemiYearComboBoxRenderer() {
			semiyearFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			Date date  = (Date)value;			
			label.setText(semiyearFormat.format(date));			
			return label;
		}
	}


	protected String getSelDateBtnToolTipStr() {	
		return rb.getString("SemiYearIntervalsView.selDates.tooltip.txt");
	}
	/**
	 * Method returns the customized focus traversal policy for this view.
	 * 
	 */
	protected FocusTraversalPolicy getFocusTraversalPolicy() {
		// Each call returns a new policy object, whose fromHolidaysView flag starts false.
		return new SemiYearViewFocusTraversalPolicy();
	}

	//inner class required for the focus traversal policy of this view
	private class SemiYearViewFocusTraversalPolicy extends FocusTraversalPolicy {
		/**
		 * Set true when focus leaves the holiday shuttle for the selected list, and false when
		 * focus arrives there from the calendar shuttle. While it is true, forward traversal from
		 * the selected list or the delete button skips the holiday list and goes to OK or Cancel,
		 * so the cycle does not loop back through the holidays.
		 */
		private boolean fromHolidaysView = false;
		public Component getComponentAfter(Container focusCycleRoot,
				Component aComponent) {
			// The spinner is matched through its editor's first child, the component that actually
			// takes focus; that same child is returned wherever the spinner is the target.
			if(aComponent == _yearSpinner.getEditor().getComponent(0)) {
				return _monthCombo;
			}			
			else if(aComponent == _monthCombo) {
				return getCalendarControlShuttleBtn();
			}
			else if(aComponent == getCalendarControlShuttleBtn()) {
				fromHolidaysView = false;
				return getSelectedDatesView().getSelectedList();
			}

			else if(aComponent == getSelectedDatesView().getSelectedList()) {
				// Forward order from the selected list: the delete button if enabled, otherwise
				// the holiday list if it has not been visited, otherwise OK if enabled, otherwise
				// Cancel.
				if(getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled()) {
					return getSelectedDatesView().getSelViewDeleteShuttleBtn();					
				}				
				else {
					if(!fromHolidaysView && _isHolidaysAdded)
						return getHolidayListView().getHolidayList();
					else {
						if(getOkBtn().isEnabled()) {
							return getOkBtn();
						}
						else {
							return getCancelBtn();
						}
					}						
				}
			}
			else if(aComponent == getSelectedDatesView().getSelViewDeleteShuttleBtn()) {
				if(fromHolidaysView) {
					if(getOkBtn().isEnabled()) {
						return getOkBtn();
					}
					else {
						return getCancelBtn();
					}
				}
				else {
					if(!_isHolidaysAdded) {
						if(getOkBtn().isEnabled()) {
							return getOkBtn();
						}
						else {
							return getCancelBtn();
						}						
					}
					else
						return getHolidayListView().getHolidayList();
				}
			}
			else if(_isHolidaysAdded && aComponent == getHolidayListView().getHolidayList()) {
				return getHolidayListView().getHolidayShuttleBtn();
			}
			
			else if(_isHolidaysAdded && aComponent == getHolidayListView().getHolidayShuttleBtn()) {
				fromHolidaysView = true;
				return getSelectedDatesView().getSelectedList();
			}

			else if(aComponent == getOkBtn()) {
				return getCancelBtn();
			}
			
			else if(aComponent == getCancelBtn()) {				
				return getHelpBtn();
			}
			
			else if(aComponent == getHelpBtn()) {
				return _yearSpinner.getEditor().getComponent(0);
			}
			// Any component not listed restarts the cycle at the year spinner.
			return _yearSpinner.getEditor().getComponent(0);
		}

		public Component getComponentBefore(Container focusCycleRoot,
				Component aComponent) {							
			if(aComponent == _yearSpinner.getEditor().getComponent(0)) {
				return getHelpBtn();
			}

			else if(aComponent == getHelpBtn()) {
				return getCancelBtn();
			}

			else if(aComponent == getCancelBtn()) {
				// Going backward from Cancel skips a disabled OK and a disabled delete button,
				// ending at the selected list.
				if(getOkBtn().isEnabled()) {
					return getOkBtn();
				}
				else if(getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled()) {
					return getSelectedDatesView().getSelViewDeleteShuttleBtn();					
				}
				else {	
					return getSelectedDatesView().getSelectedList();					
				}
			}

			else if(aComponent == getOkBtn()) {
				if(getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled()) {
					return getSelectedDatesView().getSelViewDeleteShuttleBtn();
				}
				return getSelectedDatesView().getSelectedList();
			}

			else if(aComponent == getSelectedDatesView().getSelViewDeleteShuttleBtn()) {
				return getSelectedDatesView().getSelectedList();
			}			
							
			else if(aComponent == getSelectedDatesView().getSelectedList()) {				
				// Going back from the selected list returns to the holiday shuttle only when the
				// list was entered from there; backward moves never change the flag.
				if(fromHolidaysView && _isHolidaysAdded) {
					return getHolidayListView().getHolidayShuttleBtn();
				}
				else {
					return getCalendarControlShuttleBtn();
				}
			}
			else if(_isHolidaysAdded && aComponent == getHolidayListView().getHolidayShuttleBtn()) {
				return getHolidayListView().getHolidayList();
			}
			else if(_isHolidaysAdded && aComponent == getHolidayListView().getHolidayList()) {				
				return getCalendarControlShuttleBtn();
			}
			else if(aComponent == getCalendarControlShuttleBtn()) {
				return _monthCombo;
			}
			else if(aComponent == _monthCombo) {
				return _yearSpinner.getEditor().getComponent(0);
			}			

			else {
				// Unlisted components step back to Help, the last component of the cycle.
				return getHelpBtn();
				}					
																										
		}

		/**
		 * The default and first components are both the spinner's editor field and the last is
		 * Help, matching the two ends of the forward cycle.
		 */
		public Component getDefaultComponent(Container focusCycleRoot) {
			return _yearSpinner.getEditor().getComponent(0);
		}

		public Component getFirstComponent(Container focusCycleRoot) {			
			return _yearSpinner.getEditor().getComponent(0);
		}

		public Component getLastComponent(Container focusCycleRoot) {			
			return getHelpBtn(); 
		}

	}	
}
