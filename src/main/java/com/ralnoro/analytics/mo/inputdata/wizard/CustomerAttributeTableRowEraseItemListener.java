package com.ralnoro.analytics.mo.inputdata.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The CustomerAttributeTableRowEraseItemListener handles all the erase item
 * events for the table. The erase item event suppresses the default
 * foreground drawing of the item.
 *
 */
public class CustomerAttributeTableRowEraseItemListener implements Listener {

	/**
	 * Handler for all erase item events.
	 * 
	 * @param event
	 *            the Event
	 */
	@Override
	public void handleEvent(final Event event) {
		switch (event.type) {
		case SWT.EraseItem:
			// Only the foreground bit is cleared, so the default text is not drawn but background
			// and selection painting still happen.
			event.detail &= ~SWT.FOREGROUND;
			break;
		}
	}
}
