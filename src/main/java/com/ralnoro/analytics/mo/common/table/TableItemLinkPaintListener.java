/*
 * Paint listener that gives the painted table item the foreground colour passed in at
 * construction; every other event type is ignored.
 */
package com.ralnoro.analytics.mo.common.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

public class TableItemLinkPaintListener implements Listener
{
	private Color color;

	public TableItemLinkPaintListener(Color color)
	{
		this.color = color;
	}

	public void handleEvent(Event event)
	{
		switch (event.type)
		{
			case SWT.PaintItem:
				TableItem item = (TableItem) event.item;

				item.setForeground(this.color);

			default:
		}
	}
}
