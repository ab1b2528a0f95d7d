package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;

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
 * A Table viewer for selecting a SAS Library for the purpose of using it as the 
 * destination library for the data set that is being created. 
 */
public class SelectLibraryTableViewer extends TableViewer {

	/**
	 * String used to describe the first empty column.  
	 */
	public static final String DUMMY = ""; //$NON-NLS-1$

	/**
	 * String used to describe the name column of the libraries.
	 */
	public static final String NAME = Messages.SelectLibraryTableViewer_SELECT_LIB_TBL_VIEWER_COLNAME_NAME_txt; 

	/**
	 * String used to describe the description column of the libraries.
	 */
	public static final String DESCRIPTION = Messages.SelectLibraryTableViewer_SELECT_LIB_TBL_VIEWER_COLNAME_DESCRIPTION_txt; 

	/**
	 * Names of the columns (the dummy column is an empty placeholder column). 
	 */
	public static String [] COLUMN_NAMES = {
		DUMMY,	
		NAME,
		DESCRIPTION
	};		

	/**
	 * Alignment of the columns.
	 */
	public static int COLUMN_ALIGNMENTS [] = {
		SWT.LEFT,
		SWT.LEFT,
		SWT.LEFT
	};		

	/**
	 * Widths of the corresponding columns.
	 */
	public static int COLUMN_WIDTHS [] = {
		0,
		250,
		250
	};

	/**
	 * Types of the columns.
	 */
	public static ColumnType [] COLUMN_TYPES = {
		ColumnType.TEXT,	
		ColumnType.TEXT,
		ColumnType.TEXT
	};

	/**
	 * Mark a column as displaying tool tips or not.
	 */
	public static boolean [] COLUMN_TOOLTIPS = {
		false,	
		false,
		true
	};

	/**
	 * Index of the empty placeholder column. 
	 */
	public static final int DUMMY_INDEX = 0;  

	/**
	 * Index of the column that contains the name of the library. 
	 */
	public static final int NAME_INDEX = 1;  

	/**
	 * Index of the column that contains the description of the library. 
	 */
	public static final int DESCRIPTION_INDEX = 2; 	
	
