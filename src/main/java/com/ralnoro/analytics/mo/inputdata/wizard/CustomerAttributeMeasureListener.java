/*
 * Answers SWT measure-item events by setting each item's width to its table's client-area width;
 * every other event type is left unchanged.
 */
package com.ralnoro.analytics.mo.inputdata.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * The CustomerAttributeMeasureListener handles Measure events for the table
 * items.
 *
 */
public class CustomerAttributeMeasureListener implements Listener {
	private static final int TEXT_MARGIN = 3;

	@Override
	public void handleEvent(Event e) {

		switch (e.type) {
		case SWT.MeasureItem:
			TableItem item = (TableItem) e.item;
			Table table = item.getParent();
			// The width comes from the table's visible area, not from the item's text, so every
			// item in one table gets the same width.
			e.width = table.getClientArea().width;
			break;
		}
	}
}
