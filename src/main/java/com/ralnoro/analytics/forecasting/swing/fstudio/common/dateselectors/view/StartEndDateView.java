/*
 * Provides a BaseCalendarView subclass that adds no calendar controls of its own:
 * getAllCalendarControls returns null, the shuttle action does nothing, and getHelpId returns
 * null. Only the constructor does work, passing its arguments to the base class with title and
 * calculator swapped into the base constructor's order.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;

import java.awt.event.ActionEvent;
import java.text.Format;
import java.util.Date;

import javax.swing.JPanel;

public class StartEndDateView extends BaseCalendarView{
	
	public StartEndDateView(IntervalPeriodCalculator calculator,
			String title, Date startDate, Format dateformatter, int multiplier, int shift, boolean isHolsAdded, boolean onlySingleValinSelViewAllowed) {
		super(title, calculator, startDate, dateformatter, multiplier, shift, isHolsAdded, onlySingleValinSelViewAllowed);
		
	}

	protected JPanel getAllCalendarControls() {
		return null;
	}
	
	protected void doCalendarControlBtnAction(ActionEvent e){
		
	}
	
	protected String getHelpId() {
		return null;
	}

}
