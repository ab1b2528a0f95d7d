/*
 * Builds a sortable table of scenario copy messages with three columns taken from
 * CopyScenarioMessagesTableViewerConstants: a zero-width dummy, the message and the reason. The
 * constructor first creates the table and its columns. It then wires one header listener per
 * column and a TableViewerSorter fed with one comparator per column. Finally it attaches content
 * and label providers and custom paint, erase and hover listeners. Column order, the comparator
 * list and the index constants must stay in step, since each is addressed by the same column
 * index.
 */
package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.scenario.ScenarioRefreshMessage;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Represents the copy scenario messages table viewer.
 */
public class CopyScenarioMessagesTableViewer extends TableViewer
{
	public CopyScenarioMessagesTableViewer(Composite parent, List validationMessages)
	{
		// createTable is static because it runs before this viewer exists, giving the superclass
		// constructor a table that already has its columns.
		super(createTable(parent));
		setColumnProperties(CopyScenarioMessagesTableViewerConstants.COLUMN_NAMES);
		// Hash lookup lets the viewer map elements to table items through a hash table, which
		// relies on the messages' equals and hashCode.
		setUseHashlookup(true);

		addTableHeaderListener();
		Comparator[] comparators = createComparators();
		// The comparator array is built in column order, matching the column indexes the header
		// listeners were given.
		TableViewerSorter sorter = new TableViewerSorter(getTable(), comparators);
		setSorter(sorter);

		setContentProvider(new TableContentProvider(validationMessages));
		setLabelProvider(new TableLabelProvider());
		// Setting the input triggers the first fetch of elements. The content provider ignores the
		// argument and reads the list it was constructed with, which here is the same list.
		setInput(validationMessages);

		/* Attach listeners to the table. */
		TableMetadata tableMetadata = new TableMetadata(CopyScenarioMessagesTableViewerConstants.COLUMN_WIDTHS,
				CopyScenarioMessagesTableViewerConstants.COLUMN_ALIGNMENTS,
				CopyScenarioMessagesTableViewerConstants.COLUMN_TYPES,
				CopyScenarioMessagesTableViewerConstants.COLUMN_TOOLTIPS);
		// Painting and erasing of row items, and hover handling, go through listeners that share
		// one TableMetadata. That metadata holds the per-column widths, alignments, types and
		// tooltip flags.
		getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
		getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
		getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(getTable(), tableMetadata));
		getTable().setToolTipText("");
	}

	/**
	 * Creates the table that is displayed in a dialog.
	 * 
	 * @param parent the parent widget
	 * @return the viewer's new table
	 */
	private static Table createTable(Composite parent)
	{
		Table table = new Table(parent, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		for (int i=0; i<CopyScenarioMessagesTableViewerConstants.COLUMN_NAMES.length; i++)
		{
			TableColumn column = new TableColumn(table, CopyScenarioMessagesTableViewerConstants.COLUMN_ALIGNMENTS[i]);
			column.setText(CopyScenarioMessagesTableViewerConstants.COLUMN_NAMES[i]);
			column.setWidth(CopyScenarioMessagesTableViewerConstants.COLUMN_WIDTHS[i]);

			if (i == CopyScenarioMessagesTableViewerConstants.DUMMY_INDEX)
			{
				// The dummy column is created at width 0 (COLUMN_WIDTHS[0]) and cannot be resized,
				// so the user cannot drag it open.
				column.setResizable(false);
			}
		}

		return table;
	}

	/**
	 * The Table header listener sorts the columns. It does this by calling the TableViewerSorter.
	 */
	private void addTableHeaderListener()
	{
		Table table = getTable();
		for (int i=0; i<table.getColumnCount(); i++)
		{
			TableColumn column = table.getColumn(i);
			column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
		}
	}

	/**
	 * @return the table comparators
	 */
	private static Comparator[] createComparators()
	{
		// Returns 0 for every pair, so sorting by the dummy column treats all rows as equal.
		Comparator dummyComparator  = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return 0;
			}
		};

		Comparator messageComparator =  new Comparator()
		{
			public int compare (Object o1, Object o2)
			{
				ScenarioRefreshMessage message1 = (ScenarioRefreshMessage) o1;
				ScenarioRefreshMessage message2 = (ScenarioRefreshMessage) o2;
				// Collator.getInstance uses the default locale, so messages sort by that locale's
				// rules rather than by raw character codes.
				return Collator.getInstance().compare(message1.getMessage(), message2.getMessage());
			}
		};

		Comparator reasonComparator =  new Comparator()
		{
			public int compare (Object o1, Object o2)
			{
				ScenarioRefreshMessage message1 = (ScenarioRefreshMessage) o1;
				ScenarioRefreshMessage message2 = (ScenarioRefreshMessage) o2;
				return Collator.getInstance().compare(message1.getReason(), message2.getReason());
			}
		};

		/* The order here corresponds to the order of the table columns. */
		ArrayList comparators = new ArrayList();
		comparators.add(dummyComparator);
		comparators.add(messageComparator);
		comparators.add(reasonComparator);

		// toArray keeps list order, so positions 0, 1 and 2 line up with DUMMY_INDEX,
		// MESSAGE_INDEX and REASON_INDEX.
		return (Comparator[]) comparators.toArray(new Comparator[comparators.size()]);
	}

	/*==============================
	 *
	 * Inner Classes
	 *
	 *==============================
	 */

	/**
	 * The table content provider.
	 */
	class TableContentProvider implements IStructuredContentProvider
	{
		private List model;

		public TableContentProvider(List model)
		{
			this.model = model;
		}

		public Object[] getElements(Object inputElement)
		{
			// inputElement is ignored; each call copies the current contents of the list into a
			// new array.
			return model.toArray();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput){}

		public void dispose(){}
	}

	/**
	 * The table label provider provides the cell data.
	 */
	class TableLabelProvider implements ITableLabelProvider
	{
		private ArrayList listeners = new ArrayList();
		public TableLabelProvider()
		{
		}

		public Image getColumnImage(Object element, int columnIndex)
		{
			return null;
		}

		public String getColumnText(Object element, int columnIndex)
		{
			// Starts as the empty dummy text. The dummy column, and any index other than the
			// message and reason columns, returns this text.
			String text = CopyScenarioMessagesTableViewerConstants.DUMMY;			
			ScenarioRefreshMessage entry = (ScenarioRefreshMessage)element;

			switch (columnIndex)
			{
				case CopyScenarioMessagesTableViewerConstants.MESSAGE_INDEX:
					text = entry.getMessage();
					break;
				case CopyScenarioMessagesTableViewerConstants.REASON_INDEX:
					text = entry.getReason();
					break;
				default:
					break;
			}
			return text;
		}

		public boolean isLabelProperty(Object element, String property)
		{
			return false;
		}

		public void addListener(ILabelProviderListener listener)
		{
			listeners.add(listener);
		}

		public void removeListener(ILabelProviderListener listener)
		{
			listeners.remove(listener);
		}

		public void dispose(){}
	}
}
