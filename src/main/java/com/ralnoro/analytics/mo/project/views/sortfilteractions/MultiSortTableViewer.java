package com.ralnoro.analytics.mo.project.views.sortfilteractions;

import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.project.views.ProjectsTableViewConstants;

import java.util.ArrayList;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Table viewer for choosing a multi-column sort, with one row per entry in
 * ProjectsTableViewConstants.COLUMN_NAMES. Its three columns are the index, the attribute and the
 * order. Attribute and order are edited through read-only combo boxes.
 */
public class MultiSortTableViewer extends TableViewer {

	public static final String DESCENDING = "Descending"; //$NON-NLS-1$
	public static final String ASCENDING = "Ascending"; //$NON-NLS-1$
	
	public static final String SORT = "Index"; //$NON-NLS-1$
	public static final String ATTRIBUTE = "Attribute"; //$NON-NLS-1$
	public static final String SORT_ORDER = "Order"; //$NON-NLS-1$

	/**
	 * These strings are the column headers and also the cell-modifier property names, because
	 * getColumnIndex matches a property against header text. Their order must match SORT_INDEX,
	 * ATTRIBUTE_INDEX, SORT_ORDER_INDEX and the case numbers in getColumnText.
	 */
	public static String []COLUMN_NAMES = {SORT, ATTRIBUTE, SORT_ORDER};

	/**
	 * Parallel to COLUMN_NAMES. createTable reads entry i of this array and of COLUMN_WIDTHS for
	 * every name, so a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public static int [] COLUMN_ALIGNMENTS = {SWT.LEFT, SWT.LEFT, SWT.LEFT};	
	public static int [] COLUMN_WIDTHS = {150, 150, 150};
	public static ColumnType[] COLUMN_TYPES = {ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT};


	/**
	 * A value's position here is the combo index passed to and from the cell modifier: 0 is
	 * Ascending and 1 is Descending.
	 */
	private static String [] SORT_ORDER_ARRAY = {ASCENDING, DESCENDING};
	

	/**
	 * These resolve to 0, 1 and 2 and must equal the positions in COLUMN_NAMES.
	 */
	public static final int SORT_INDEX = 0;
	public static final int ATTRIBUTE_INDEX = SORT_INDEX +1;
	public static final int SORT_ORDER_INDEX = ATTRIBUTE_INDEX + 1;

