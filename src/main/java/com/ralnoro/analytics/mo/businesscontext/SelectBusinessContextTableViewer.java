package com.ralnoro.analytics.mo.businesscontext;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.moma.BusinessContext;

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
 * Single-select table of business contexts with a hidden first column followed by Name and
 * Description, sorted by name once a model is set.
 */
public class SelectBusinessContextTableViewer extends TableViewer
{
	public static final String DUMMY = "";
	public static final String NAME = Messages.SelectInputDataTableViewer_NAME_txt;
	public static final String DESCRIPTION = Messages.SelectInputDataTableViewer_DESCRIPTION_txt;

	/**
	 * These column arrays are parallel. Each must keep the same length and order, and the *_INDEX
	 * constants and the comparator list must line up with them.
	 */
	public static String[] COLUMN_NAMES = { DUMMY, NAME, DESCRIPTION };
	
	public static int[] COLUMN_ALIGNMENTS = { SWT.LEFT, SWT.LEFT, SWT.LEFT };
	/**
	 * Width 0 keeps the dummy column out of sight; it is also made non-resizable when the table is
	 * built.
	 */
	public static int[] COLUMN_WIDTHS = { 0, 200, 200 };
	public static ColumnType[] COLUMN_TYPES = { ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT };
	public static boolean[] COLUMN_TOOLTIPS = { false, false, true };

	public static final int DUMMY_INDEX = 0;
	public static final int NAME_INDEX = 1;
	public static final int DESCRIPTION_INDEX = 2;

	/**
	 * createTable is static because it runs as the argument to super(...), before this viewer
	 * exists.
	 */
	public SelectBusinessContextTableViewer(Composite parent)
	{
		// Create the Table which is a child.
		super(createTable(parent));

		// Set the column properties.
		setColumnProperties(COLUMN_NAMES);

		// Set up various TableViewer properties.
		setUseHashlookup(true);

		// Add a header listener to manage column selection and sorting.
		addTableHeaderListener();

		// Create the comparators to manage data sorting.
		Comparator[] comparators = createComparators();

		// Configure the TableViewerSorter.
		TableViewerSorter sorter = new TableViewerSorter(this.getTable(), comparators);
		// The sorter must be set before setModel is called, because sortByName casts getSorter()
		// to TableViewerSorter.
		setSorter(sorter);

		// Create the model (just empty collection of input data).
		ArrayList model = new ArrayList();

		// Configure the TableViewer content and label providers and load the
		// model.
		setContentProvider(new TableContentProvider(model, this));
		setLabelProvider(new TableLabelProvider());
		// Starts with an empty list so the table is usable before setModel supplies data.
		setInput(model);

		// Set up the column and row painting (this is just for renderring the
		// rollover and selections colors).
		TableMetadata tableMetadata = new TableMetadata(COLUMN_WIDTHS, COLUMN_ALIGNMENTS, COLUMN_TYPES, COLUMN_TOOLTIPS);
		this.getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
		this.getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
		this.getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(this.getTable(), tableMetadata));
	}

	/**
	 * Replaces the content provider so the viewer shows the given list itself rather than a copy,
	 * then sorts it by name.
	 */
	public void setModel(List model)
	{
		setContentProvider(new TableContentProvider(model, this));

		setInput(model);

		// After the model is ready, call sort();
		sortByName();
	}

	/**
	 * Creates the TableViewer's SWT Table object with the columns and headers
	 * specified.
	 */
	private static Table createTable(Composite parent)
	{

		// Create the Table SWT object.
		Table table = new Table(parent, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// Create the columns.
		for (int i = 0; i < COLUMN_NAMES.length; i++)
		{
			TableColumn column = new TableColumn(table, COLUMN_ALIGNMENTS[i]);
			column.setText(COLUMN_NAMES[i]);
			column.setWidth(COLUMN_WIDTHS[i]);
			// The dummy column cannot be resized.
			if (i == 0)
				column.setResizable(false);
		}

		return table;
	}

	private void addTableHeaderListener()
	{
		Table table = getTable();

		for (int i = 0; i < table.getColumnCount(); i++)
		{
			// Add a generic selection listener to each column header.
			TableColumn column = table.getColumn(i);
			// The column index passed here must match that column's comparator position in
			// createComparators.
			column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
		}
	}

	/**
	 * Create an array list of comparators in which indices correspond to
	 * columns (indices) for a row in TableViewer that need to support column
	 * sorting.
	 */
	private Comparator[] createComparators()
	{
		// The comparator for DUMMY_INDEX.
		Comparator dummyComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				// Every row compares equal for the hidden column.
				return 0;
			}
		};

		// The comparator for NAME_INDEX.
		Comparator nameComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				BusinessContext entry1 = (BusinessContext) o1;
				BusinessContext entry2 = (BusinessContext) o2;
				// Collator.getInstance() follows the default locale's ordering rules rather than
				// raw character codes.
				return Collator.getInstance().compare(entry1.getName(), entry2.getName());
			}
		};

		// The comparator for DESCRIPTION_INDEX.
		Comparator descComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				BusinessContext entry1 = (BusinessContext) o1;
				BusinessContext entry2 = (BusinessContext) o2;
				return Collator.getInstance().compare(entry1.getDescription(), entry2.getDescription());
			}
		};

		ArrayList comparators = new ArrayList();
		comparators.add(dummyComparator);
		comparators.add(nameComparator);
		comparators.add(descComparator);

		// The order is dummy, name, description, matching DUMMY_INDEX, NAME_INDEX and
		// DESCRIPTION_INDEX.
		return (Comparator[]) comparators.toArray(new Comparator[comparators.size()]);
	}

	private void sortByName()
	{
		TableColumn tableColumn = getTable().getColumn(NAME_INDEX);
		TableViewerSorter sorter = (TableViewerSorter) getSorter();
		sorter.doSort(NAME_INDEX, tableColumn);
		// refresh re-reads the model so the new order is shown.
		refresh();
	}

	// 
	// Inner classes for the TableView's content and label providers.
	// 
	class TableContentProvider implements IStructuredContentProvider
	{

		private List model;
		private TableViewer tableViewer;

		public TableContentProvider(List model, TableViewer tableViewer)
		{
			this.model = model;
			this.tableViewer = tableViewer;
		}

		public void add(final BusinessContext businessContext)
		{
			// Changes the shared list in place and then refreshes the whole table.
			model.add(businessContext);
			tableViewer.refresh();
		}

		public void remove(final BusinessContext businessContext)
		{
			model.remove(businessContext);
			tableViewer.refresh();
		}

		/**
		 * Ignores inputElement and returns a snapshot of the list given to the constructor, so
		 * setInput only triggers a reload.
		 */
		public Object[] getElements(Object inputElement)
		{
			return model.toArray();
		}

		public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput)
		{
			// do nothing
		}

		public void dispose()
		{
			// do nothing

		}
	}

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
			// The dummy column and any unknown index show an empty string; name and description
			// are shown as returned.
			String text = DUMMY;
			BusinessContext entry = (BusinessContext) element;

			switch (columnIndex)
			{
			case NAME_INDEX:
				text = entry.getName();
				break;

			case DESCRIPTION_INDEX:
				text = entry.getDescription();
				break;

			default:
			}

			return text;
		}

		public boolean isLabelProperty(Object element, String property)
		{
			// No property change relabels a row, so update() calls that pass properties leave the
			// labels unchanged.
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
	}
}
