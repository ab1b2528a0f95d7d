/*
 * Date picker selection policy that lets a date be chosen only when DateHelper.compareDates ranks
 * it at or before now; a null date is never selectable.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.solutions.rcp.commons.internal.ui.jface.datepicker.DateHelper;
import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.IDatePickerSelectionPolicy;

import java.util.Calendar;

public class PastPresentDateSelectionPolicy implements IDatePickerSelectionPolicy {
  public boolean isSelectable(Calendar date) {
    boolean selectable = true;
    if (date != null) {
      Calendar currentDate = Calendar.getInstance();
      // Now is read again on every call, so the allowed range moves forward as time passes.
      selectable = DateHelper.compareDates(date, currentDate) <= 0;
    } else {
      selectable = false;
    }
    return selectable;
  }
}
