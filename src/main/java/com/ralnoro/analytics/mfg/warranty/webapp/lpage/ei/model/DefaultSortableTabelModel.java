/*
 * Wraps a Swing TableModel and passes every read and write to it, while sorting is done remotely
 * through the TableProxy. A sort resolves a column label to a column name and builds up the shared
 * colSortOrder and sortOrder state. It then sends the order to the proxy and swaps in a freshly
 * built paged model. Listeners are kept in listenerList so setModel can move them to each
 * replacement model and notify them. clearSort tells the proxy to drop its order and resets that
 * state, and subclasses override setModel() to choose which paged model gets built.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.SortDirection;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.PagedTableModel;
import com.ralnoro.table.SortException;
import com.ralnoro.table.SortableInterface;

import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class DefaultSortableTabelModel implements SortableInterface, TableModel {
	
	/**
	 * Comparator obtained from MiscUtil for the locale. getColumnName matches column labels with
	 * it rather than with String.equals.
	 */
	private Comparator collator = null;
	private String[] sortedColumns;
	private int[] sortedDirections;

	private boolean isSortAllowed = true;
	/**
	 * Order number given to the next newly sorted column. It starts at -1 so the first new column
	 * gets 0, and resetSortOrder puts it back to -1.
	 */
	private int sortOrder = -1;
	/**
	 * Shared across sort calls and replaced only by resetSortOrder. isColumnAlreadySorted searches
	 * its columns, and getColumnSortOrder adds to it and sends the same instance to the proxy.
	 */
	private ColumnSortOrder colSortOrder = new ColumnSortOrder();

	protected ColumnMappings columnMappings;
	protected TableModel model;
	protected TableProxy tableProxy;
	protected TableMetadata tableMetadata;
	protected Locale locale;
	/**
	 * Listeners are recorded here as well as on the wrapped model, because setModel replaces that
	 * model and must re-register them on the new one.
	 */
	private final EventListenerList listenerList = new EventListenerList();

	public DefaultSortableTabelModel(TableProxy tableProxy,
			TableModel model, ColumnMappings columnMappings, Locale locale)
			throws RemoteException, WarrantyException {
		this.tableProxy = tableProxy;
		this.model = model;
		this.tableMetadata = this.tableProxy.getTableMetadata();
		this.columnMappings = columnMappings;
		this.locale = locale;
		collator = MiscUtil.getComparator(locale, false);
	}

	protected Comparator getComparator() {
		return collator;
	}

	/**
	 * Returns the stored array itself, or an empty array if sort has never been called.
	 */
	public String[] getSortedColumns() {
		if (sortedColumns != null) {
			return sortedColumns;
		}
		return new String[0];
	}

	public int[] getSortedDirections() {
		if (sortedDirections != null) {
			return sortedDirections;
		}
		return new int[0];
	}

	public boolean isSortAllowed() {
			return isSortAllowed;
	}
	
	public void setSortAllowed(final boolean allowed){
		isSortAllowed = allowed;
	}
	/**
	 * Only element 0 of each array is applied. Null or empty arrays clear the sort instead. Both
	 * arrays are stored afterwards even when the label matched no column.
	 */
	public void sort(String[] columnNames, int[] direction)
			throws SortException {
		if (areArgsValid(columnNames, direction)) {
			sort(columnNames[0], direction[0]);
		} else {
			clearSort();
		}

		sortedColumns = columnNames;
		sortedDirections = direction;
	}

	private void resetSortOrder() {
		colSortOrder = new ColumnSortOrder();
		sortOrder = -1;
	}

	/**
	 * Increments only for a column not yet in colSortOrder, so sorting the same column again keeps
	 * its existing order number.
	 */
	private void incrementSortOrder(String sortColumnName) {
		boolean isColumnAlreadySorted = isColumnAlreadySorted(sortColumnName);
		if (!isColumnAlreadySorted) {
			sortOrder++;
		}
	}

	/**
	 * Checks if the incoming columnMetaData-sortColumn is already sorted or not. If it is
	 * then do not bump sortOrder.
	 */
	private boolean isColumnAlreadySorted(String sortColumnName) {
		boolean isColumnAlreadySorted = false;
		TableColumnMetadata metaData = null;
		List columnMetaData = colSortOrder.getColumns();
		for (int index = 0; index < columnMetaData.size(); index++) {
			metaData = (TableColumnMetadata) columnMetaData.get(index);
			String colName = metaData.getName();
			if (colName != null && colName.equals(sortColumnName)) {
				isColumnAlreadySorted = true;
				break;
			}
		}

		return isColumnAlreadySorted;
	}

	/**
	 * The proxy is cleared first, then the local order state is reset, then the model is rebuilt.
	 * Any failure is printed and rethrown as a SortException.
	 */
	private void clearSort() throws SortException {

		try {
			tableProxy.clearColumnSortOrder();
			resetSortOrder();
			setModel();

		} catch (Exception e) {
			e.printStackTrace();
			throw new SortException(e);
		}
	}

	private boolean areArgsValid(String[] columnNames, int[] direction) {
		boolean isValid = false;
		if (columnNames != null && columnNames.length > 0 && direction != null
				&& direction.length > 0) {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * Worked case: sorting "Region" (new) moves sortOrder from -1 to 0, sorting "Date" moves it to
	 * 1, and sorting "Region" again leaves it at 1 and reuses Region's stored order. A label that
	 * matches no column changes nothing.
	 */
	private void sort(String columnLabel, int direction) throws SortException {
		try {
			String columnName = getColumnName(columnLabel);
	        if (columnName != null){        		
	        	SortDirection sortDirection = getSortDirection(direction);
				// This must run before getSortOrder() is read on the next statement, or a new
				// column would get the previous column's number.
				incrementSortOrder(columnName);

				// This local variable shadows the sortOrder field. It holds the shared
				// colSortOrder instance returned below.
				ColumnSortOrder sortOrder = getColumnSortOrder(columnName,
						sortDirection, getSortOrder());
				tableProxy.applyColumnSortOrder(sortOrder);
				setModel();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new SortException(e);
		}
	}

	protected int getSortOrder() {
		return sortOrder;
	}

	/**
	 * A null argument is ignored. Each tracked listener is moved from the old model to the new one
	 * before the swap, so it keeps receiving the new model's events.
	 */
	protected void setModel(TableModel newOne) {
		if (newOne != null) {
			TableModelListener[] listeners = listenerList
					.getListeners(TableModelListener.class);
			for (int i = 0; i < listeners.length; i++) {
				model.removeTableModelListener(listeners[i]);
				newOne.addTableModelListener(listeners[i]);
			}
			model = null;
			model = newOne;
			// An event built from only a source tells listeners that all row data changed and must
			// be queried again.
			TableModelEvent event = new TableModelEvent(this);
			for (int i = 0; i < listeners.length; i++) {
				listeners[i].tableChanged(event);
			}
		}
	}

	/**
	 * Column metadata indexes run from 1 to the column count. Returns null when no label compares
	 * equal.
	 */
	private String getColumnName(String columnLabel) {
		String columnName = null;
		int colCount = tableMetadata.getColumnCount();
		TableColumnMetadata metadata = null;
		String label = null;

		for (int index = 1; index <= colCount; index++) {
			metadata = tableMetadata.getColumnMetadata(index);
			if (metadata != null) {
				label = metadata.getLabel();
				if (label != null && collator.compare(label, columnLabel) == 0) {
					columnName = metadata.getName();
					break;
				}
			}
		}
		return columnName;
	}

	/**
	 * Only 1 means descending. Any other value, such as 0 or 2, gives ascending.
	 */
	private SortDirection getSortDirection(int direction) {
		SortDirection sortDirection = SortDirection.ASCENDING;
		if (direction == 1) {
			sortDirection = SortDirection.DESCENDING;
		}

		return sortDirection;
	}

	/**
	 * For a column already in colSortOrder, its stored order number replaces the one passed in, so
	 * a re-sort changes only the direction.
	 */
	protected ColumnSortOrder getColumnSortOrder(String column,
			SortDirection direction, int order) throws RemoteException,
			WarrantyException {
		TableColumnMetadata tableColumnMetaData = tableMetadata
				.getColumnMetadata(column);
		int sortOrder = order;
		if (isColumnAlreadySorted(column)) {
			sortOrder = colSortOrder.getSortOrder(tableColumnMetaData);
		}
		colSortOrder.sortOnColumn(tableColumnMetaData, direction, sortOrder);

		return colSortOrder;
	}

	/* delegates TableModel */
	public void addTableModelListener(TableModelListener l) {
		listenerList.add(TableModelListener.class, l);
		model.addTableModelListener(l);
	}

	public Class getColumnClass(int columnIndex) {
		return model.getColumnClass(columnIndex);
	}

	public int getColumnCount() {
		return model.getColumnCount();

	}

	public String getColumnName(int columnIndex) {
		return model.getColumnName(columnIndex);

	}

	public int getRowCount() {
		return model.getRowCount();

	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return model.getValueAt(rowIndex, columnIndex);

	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return model.isCellEditable(rowIndex, columnIndex);

	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		model.setValueAt(value, rowIndex, columnIndex);

	}

	/**
	 * Every column is sortable here. Subclasses narrow this.
	 */
	public boolean isColumnSortable(final String columnName) {
		
		boolean isSortable = true;
		return isSortable;
	}

	/**
	 * getRowCount() reads the current model before it is replaced, so the new model starts with
	 * the old row count.
	 */
	protected void setModel() throws RemoteException, WarrantyException {
		PagedTableModel newOne = new PagedTableModel(tableProxy,
				columnMappings, locale, getRowCount());
		setModel(newOne);
	}

	public void removeTableModelListener(TableModelListener l) {
		listenerList.remove(TableModelListener.class, l);
		model.removeTableModelListener(l);

	}

}