	/**
	 * Constructor for the selection control used for choosing a library.  
	 * @param parent is the parent control of this table viewer control.
	 */
	public SelectLibraryTableViewer(Composite parent) {
		// The table must exist before the viewer is built, so it is created in a static method.
		// Its columns already exist when the header listeners are added below.
		super(createTable(parent));

		setColumnProperties(COLUMN_NAMES);
		// Hash lookup maps elements to rows by equals and hashCode, so library objects must keep
		// both stable while shown.
		setUseHashlookup(true);
		addTableHeaderListener();

		// build sorting comparators on the dummy, name, and description columns
		Comparator [] comparators = createComparators();

		// used for sorting
		TableViewerSorter sorter = new TableViewerSorter(getTable(),comparators); 
		setSorter(sorter);

		// Starts with an empty list, so the table stays empty until setModel is called.
		ArrayList model = new ArrayList();
		setContentProvider(new SelectProjectTableContentProvider(model));
		setLabelProvider(new TableLabelProvider());
		setInput(model);

		// manually handle drawing of the table rows and cells
		TableMetadata tableMetadata = new TableMetadata(COLUMN_WIDTHS,COLUMN_ALIGNMENTS,COLUMN_TYPES,COLUMN_TOOLTIPS);
		getTable().addListener(SWT.PaintItem,new TableRowItemPaintListener(tableMetadata));
		getTable().addListener(SWT.EraseItem,new TableRowItemEraseListener());	          		
		getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(getTable(),tableMetadata));
	}
	
	/**
	 * Populate the model of the table.
	 * @param model is a list of library data objects.
	 */
	public void setModel(ArrayList model) {
		// The provider holds the caller's list itself, so later changes to that list appear on the
		// next refresh.
		setContentProvider(new SelectProjectTableContentProvider(model));
		setInput(model);
	}
	
	/**
	 * Create the library table and columns.
	 * @param parent is the parent composite control.
	 */
	private static Table createTable(Composite parent) {
		// SINGLE allows at most one selected row. SelectLibraryPage reads only the first selected
		// element.
		int style = SWT.FULL_SELECTION | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER;
		Table table = new Table (parent, style);
		table.setLinesVisible(true);
		table.setHeaderVisible (true);

		for (int i=0; i<SelectLibraryTableViewer.COLUMN_NAMES.length; i++) {
			TableColumn column = new TableColumn (table, SelectLibraryTableViewer.COLUMN_ALIGNMENTS[i]);
			column.setText(SelectLibraryTableViewer.COLUMN_NAMES[i]);
			// A width of 0, together with turning off resizing below, keeps the dummy column
			// hidden.
			column.setWidth(SelectLibraryTableViewer.COLUMN_WIDTHS[i]);
			if (i == DUMMY_INDEX) {
				column.setResizable(false);
			}
		}

		return table;
	}

	/**
	 * Add a listener to each of the column headers. This is required for sorting the 
	 * columns.
	 */
	private void addTableHeaderListener() {
		Table table = getTable();
		// The header listener gets column index i, which must match the comparator index built in
		// createComparators.
		for (int i=0; i<table.getColumnCount(); i++) {
			final TableColumn column = table.getColumn(i);
			column.addSelectionListener (new TableHeaderSelectionAdapter(this,i,column));
		}	
	}


	/**
	 * Create comparators to be used to compare table entries for sorting
	 * purposes.
	 * @return Array of comparators to be use by sort listeners: Dummy, Name,
	 *         and Description. 
	 */
	private Comparator[] createComparators() {
		// create comparator based on the dummy column
		Comparator dummyComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				SASLibraryDO entry1 = (SASLibraryDO) o1;
				SASLibraryDO entry2 = (SASLibraryDO) o2;
				// Collator orders the names by the default locale's rules rather than by raw
				// character codes.
				return Collator.getInstance().compare(entry1.getName(),entry2.getName());
			}			
		};

		// create comparator based on the name of the library
		Comparator nameComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				SASLibraryDO entry1 = (SASLibraryDO) o1;
				SASLibraryDO entry2 = (SASLibraryDO) o2;
				return Collator.getInstance().compare(entry1.getName(),entry2.getName());
			}			
		};

		// create comparator based on the description of the library
		Comparator descComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				SASLibraryDO entry1 = (SASLibraryDO) o1;
				SASLibraryDO entry2 = (SASLibraryDO) o2;
				return Collator.getInstance().compare(entry1.getDescription(),entry2.getDescription());
			}		
		};

		ArrayList comparators = new ArrayList();
		comparators.add(dummyComparator);
		comparators.add(nameComparator);
		comparators.add(descComparator);
		// The order of the add calls above must equal the column indexes.
		return (Comparator[])comparators.toArray(new Comparator[comparators.size()]);
	}
	
	/**
	 * Sort the table by library name.
	 */
	public void sortByInputDataName() {
		// Relies on the sorter being the TableViewerSorter set in the constructor. Setting any
		// other sorter makes this cast fail.
		TableColumn tableColumn =  this.getTable().getColumn(NAME_INDEX);
		TableViewerSorter sorter = (TableViewerSorter) this.getSorter();
		sorter.doSort(NAME_INDEX, tableColumn);
		this.refresh();
	}
		

	/**
	 * A ContentProvider shows the model that is passed to it.  This one is for selecting
	 * a library.
	 *  
	 *
	 */
	class SelectProjectTableContentProvider implements IStructuredContentProvider {


		/**
		 * The data associated with the table viewer.
		 */
		private ArrayList model;

		/**
		 * The constructor creates the table from a model.
		 * @param model The model used to store the items that are displayed in the table.
		 */
		public SelectProjectTableContentProvider(ArrayList model) {
			this.model = model;
		}
		
		/**
		 * Set the model for the table viewer.
		 * @param model is the list of library data objects.
		 */
		public void setModel(ArrayList model) {
			this.model = model;
		}

		/**
		 * Add an element to the model used by the table viewer.
		 * @param entry is a library data object.
		 */
		public void add(SASLibraryDO entry) {
			model.add(entry);
		}

		/**
		 * Remove an item from the model used by the table viewer.
		 * @param entry is a library data object.
		 */
		public void remove(SASLibraryDO entry) {
			model.remove(entry);
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement) {
			// The input element is ignored; every call returns a new array built from the current
			// list.
			return model.toArray();
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose() {

		}
	}

	/**
	 * Provides the strings that are placed into the table.
	 * 
	 * 
	 */
	class TableLabelProvider implements ITableLabelProvider {


		/**
		 * The registered label provider listeners.
		 */
		private ArrayList listeners;

		/**
		 * Constructor.
		 */
		@SuppressWarnings("unchecked")
		public TableLabelProvider() {
			listeners = new ArrayList();
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
		 */
		public String getColumnText(Object element, int columnIndex) {

			// Any column other than name and description, including the dummy column, shows an
			// empty string.
			String text = DUMMY;

			// based on the element, determine the proper label provider text to display
			SASLibraryDO entry = (SASLibraryDO)element;
			switch (columnIndex) {
			case NAME_INDEX: 
				text = entry.getName(); 
				break;
			case DESCRIPTION_INDEX: 
				text = entry.getDescription(); 
				break;
			}
			return text;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ILabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
		 */
		public boolean isLabelProperty(Object element, String property) {
			// Returning false means property changes never force a row label to be refreshed.
			return false;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
		 */
		@SuppressWarnings("unchecked")
		public void addListener(ILabelProviderListener listener) {
			listeners.add(listener);
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
		 */
		public void removeListener(ILabelProviderListener listener) {
			listeners.remove(listener);
		}

		public void dispose() {

		}

	}
}
