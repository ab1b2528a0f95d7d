/*
 * Handles a click on a column header of a TableViewer: it tells the viewer's TableViewerSorter
 * which column was chosen, copies the sorter's resulting column index and direction into an
 * optional sorting preference, then refreshes and redraws the table so rows appear in the new
 * order.
 */
package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

public class TableHeaderSelectionAdapter extends SelectionAdapter
{
	private TableViewer tableViewer;
	private int columnIndex;
	private TableColumn column;
	private TableViewerSortingPreference tableViewerSortingPreference;

	public TableHeaderSelectionAdapter(TableViewer tableViewer, int columnIndex, TableColumn column)
	{
		this.tableViewer = tableViewer;
		this.columnIndex = columnIndex;
		this.column = column;
	}

	public TableHeaderSelectionAdapter(TableViewer tableViewer, int columnIndex, TableColumn column,
			TableViewerSortingPreference tableViewerSortingPreference)
	{
		this(tableViewer, columnIndex, column);
		this.tableViewerSortingPreference = tableViewerSortingPreference;
	}

	public void widgetSelected(SelectionEvent e)
	{
		// The viewer must already hold a TableViewerSorter, or this cast fails.
		TableViewerSorter sorter = (TableViewerSorter) tableViewer.getSorter();
		// Update the TableViewerSorter for the next time it sorts the table.
		sorter.doSort(columnIndex, column);

		// Only the four-argument constructor sets the preference; with the three-argument one it
		// stays null and nothing is recorded.
		if (tableViewerSortingPreference != null)
		{
			tableViewerSortingPreference.setSortingIndex(sorter.getSortingColumnIndex());
			tableViewerSortingPreference.setAscendingSort(sorter.isAscendingSort());
		}

		tableViewer.refresh();
		tableViewer.getTable().redraw();
	}
}
