/*
 * Shows connection profiles in an SWT table with a hidden zero-width first column, a name column
 * and a host column, and lets the user edit a profile by clicking its name. The constructor builds
 * the table and its columns, sets up a sorter with one comparator per column, and sets a content
 * provider that holds the caller's list itself, so edits change that list and then refresh the
 * viewer. A click on a name cell opens the edit dialog. On OK the new profile takes the old one's
 * place in the list and the name observer gets the old and new names. Rows start out sorted by
 * name.
 */
package com.ralnoro.analytics.mo.login;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.ui.model.ConnectionProfile;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ConnectionProfilesTableViewer extends TableViewer {

	/**
	 * Empty header for the hidden first column, and also the label text returned for any column
	 * that is neither name nor host.
	 */
	public static final String DUMMY = ""; //$NON-NLS-1$
	public static final String NAME = Messages.ConnectionProfilesTableViewer_CONN_PROFILE_TBL_VIEWER_NAME_txt;
	public static final String HOST = Messages.ConnectionProfilesTableViewer_CONN_PROFILE_TBL_VIEWER_HOST_txt;

	/**
	 * These four arrays run in parallel by column position, and createTable reads each one at
	 * every index of COLUMN_NAMES, so they must keep the same length. They are public and not
	 * final, so replacing one changes every table built afterward.
	 */
	public static String[] COLUMN_NAMES = {DUMMY, NAME, HOST};
	public static int[] COLUMN_ALIGNMENTS = {SWT.LEFT, SWT.LEFT, SWT.LEFT};
	public static int[] COLUMN_WIDTHS = {0, 200, 300};
	public static ColumnType[] COLUMN_TYPES = {ColumnType.TEXT, ColumnType.HYPERLINK, ColumnType.TEXT};

	/**
	 * These indexes match the positions in the column arrays above, the order from
	 * createComparators, and the switch in getColumnText.
	 */
	public static final int DUMMY_INDEX = 0;  
	public static final int NAME_INDEX = 1;
	public static final int HOST_INDEX = 2;

	private IProfileNameChangeObserver profileNameChangeObserver;
	
	public ConnectionProfilesTableViewer(Composite parent, ArrayList connectionProfiles, Listener tableSelectionListener, IProfileNameChangeObserver profileNameChangeObserver) {

		// createTable is static because it runs as the superclass constructor argument, before any
		// field of this instance is set.
		super(createTable(parent));
		this.profileNameChangeObserver = profileNameChangeObserver;
		
		setColumnProperties(COLUMN_NAMES);
		setUseHashlookup(true);
		addTableHeaderListener();
		
		// Create a TableViewerSorter
		Comparator[] comparators = createComparators();		
		// createComparators returns the comparators in column order (dummy, name, host) to match
		// the table's columns.
		TableViewerSorter sorter = new TableViewerSorter(getTable(), comparators);
		setSorter(sorter);
		
		// The provider keeps the same list object that is passed as input, so its add, remove and
		// update change the caller's list directly.
		setContentProvider(new TableContentProvider(connectionProfiles, this));
		setLabelProvider(new TableLabelProvider());

		setInput(connectionProfiles);

		// Widths, alignments and column types reach the paint listener together as one
		// TableMetadata.
		TableMetadata tableMetadata = new TableMetadata(COLUMN_WIDTHS, COLUMN_ALIGNMENTS, COLUMN_TYPES);
		getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
		getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
		getTable().addListener(SWT.MouseDown, new TableCellSelectionListener(this, getTable()));        
		getTable().addListener(SWT.Selection, tableSelectionListener);

		// Sorting comes after setInput so the first rows shown are already in name order.
		sortByName();
	}
	
	/**
	 * Builds a table with multi-row, full-row selection and both scrollbars, then adds one column
	 * for each entry of COLUMN_NAMES, using the matching alignment and width.
	 */
	private static Table createTable(Composite parent) {

		// Create and configure the table.
		int style = SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL;
		Table table = new Table(parent, style);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// Create and configure the columns for the table.
		for (int i = 0; i < COLUMN_NAMES.length; i++) {
			TableColumn column = new TableColumn(table , COLUMN_ALIGNMENTS[i]);
			column.setText(COLUMN_NAMES[i]);
			column.setWidth(COLUMN_WIDTHS[i]);
			
			// The dummy column has width 0 and cannot be resized, so the user cannot drag it open.
			if(i == DUMMY_INDEX)
				column.setResizable(false);
		}
		return table;
	}

	/**
	 * Each header gets its own adapter, which is given that column's index i.
	 */
	private void addTableHeaderListener()
	{
		Table table = getTable();

		// Add listener to column ... so sorting will occur when the header is clicked.  		
		for (int i = 0, n = table.getColumnCount(); i < n; i++) {
			TableColumn column = table.getColumn(i);			
			column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
		}
	}

	/**
	 * The dummy comparator returns 0 for every pair. The name and host comparators use the
	 * default-locale Collator, so the order follows locale rules rather than raw character codes.
	 */
	private Comparator[] createComparators()
	{
		Comparator dummyComparator = new Comparator() { 
			public int compare(Object o1, Object o2) { 
				return 0;
			} 
		}; 

		Comparator nameComparator = new Comparator() { 
			public int compare(Object o1, Object o2) { 
				ConnectionProfile entry1 = (ConnectionProfile)o1;
				ConnectionProfile entry2 = (ConnectionProfile)o2;
				return Collator.getInstance().compare(entry1.getName(), entry2.getName()); 
			} 
		}; 

		Comparator hostComparator = new Comparator() { 
			public int compare(Object o1, Object o2) { 
				ConnectionProfile entry1 = (ConnectionProfile)o1;
				ConnectionProfile entry2 = (ConnectionProfile)o2;
				return Collator.getInstance().compare(entry1.getHost(), entry2.getHost()); 
			} 
		}; 

		ArrayList comparators = new ArrayList();
		comparators.add(dummyComparator);
		comparators.add(nameComparator);
		comparators.add(hostComparator);

		return (Comparator [])comparators.toArray(new Comparator[comparators.size()]);
	}

	private void sortByName() {
		TableColumn tableColumn = getTable().getColumn(NAME_INDEX);
		// This cast expects the TableViewerSorter set in the constructor.
		TableViewerSorter sorter = (TableViewerSorter)getSorter();
		sorter.doSort(NAME_INDEX, tableColumn);
		refresh();
	}
	
	/**
	 * Each mutator changes the shared list first and then refreshes the viewer, so the table
	 * always shows the list's current contents.
	 */
	class TableContentProvider implements IStructuredContentProvider {
		private ArrayList model;
		private TableViewer tableViewer;

		public TableContentProvider(ArrayList model, TableViewer tableViewer) {
			this.model = model;
			this.tableViewer = tableViewer;
		}
		
		public ArrayList getModel() {
			return model;
		}

		public void add(ConnectionProfile entry) {
			model.add(entry);
			tableViewer.refresh();
		}

		public void remove(ConnectionProfile entry) {
			model.remove(entry);
			tableViewer.refresh();
		}
		
		/**
		 * index must be from 0 to size-1. ArrayList.set throws IndexOutOfBoundsException
		 * otherwise, for example when it is given the -1 that getIndex returns for a missing
		 * entry.
		 */
		public void update(int index, ConnectionProfile entry) {
			model.set(index, entry);
			tableViewer.refresh();
		}

		/**
		 * Matches by identity (==), not equals, so a distinct but equal profile gives -1. It
		 * returns the first match found.
		 */
		public int getIndex(ConnectionProfile entry) {
			int index = -1;
			ConnectionProfile temp;

			for (int i = 0; i < model.size(); i++) {
				temp = (ConnectionProfile) model.get(i);

				if (temp == entry) {
					index = i;
					break;
				}
			}
			return index;
		}

		/**
		 * inputElement is ignored. It always returns a new array copied from the model list.
		 */
		public Object[] getElements(Object inputElement) {
			return model.toArray();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}
	}

	class TableLabelProvider implements ITableLabelProvider {
		private ArrayList listeners;

		public TableLabelProvider() {
			listeners = new ArrayList();
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Column 1 gives the profile name, column 2 gives the host, and column 0 or any other
		 * index gives DUMMY.
		 */
		public String getColumnText(Object element, int columnIndex) {
			String text = DUMMY;
			ConnectionProfile entry = (ConnectionProfile) element;

			switch (columnIndex) {			
			case NAME_INDEX:
				text = entry.getName();
				break;
			case HOST_INDEX:
				text = entry.getHost();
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

		public void dispose() {
		}
	}

	class TableCellSelectionListener implements Listener {

		private TableViewer tableViewer;
		private Table table;
		
		public TableCellSelectionListener(TableViewer tableViewer, Table table) {
			this.tableViewer = tableViewer;
			this.table = table;
		}
		
		/**
		 * Finds the row under the click point, then tests the point against each cell's bounds.
		 * Only a hit in the name column opens the dialog. A click below the last row finds no item
		 * and returns at once.
		 */
		public void handleEvent(Event event){
						
			Point pt = new Point(event.x, event.y);
			int index;						

			TableItem tableItem = table.getItem(pt);			

			if(tableItem == null)
				return;
			
			for (int i = 0; i < table.getColumnCount(); i++) {
				Rectangle rect = tableItem.getBounds(i);
				if (rect.contains(pt)) {					
					if(i == NAME_INDEX){		
						// name cell selected 
						ConnectionProfile entry = (ConnectionProfile)tableItem.getData();
						// The old name is kept for the observer. The dialog builds a new profile
						// and does not change this entry.
						String oldName = entry.getName();
						TableContentProvider contentProvider = (TableContentProvider)tableViewer.getContentProvider();
						// The index is found before the dialog opens, and the full list goes to
						// the dialog so it can reject duplicate names.
						index = contentProvider.getIndex(entry);
						EditConnectionProfileDialog dialog = new EditConnectionProfileDialog(getTable().getShell(), contentProvider.getModel(), entry);
						if (dialog.open() == IDialogConstants.OK_ID) {
							ConnectionProfile newProfile = dialog.getConnectionProfile();
							// The new profile object replaces the old one at the same position,
							// and the refresh inside update redraws and re-sorts the rows. The
							// observer is told even if the name did not change.
							contentProvider.update(index, newProfile);							
							profileNameChangeObserver.nameChanged(oldName, newProfile.getName());
						}
					}
				}
			}		
		}
	}
}
