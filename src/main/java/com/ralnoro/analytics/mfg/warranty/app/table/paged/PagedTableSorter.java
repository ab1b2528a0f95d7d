package com.ralnoro.analytics.mfg.warranty.app.table.paged;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.widgets.Table;

/**
 * Compares every pair of elements as -1 while the table has a sort column,
 * and as equal otherwise
 *
 */
public class PagedTableSorter extends ViewerComparator
{
	/**
	 * Returns -1 for every pair while a sort column is set and 0 otherwise, and never compares the
	 * element values themselves.
	 */
	public int compare(Viewer viewer, Object e1, Object e2)
	{		
		int rval = 0;
		Table table = ((TableViewer)viewer).getTable();
		if (table.getSortColumn() != null)
		{
			rval = -1;
		}
		
		return rval;
	}
}