	@SuppressWarnings("restriction")
	public MultiSortTableViewer(Composite parent) {
		// The table has to exist before the superclass constructor runs, so it is built by a
		// static method.
		super(createTable(parent));
		//Set the column properties
		this.setColumnProperties(COLUMN_NAMES);
		
		//Optimizes performance for operations like remove and getElements
		this.setUseHashlookup(true);

		// The same list is handed to both the content provider and setInput, so edits to its
		// entries show in the viewer.
		ArrayList model = createModel();

		// Must follow setColumnProperties, because createCellEditors sizes its array from
		// getColumnProperties.
		this.setCellEditors(createCellEditors());

		//Set the cell modifier
		this.setCellModifier(new TableCellModifier(this));
		
		//Set the content provider
		setContentProvider(new TableContentProvider(model));
		
		//Set the label provider
		setLabelProvider(new TableLabelProvider());

		//Set the input data
		setInput(model);

		// Built from the same parallel arrays used for the columns, so all three must stay the
		// same length.
		TableMetadata tableMetadata = new TableMetadata(COLUMN_WIDTHS, COLUMN_ALIGNMENTS, COLUMN_TYPES);

		getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));

		getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());


	}

	/**
	 * Create and initialize the table widget
	 * 
	 * @param parent
	 *            the parent composite
	 * @return Table widget
	 */
	private static Table createTable(Composite parent) {
		// SINGLE allows one selected row, and FULL_SELECTION highlights the whole row rather than
		// the first cell.
		Table table = new Table(parent, SWT.SINGLE| SWT.H_SCROLL|SWT.V_SCROLL | SWT.FULL_SELECTION| SWT.BORDER );
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		//create the columns

		for (int i = 0; i < COLUMN_NAMES.length; i++) {
			TableColumn column = new TableColumn(table, COLUMN_ALIGNMENTS[i]);
			column.setText(COLUMN_NAMES[i]);
			column.setWidth(COLUMN_WIDTHS[i]);
		}

		return table;
	}
	
	
	/**
	 * Create the cell editor for the column
	 * 
	 * @return Array of CellEditors
	 */
	private CellEditor[] createCellEditors() {
		// One slot per column property. A null slot leaves that column with no editor.
		CellEditor[] editors = new CellEditor[getColumnProperties().length];

		for (int i = 0; i < getColumnProperties().length; i++) {
			if(i == ATTRIBUTE_INDEX){
				// The combo items are ProjectsTableViewConstants.COLUMN_NAMES, so the combo index
				// equals the position in that array. READ_ONLY stops typed values outside the
				// list.
				editors[i] = new ComboBoxCellEditor(getTable(), ProjectsTableViewConstants.COLUMN_NAMES, SWT.READ_ONLY | SWT.CENTER);
			}else if (i == SORT_ORDER_INDEX){
				editors[i] = new ComboBoxCellEditor(getTable(), SORT_ORDER_ARRAY, SWT.READ_ONLY | SWT.CENTER);
			}else{
				editors[i] = null;
			}
		}

		return editors;
	}
	
	/**
	 * One row per entry in ProjectsTableViewConstants.COLUMN_NAMES. The sort index is a 1-based
	 * string and row is 0-based; for example, the first entry gets "1" and row 0. Attribute and
	 * order start as empty strings.
	 */
	private ArrayList createModel(){
		ArrayList model = new ArrayList();
		for(int i = 0; i < ProjectsTableViewConstants.COLUMN_NAMES.length; i++){
			SortOrder sortOrder = new SortOrder();
			sortOrder.setSortIndex(String.valueOf(i+1));
			sortOrder.setRow(i);
			model.add(sortOrder);
		}
		return model;
	}
	
	/**
	 * This class is for handling the operation of modifying the values of
	 * the cell. It sets the selected value in the SortOrder model object.
	 */
	class TableCellModifier implements ICellModifier{

		private TableViewer tableViewer;

		public TableCellModifier(TableViewer tableViewer){
			this.tableViewer = tableViewer;
		}
		/**
		 * Returns whether the property can be modified
		 *
		 * @param element  the element to be modified
		 * @param property the property to be modified
		 *
		 * @return boolean
		 */
		public boolean canModify(Object element, String property){
			// Only attribute and order can be edited, never the index column.
			if ((getColumnIndex(property) == ATTRIBUTE_INDEX) || (getColumnIndex(property) == SORT_ORDER_INDEX)){
				return true;
			}
			return false;
		}

		/**
		 * Returns the value for the property
		 *
		 * @param element  the element
		 * @param property the property
		 */
		public Object getValue(Object element, String property){
			Object value = null;

			if (getColumnIndex(property) == ATTRIBUTE_INDEX) {

				SortOrder entry = (SortOrder) element;
				String attribute = entry.getAttribute();

				//Convert the String value into Integer
				int index = 0;
				// An attribute not in the list, such as the initial empty string, leaves index at
				// 0, so the combo opens on the first entry.
				for (int i = 0; i < ProjectsTableViewConstants.COLUMN_NAMES.length; i++) {
					if (attribute.equals(ProjectsTableViewConstants.COLUMN_NAMES[i])) {
						index = i;
						break;
					}
				}

				// ComboBoxCellEditor works with an Integer item index, not the text.
				value = new Integer(index);
			} else if (getColumnIndex(property) == SORT_ORDER_INDEX) {

				SortOrder entry = (SortOrder) element;
				String order = entry.getSortOrder();

				//Convert the String value into Integer
				int index = 0;
				// An empty order also falls back to 0, which shows Ascending.
				for (int i = 0; i < SORT_ORDER_ARRAY.length; i++) {
					if (order.equals(SORT_ORDER_ARRAY[i])) {
						index = i;
						break;
					}
				}

				value = new Integer(index);
			}

			return value;
		}

		/**
		 * Modifies the element
		 *
		 * @param element  the element to be modified
		 * @param property the property to be modified
		 * @param value the value
		 */
		public void modify(Object element, String property, Object value){
			// Here the element is the TableItem, not the model object, so the SortOrder is read
			// from its data.
			if (getColumnIndex(property) == ATTRIBUTE_INDEX && element instanceof Item){
				//Attribute
				TableItem tableItem = (TableItem) element;
				SortOrder entry = (SortOrder) tableItem.getData();

				Integer index = (Integer) value;
				String attribute = ProjectsTableViewConstants.COLUMN_NAMES[index.intValue()];

				entry.setAttribute(attribute);
				// Passing null properties refreshes every label of the row.
				tableViewer.update(entry, null);
			}else if (getColumnIndex(property) == SORT_ORDER_INDEX && element instanceof Item){
				//Sort Order
				TableItem tableItem = (TableItem) element;
				SortOrder entry = (SortOrder) tableItem.getData();

				Integer index = (Integer) value;
				String sortOrder = SORT_ORDER_ARRAY[index.intValue()];

				entry.setSortOrder(sortOrder);
				tableViewer.update(entry, null);
			}
		}

		/**
		 * Find the index for the column
		 *
		 * @param columnName
		 *
		 * @return int
		 */
		private int getColumnIndex(String columnName){
			// Returns -1 when no header matches. An unknown property is then not editable and
			// getValue returns null.
			int columnIndex = -1;

			for (int i = 0; i < tableViewer.getTable().getColumns().length; i++) {

				TableColumn column = tableViewer.getTable().getColumn(i);

				if(column.getText().equals(columnName)){
					columnIndex = i;
					break;
				}
			}
			return columnIndex;
		}
	}

	/**
	 * Serves the list passed in and ignores the input argument. add, remove and replace change
	 * only the list, and the viewer shows the change after a refresh.
	 */
	class TableContentProvider implements IStructuredContentProvider{

		private ArrayList model = null;

		public TableContentProvider(ArrayList model){
			this.model = model;
		}

		/**
		 * Adds an entry to the model
		 *
		 * @param entry SortOrder
		 */
		public void add(SortOrder entry){
			model.add(entry);
		}

		/**
		 * Removes the entry from the model
		 *
		 * @param entry SortOrder
		 */
		public void remove(SortOrder entry){
			model.remove(entry);
		}

		/**
		 * Replace the entry in the model
		 *
		 * @param index int
		 * @param entry SortOrder
		 */
		private void replace(int index, SortOrder entry){
			model.set(index, entry);
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement){
			return model.toArray();
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput){
		}
		
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose(){
		}
	}

	/**
	 * Text only. No column has an image.
	 */
	class TableLabelProvider implements ITableLabelProvider{

		private ArrayList listeners;

		public TableLabelProvider(){
			listeners = new ArrayList();
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
		 */
		public String getColumnText(Object element, int columnIndex) {
			String text = ""; //$NON-NLS-1$
			SortOrder entry = (SortOrder) element;

			// Case numbers follow SORT_INDEX, ATTRIBUTE_INDEX and SORT_ORDER_INDEX. Any other
			// column gets "".
			switch (columnIndex) {
			case 0:
				text = entry.getSortIndex();
				break;
			case 1:
				text = entry.getAttribute();
				break;
			case 2:
				text = entry.getSortOrder();
				break;
			}
			return text;
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
		 */
		public boolean isLabelProperty(Object element, String property) {
			// Updates that name specific properties do not relabel. modify passes null properties,
			// which always relabels.
			return false;
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
		 */
		public void addListener(ILabelProviderListener listener){
			listeners.add(listener);
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
		 */
		public void removeListener(ILabelProviderListener listener){
			listeners.remove(listener);
		}
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
		 */
		public void dispose(){
		}
	}

	/**
	 * The Class SortOrder
	 *
	 */
	class SortOrder {

		private String sortIndex = ""; //$NON-NLS-1$

		private String attribute = ""; //$NON-NLS-1$

		private String sortOrder = ""; //$NON-NLS-1$

		private int row = 0;

		public SortOrder(){
			
		}

		/**
		 * Returns the attribute
		 *
		 * @return String
		 */
		public String getAttribute(){
			return attribute;

		}

		/**
		 * Sets the attribute
		 *
		 * @param attribute String
		 */
		public void setAttribute(String attribute){
			this.attribute = attribute;
		}

		/**
		 * Returns the sort value
		 *
		 * @return String
		 */
		public String getSortIndex(){
			return sortIndex;
		}

		/**
		 * Sets the sort index.
		 *
		 */
		public void setSortIndex(String sortIndex){
			this.sortIndex = sortIndex;
		}
		/**
		 * Returns the sort order
		 *
		 * @return String
		 */
		public String getSortOrder(){
			return sortOrder;
		}

		/**
		 * Sets the sort order
		 *
		 * @param sortOrder String
		 */
		public void setSortOrder(String sortOrder){
			this.sortOrder = sortOrder;
		}

		/**
		 * @return the row
		 */
		public int getRow() {
			return row;
		}
		/**
		 * @param row the row to set
		 */
		public void setRow(int row) {
			this.row = row;
		}
	}
}
