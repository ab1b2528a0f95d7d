package com.ralnoro.solutions.rcp.commons.ui.jface.datepicker;

import java.util.Calendar;

/**
 * Defines a policy for determining if a certain day can be selected for a date picker
 * UI component.
 */
public interface IDatePickerSelectionPolicy {
	/**
	 * Determines if the given date can or cannot be selected for usage in this user interface
	 * component.
	 *
	 * @param cal the calendar with the day to check.
	 * @return true if the day may be selected, false if not.
	 */
	public boolean isSelectable(Calendar cal);
}
