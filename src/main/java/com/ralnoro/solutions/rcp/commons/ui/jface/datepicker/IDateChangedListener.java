/*
 * Callback for date changes; DateSelector re-sends each event, as itself, to its listeners.
 */
package com.ralnoro.solutions.rcp.commons.ui.jface.datepicker;

public interface IDateChangedListener {
    void dateChanged (DateModifyEvent e);
}
