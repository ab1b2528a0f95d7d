package com.ralnoro.analytics.mo.scenario.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.ui.labels.InputDataStatusNames;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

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
 * Table viewer listing InputData rows, sorted by name whenever a model is set. Column i is
 * described by entry i of each COLUMN_ array, by the comparator at position i and by the label
 * case for index i, so all of these must change together.
 */
public class SelectInputDataTableViewer extends TableViewer {

	// A "NO" value.
	public final static String			NO						= Messages.CommonMessages_NO_txt;

	// A "YES" value.
	public final static String			YES						= Messages.CommonMessages_YES_txt;

	// For the dummy column.
	public final static String			DUMMY					= "";								//$NON-NLS-1$

	// For the input data name column.
	public final static String			NAME					= Messages.SelectInputDataTableViewer_NAME_txt;

	// For the input data description column.
	public final static String			DESCRIPTION				= Messages.SelectInputDataTableViewer_DESCRIPTION_txt;

	// For the input data status column.
	public final static String			STATUS					= Messages.SelectInputDataTableViewer_STATUS_txt;

	// For the campaign groups deleted column.
	public final static String			CAMPAIGN_GROUP_DELETED	= Messages.SelectInputDataTableViewer_CAMPAIGN_GROUP_DELETED_txt;

	// For the created column.
	public final static String			CREATED					= Messages.SelectInputDataTableViewer_CREATED_txt;

	// For the refreshed column.
	public final static String			REFRESHED				= Messages.SelectInputDataTableViewer_REFRESHED_txt;

	// The actual names display in the column headers on the table view.
	public static String[]				COLUMN_NAMES			= new String[] { DUMMY, NAME, DESCRIPTION, STATUS, CAMPAIGN_GROUP_DELETED, CREATED, REFRESHED };

	// The actual header alignments of the columns on the table view.
	public static int[]					COLUMN_ALIGNMENTS		= new int[] { SWT.LEAD, SWT.LEAD, SWT.LEAD, SWT.LEAD, SWT.LEAD, SWT.LEAD, SWT.LEAD };

	// The actual header widths of the columns on the table view.
	public static int[]					COLUMN_WIDTHS			= new int[] { 0, 200, 200, 150, 150, 150, 150 };									// selectProjectTable
																																																// uses
																																																// 275
																																																// and
																																																// 300

	// The type of the column.
	public static ColumnType[]			COLUMN_TYPES			= new ColumnType[] { ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT,
			ColumnType.TEXT, ColumnType.TEXT				};

	// Do we want to show a tool tip for the cell value?
	public static boolean[]				COLUMN_TOOLTIPS			= new boolean[] { false, false, true, false, false, false, false };

	// For referencing specific columns...
	public final static int				DUMMY_INDEX				= 0;
	/**
	 * These indices are positions in COLUMN_NAMES and in the comparator list. For example, 4 must
	 * stay the position of CAMPAIGN_GROUP_DELETED in both.
	 */
	public final static int				NAME_INDEX				= 1;
	public final static int				DESCRIPTION_INDEX		= 2;
	public final static int				STATUS_INDEX			= 3;
	public final static int				CAMPAIGN_GROUP_DELETED_INDEX	= 4;
	public final static int				CREATED_INDEX			= 5;

	public final static int				REFRESHED_INDEX			= 6;

	/**
	 * Constructor -- no exclusions of columns.
	 * 
	 * @param parent
	 */
	public SelectInputDataTableViewer(Composite parent) {
		// A null exclusion list shows all seven columns.
		this(parent, null);
	}

