package com.ralnoro.solutions.rcp.commons.internal.ui.jface.datepicker;

import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.IDatePickerSelectionPolicy;

import java.util.Calendar;

/**
 * The selection policy of a date picker that is given none: every date may be selected.
 */
public class DefaultSelectionPolicy implements IDatePickerSelectionPolicy {
	public boolean isSelectable(Calendar cal) {
		return cal != null;
	}
}
