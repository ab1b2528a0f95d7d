package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableMetadata;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * The CustomerAttributeTableRowPaintListener handles all the paint item
 * events for the table.
 *
 */
public class CustomerAttributeTableRowPaintListener implements Listener {

	private TableMetadata tableMetadata;

	public CustomerAttributeTableRowPaintListener(TableMetadata tableMetadata) {
		this.tableMetadata = tableMetadata;
	}

	/**
	 * Handler for all paint item events.
	 * 
	 * @param event
	 *            the Event
	 */
	@Override
	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.PaintItem:
			int index = event.index;
			// The event's column index selects the type, so the metadata array needs an entry for
			// every table column or this throws ArrayIndexOutOfBoundsException.
			ColumnType columnType = tableMetadata.getColumnTypes()[index];
			// Columns that are not image-text get no custom drawing here.
			if (columnType.isImageText())
				drawImageText(event);
		}
	}

	// draws the column value as transparent text at the item's position
	private void drawImageText(Event event) {
		int index = event.index;
		final TableItem item = (TableItem) event.item;
		String text = item.getText(index);
		final GC gc = event.gc;
		// The text goes at the cell's top-left corner, with no margin or vertical centering.
		gc.drawString(text, event.x, event.y, true);
	}
}
