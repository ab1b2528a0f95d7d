/*
 * Redraws the whole table of a viewer whenever the control it is registered on reports a resize,
 * so cells are repainted at the new size.
 */
package com.ralnoro.analytics.mo.common.table;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

public class TableHeaderResizeAdapter extends ControlAdapter
{
	private TableViewer tableViewer;

	public TableHeaderResizeAdapter(TableViewer tableViewer)
	{
		this.tableViewer = tableViewer;
	}

	public void controlResized(ControlEvent e)
	{
		tableViewer.getTable().redraw();
	}
}