	/**
	 * Constructor -- may specify set of columns to exclude.
	 * 
	 * @param parent
	 * @param columnNamesToNotInclude -- may be null
	 */
	public SelectInputDataTableViewer(Composite parent, String[] columnNamesToNotInclude) {
		// The table is built in a static method because it has to exist before the TableViewer
		// constructor runs.
		super(createTable(parent, columnNamesToNotInclude));

		// All columns are sortable.
		this.setColumnProperties(COLUMN_NAMES);

		// Caching for performance.
		this.setUseHashlookup(true);

		// Add a listener to the table header for sorting.
		addTableHeaderListener();

		// Install our sorter with the defined comparators.
		Comparator[] comparators = createComparators();
		// The sorter picks comparators by column number, so the array needs one entry per column,
		// in COLUMN_NAMES order.
		TableViewerSorter sorter = new TableViewerSorter(this.getTable(), comparators);
		this.setSorter(sorter);

		// Set us up.
		ArrayList tableModel = new ArrayList();
		// The provider keeps this list itself; setModel replaces both the provider and the input.
		this.setContentProvider(new TableContentProvider(tableModel, this));
		this.setLabelProvider(new SelectProjectTableLabelProvider());
		this.setInput(tableModel);

		// Integrate the table metadata with the paint and hover listeners.
		TableMetadata tableMetadata = new TableMetadata(COLUMN_WIDTHS, COLUMN_ALIGNMENTS, COLUMN_TYPES, COLUMN_TOOLTIPS);
		// The metadata gets the widths as declared, so a column hidden through the exclusion list
		// still has its nonzero width here.
		this.getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
		this.getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
		this.getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(this.getTable(), tableMetadata));

	}

	/**
	 * Accepts content to be displayed in the table viewer.
	 * 
	 * @param model
	 */
	public void setModel(ArrayList model) {
		// The caller's list becomes the model itself, so items added or removed through the
		// provider change that list.
		this.setContentProvider(new TableContentProvider(model, this));
		this.setInput(model);

		// Sort by name ascending.
		sortByName();
	}

	/**
	 * Create the table.
	 * 
	 * @param parent
	 * @return table
	 */
	private static Table createTable(Composite parent, String[] columnNamesNotToInclude) {

		// Create the table with the specified parent control.
		Table table = new Table(parent, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// Add each column.
		for (int i = 0; i < COLUMN_NAMES.length; i++) {

			// Create the column.
			TableColumn column = new TableColumn(table, COLUMN_ALIGNMENTS[i]);
			column.setText(COLUMN_NAMES[i]);
			column.setWidth(COLUMN_WIDTHS[i]);

			// The leading dummy column is zero wide and fixed, so it takes no space and can't be
			// dragged open. Excluded columns are still created, only collapsed to width 0 and
			// fixed, so column indices never shift. Exclusion matches the localized header text:
			// passing STATUS hides column 3.
			if (i == DUMMY_INDEX) {

				column.setResizable(false);
			}

			// May be column to exclude?
			if (i != DUMMY_INDEX && columnNamesNotToInclude != null && containsName(COLUMN_NAMES[i], columnNamesNotToInclude)) {

				// Do not want the column.
                column.setWidth(0);
                
                // Can't even take up space!
                column.setResizable(false);
			}
		}

		return table;
	}

	/**
	 * Name is contained in the names array?
	 * 
	 * @param name
	 * @param names
	 * @return true if name is contained; false otherwise.
	 */
	private static boolean containsName(String name, String[] names) {

		// Matching uses equals, so it is exact and case-sensitive. An empty names array gives
		// false, and a null entry never matches.
		boolean contains = false;

		for (int i = 0; i < names.length; i++) {

			if (name.equals(names[i])) {

				// It is.
				contains = true;

				break;
			}
		}

		return contains;
	}

	/**
	 * Adds a listener to the columns of the table so we can sort when the table header is clicked.
	 */
	private void addTableHeaderListener() {

		Table table = this.getTable();

		for (int i = 0; i < table.getColumnCount(); i++) {

			TableColumn column = table.getColumn(i);
			// Each header passes its own index, which the sorter uses to choose the comparator at
			// the same position.
			column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
		}
	}

	/**
	 * Creates the comparators for each column.
	 * 
	 * @return comparators
	 */
	private Comparator[] createComparators() {

		// Dummy.
		Comparator dummyComparator = new Comparator() {
			@Override
			public int compare(Object obj1, Object obj2) {

				// Every pair compares equal, so the dummy column never reorders rows.
				return 0;
			}

		};

		// Name comparator.
		Comparator nameComparator = new Comparator() {
			@Override
			public int compare(Object obj1, Object obj2) {

				// Cast the objects.
				InputData entry1 = (InputData) obj1;
				InputData entry2 = (InputData) obj2;

				// Collator.getInstance() follows the default locale, so names order by locale
				// rules rather than by raw char values.
				return Collator.getInstance().compare(entry1.getName(), entry2.getName());
			}

		};

		// Description comparator.
		Comparator descComparator = new Comparator() {
			@Override
			public int compare(Object obj1, Object obj2) {

				// Cast the objects.
				InputData entry1 = (InputData) obj1;
				InputData entry2 = (InputData) obj2;

				return Collator.getInstance().compare(entry1.getDescription(), entry2.getDescription());
			}

		};

		// Status comparator.
		Comparator statusComparator = new Comparator() {
			@Override
			public int compare(Object obj1, Object obj2) {

				// Cast the objects.
				InputData entry1 = (InputData) obj1;
				InputData entry2 = (InputData) obj2;

				// Get the display strings.
				String status1 = InputDataStatusNames.getName(entry1);
				String status2 = InputDataStatusNames.getName(entry2);

				return Collator.getInstance().compare(status1, status2);
			}

		};

		/*
		 * Campaign groups deleted comparator.
		 */
		Comparator campaignGroupDeletedComparator = new Comparator() {

			@Override
			public int compare(Object obj1, Object obj2) {

				// Cast the objects.
				InputData entry1 = (InputData) obj1;
				InputData entry2 = (InputData) obj2;

				// Get the "value" of the attribute.
				String value1 = String.valueOf(entry1.getType().isCampaignGroupDeleted());
				// Compares the strings "true" and "false", not the YES/NO text shown in the cell,
				// so the order does not depend on how the messages are translated.
				String value2 = String.valueOf(entry2.getType().isCampaignGroupDeleted());

				return Collator.getInstance().compare(value1, value2);
			}

		};

		// Created comparator.
		Comparator createdComparator = new Comparator() {
			@Override
			public int compare(Object obj1, Object obj2) {

				// Cast the objects.
				InputData entry1 = (InputData) obj1;
				InputData entry2 = (InputData) obj2;

				/*
				 * Use longs to compare timestamps - if the timestamp is null, set to 0
				 */
				long longCreated1 = 0;
				// A null created timestamp counts as 0, the epoch. Such rows sort before every
				// dated row when ascending: null comes before a date whose getTime() is 1000.
				if (entry1.getCreated() != null) {
					longCreated1 = entry1.getCreated().getTime();
				}

				long longCreated2 = 0;
				if (entry2.getCreated() != null) {
					longCreated2 = entry2.getCreated().getTime();
				}

				// Use wrapper objects so we can use the compareTo() method.
				return new Long(longCreated1).compareTo(new Long(longCreated2));

			}

		};

		// Refreshed comparator.
		Comparator refreshedComparator = new Comparator() {
			@Override
			public int compare(Object obj1, Object obj2) {

				// Cast the objects.
				InputData entry1 = (InputData) obj1;
				InputData entry2 = (InputData) obj2;

				/*
				 * Use longs to compare timestamps - if the timestamp is null, set to 0
				 */
				long longRefreshed1 = 0;
				// The same null-as-0 rule applies here, so rows never refreshed group at the start
				// of an ascending sort.
				if (entry1.getRefreshCompleted() != null) {
					longRefreshed1 = entry1.getRefreshCompleted().getTime();
				}

				long longRefreshed2 = 0;
				if (entry2.getRefreshCompleted() != null) {
					longRefreshed2 = entry2.getRefreshCompleted().getTime();
				}

				// Use wrapper objects so we can use the compareTo() method.
				return new Long(longRefreshed1).compareTo(new Long(longRefreshed2));

			}

		};

		// Construct an array of comparators by column.
		ArrayList comparators = new ArrayList();
		// The order of adds is the column order; a new column needs its comparator inserted at the
		// same position.
		comparators.add(dummyComparator);
		comparators.add(nameComparator);
		comparators.add(descComparator);
		comparators.add(statusComparator);
		comparators.add(campaignGroupDeletedComparator);
		comparators.add(createdComparator);
		comparators.add(refreshedComparator);

		return (Comparator[]) comparators.toArray(new Comparator[comparators.size()]);
	}

	/**
	 * Sort the input data by name in ascending order.
	 */
	private void sortByName() {

		// Name column number.
		TableColumn tableColumn = this.getTable().getColumn(SelectInputDataTableViewer.NAME_INDEX);
		// The cast holds because the constructor installed a TableViewerSorter.
		TableViewerSorter sorter = (TableViewerSorter) this.getSorter();
		// The sorter is told the name column; the refresh below is what redraws the rows in the
		// new order.
		sorter.doSort(SelectInputDataTableViewer.NAME_INDEX, tableColumn);

		// Need the refresh.
		this.refresh();

		return;
	}

	/**
	 * This is an inner class to create content for the TableViewer.
	 */
	class TableContentProvider implements IStructuredContentProvider {

		private ArrayList	model;
		private TableViewer	tableViewer;

		/**
		 * Constructor -- we keep the model and the viewer to refresh.
		 * 
		 * @param model
		 */
		public TableContentProvider(ArrayList model, TableViewer tableViewer) {

			this.model = model;
			this.tableViewer = tableViewer;
		}

		/**
		 * Adds an table item.
		 * 
		 * @param inputData
		 */
		public void add(InputData inputData) {

			// Both add and remove refresh the whole viewer rather than a single item.
			model.add(inputData);
			tableViewer.refresh();
		}

		/**
		 * Removes an table item.
		 * 
		 * @param inputData
		 */
		public void remove(InputData inputData) {

			// Only the first element equal to inputData is removed. An absent element leaves the
			// list unchanged but still triggers a refresh.
			model.remove(inputData);
			tableViewer.refresh();
		}

		// Return the table items from the underlying ArrayList.
		public Object[] getElements(Object obj) {

			// The input argument is ignored; elements always come from the list given to the
			// constructor, as a new array on each call.
			return model.toArray();
		}

		// Ignored.
		public void inputChanged(Viewer arg0, Object arg1, Object arg2) {}

		// Dispose of the provider.
		public void dispose() {}
	}

	/**
	 * This is an inner class to add label and image to each item of the TableViewer.
	 */
	class SelectProjectTableLabelProvider implements ITableLabelProvider {

		private ArrayList	listeners	= new ArrayList();

		/**
		 * Constructor.
		 */
		public SelectProjectTableLabelProvider() {}

		/**
		 * No images are included in the table.
		 */
		public Image getColumnImage(Object element, int columnIndex) {

			return null;
		}

		/**
		 * Get the text of the cell in the given column.
		 */
		public String getColumnText(Object element, int columnIndex) {

			// The empty string is what the dummy column and any unknown index display.
			String text = SelectInputDataTableViewer.DUMMY;
			InputData entry = (InputData) element;

			switch (columnIndex) {

			// These cases use SelectProjectTableViewer's constants, whose values 1 and 2 equal
			// NAME_INDEX and DESCRIPTION_INDEX in this class.
			case SelectProjectTableViewer.NAME_INDEX:

				text = entry.getName();
				break;

			case SelectProjectTableViewer.DESCRIPTION_INDEX:

				text = entry.getDescription();
				break;

			case STATUS_INDEX:

				text = InputDataStatusNames.getName(entry);
				break;

			case CAMPAIGN_GROUP_DELETED_INDEX:

				// Determine the value of the campaign groups deleted flag.
				text = entry.getType().isCampaignGroupDeleted() ? YES :NO;
				break;

			case CREATED_INDEX:

				text = DateTimeUtil.getFormattedTimestamp(entry.getCreated());
				break;

			case REFRESHED_INDEX:

				text = DateTimeUtil.getFormattedTimestamp(entry.getRefreshCompleted());
				break;

			default:

				break;
			}

			return text;
		}

		public boolean isLabelProperty(Object element, String property) {

			return false;
		}

		public void addListener(ILabelProviderListener listener) {

			listeners.add(listener);
		}

		public void removeListener(ILabelProviderListener listener) {

			listeners.remove(listener);
		}

		public void dispose() {}
	}

}
