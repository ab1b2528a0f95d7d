/*
 * Shows a list of ScenarioRefreshMessage objects in a four-column JFace table. The first column is
 * a zero-width placeholder, and the others show a formatted timestamp, the message and the reason.
 * The constructor first builds the SWT table and its columns and wires one header selection
 * adapter per column. It then installs a TableViewerSorter fed by one comparator per column, and
 * only after that sets the content and label providers and the input. Column names, widths,
 * alignments, types and tooltip flags all come from ScenarioRefreshTableViewerConstants, and the
 * same arrays feed the TableMetadata handed to the paint, erase and hover listeners.
 */
package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.scenario.ScenarioRefreshMessage;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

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
* Class to handle rendering the data in the table viewer.
*/
public class ScenarioRefreshMessagesTableViewer extends TableViewer {

	
	/**
	 * Constructor
	 * 
	 * @param parent The Composite containing the TableViewer.
	 */
	public ScenarioRefreshMessagesTableViewer(Composite parent, List list)
	{
		// createTable is static because it must run inside the super call, before this viewer
		// exists, so every column is in place by the time addTableHeaderListener counts them.
		super(createTable(parent));

		
		setColumnProperties(ScenarioRefreshTableViewerConstants.COLUMN_NAMES);
		// Hash lookup makes JFace map each element to its table item through a hash table, so the
		// messages in the list need consistent equals and hashCode.
		setUseHashlookup(true);
		addTableHeaderListener();
		
		// One comparator per column, built in column order, so comparator i sits at the same
		// position as column i in COLUMN_NAMES.
		Comparator[] comparators = createComparators();
	
		TableViewerSorter sorter = new TableViewerSorter(getTable(), comparators);
		// The sorter is installed before setInput so the first fill of the table already passes
		// through it.
		setSorter(sorter);
	
		// JFace rejects setInput without a content provider, so this must come first; the provider
		// holds the same list that is then passed as input.
		setContentProvider(new TableContentProvider(list));
		setLabelProvider(new ScenarioRefreshMessagesTableViewer.TableLabelProvider());
		setInput(list);

		// The four constant arrays are parallel, index i describing column i, and this one
		// metadata object is shared by the paint and hover listeners below.
		TableMetadata tableMetadata = new TableMetadata(ScenarioRefreshTableViewerConstants.COLUMN_WIDTHS, ScenarioRefreshTableViewerConstants.COLUMN_ALIGNMENTS, ScenarioRefreshTableViewerConstants.COLUMN_TYPES, ScenarioRefreshTableViewerConstants.COLUMN_TOOLTIPS);
	    
	    // Listening for PaintItem and EraseItem switches the SWT table into owner-draw mode,
	    // handing row painting to these listeners.
	    getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata)); 
	    getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
	    getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(getTable(), tableMetadata));
	    getTable().setToolTipText("");
	    
	    
	} // Constructor
	

	/**
	 * Method to create the Table.
	 *
	 * @return Table representing the Table component.
	 */

	private static Table createTable(Composite parent)
	{
		// FULL_SELECTION highlights the whole row and MULTI lets several rows be selected at once.
		Table table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);

		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// Columns are created in COLUMN_NAMES order and take alignment and width from the same
		// index, e.g. i = 2 gives the message column 300 pixels wide.
		for (int i = 0; i < ScenarioRefreshTableViewerConstants.COLUMN_NAMES.length; i++) 
		{
			TableColumn column = new TableColumn(table, ScenarioRefreshTableViewerConstants.COLUMN_ALIGNMENTS[i]);
			column.setText(ScenarioRefreshTableViewerConstants.COLUMN_NAMES[i]);
			column.setWidth(ScenarioRefreshTableViewerConstants.COLUMN_WIDTHS[i]);
			
			// Column 0 has width 0, so locking its size keeps the user from dragging the
			// placeholder open.
			if(i == 0) // column 0 is used as a dummy
			{
				column.setResizable(false);
			}
		}			
					
		return table;
	} // createTable()


	
	private void addTableHeaderListener()
	{
		Table table = getTable();

		// Index i is handed to each adapter, tying a click on that header to the column at the
		// same index.
		for (int i = 0; i < table.getColumnCount(); i++) 
		{
			TableColumn column = table.getColumn(i);
			column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
		}
	} // addTableHeaderListener()


	private static Comparator[] createComparators()
	{
		// To be used on the first column
		Comparator dummyComparator = new Comparator() {
			@Override
			public int compare(Object object1, Object object2)
			{
				// Reporting every pair as equal gives the placeholder column no ordering of its
				// own.
				return 0;
			}
		};

		Comparator timestampComparator = new Comparator() {
			@Override
			public int compare(Object o1, Object o2)
			{
				ScenarioRefreshMessage message1 = (ScenarioRefreshMessage) o1;
				ScenarioRefreshMessage message2 = (ScenarioRefreshMessage) o2;


				// Uses the default locale's Collator, so ordering follows locale rules rather than
				// raw character codes; the message and reason comparators below do the same.
				return Collator.getInstance().compare(message1.getTimestamp(), message2.getTimestamp());
			}
		};

		Comparator messageComparator = new Comparator() {
			@Override
			public int compare(Object o1, Object o2)
			{
				ScenarioRefreshMessage message1 = (ScenarioRefreshMessage) o1;
				ScenarioRefreshMessage message2 = (ScenarioRefreshMessage) o2;


				return Collator.getInstance().compare(message1.getMessage(), message2.getMessage());
			}
		};
		
		Comparator reasonComparator = new Comparator() {
			@Override
			public int compare(Object o1, Object o2)
			{
				ScenarioRefreshMessage message1 = (ScenarioRefreshMessage) o1;
				ScenarioRefreshMessage message2 = (ScenarioRefreshMessage) o2;


				return Collator.getInstance().compare(message1.getReason(), message2.getReason());
			}
		};
		
		List comparators = new ArrayList();
		comparators.add(dummyComparator);
		comparators.add(timestampComparator);
		comparators.add(messageComparator);
		comparators.add(reasonComparator);
		
		// toArray with a presized Comparator array returns that array type, so the cast cannot
		// fail.
		Comparator[] comparatorsArray = (Comparator[])comparators.toArray(new Comparator[comparators.size()]);
		return comparatorsArray; 
	} // createComparators()
	
	
	/**
	 * getElements ignores its argument and copies the constructor's list on every call, so later
	 * changes to that list show after a refresh, while the empty inputChanged means a different
	 * input object would not change the rows.
	 */
	class TableContentProvider implements IStructuredContentProvider 
	{
		private List model;

		public TableContentProvider(List list)
		{
			model = list;
		}

		public Object[] getElements(Object inputElement)
		{
			return model.toArray();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}

		public void dispose()
		{
		}
	} // class TableContentProvider
	

	/**
	 * getColumnImage always returns null, so every cell shows text only.
	 */
	class TableLabelProvider implements ITableLabelProvider
	{
		private ArrayList listeners = new ArrayList();

		public TableLabelProvider()
		{
			super();
		}

		public Image getColumnImage(Object element, int columnIndex)
		{
			Image image = null;	
			
			return image;
		}
		
		
		public String getColumnText(Object element, int columnIndex)
		{
			String text = "";

			final ScenarioRefreshMessage entry = (ScenarioRefreshMessage) element;
			// Cases follow the indices in ScenarioRefreshTableViewerConstants; DUMMY_INDEX and any
			// unknown index fall to default and yield an empty string, while e.g. index 1 yields
			// the timestamp formatted by DateTimeUtil.
			switch (columnIndex)
			{
				case ScenarioRefreshTableViewerConstants.REFRESHED_INDEX:
					text = DateTimeUtil.getFormattedTimestamp(entry.getTimestamp());
					break;
				case ScenarioRefreshTableViewerConstants.MESSAGE_INDEX:
					text = entry.getMessage();
					break;
				case ScenarioRefreshTableViewerConstants.REASON_INDEX:
					text = entry.getReason();
					break;
				default:
					text = "";
					break;
			}
			return text;
		}

		/**
		 * Returning false tells the viewer that no property change requires a row to be
		 * relabelled.
		 */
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

		public void dispose()
		{
		}
	} // class TableLabelProvider
} // class ScenarioRefreshMessagesTableViewer
