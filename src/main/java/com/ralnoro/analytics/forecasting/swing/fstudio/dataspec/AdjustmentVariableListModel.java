package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table with one AdjustmentVariableAdapter per row, showing its name, its adjusted
 * variables and its description.
 */
public class AdjustmentVariableListModel extends AbstractTableModel {
	private ArrayList list = new ArrayList();

	private static final int ADJUSTING = 0;
	private static final int ADJUSTS = 1;
	private static final int DESCRIPTION = 2;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.resources");
	/**
	 * The array is static, so every constructor rewrites the same shared array.
	 */
	private static final String[] columnNames = new String[3];

	public AdjustmentVariableListModel()
	{
		columnNames[ADJUSTING] = rb.getString("AdjustmentVariableListModel.adjusting.txt");
		columnNames[ADJUSTS] = rb.getString("AdjustmentVariableListModel.adjusts.txt");
		columnNames[DESCRIPTION] = rb.getString("AdjustmentVariableListModel.description.txt");
	}
	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return list.size();
	}
	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnNames.length;
	}
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int col) {
		return String.class;
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		Object obj = null;
		// With no rows, every cell is null.
		if (getRowCount() > 0) {
			AdjustmentVariableAdapter ava = (AdjustmentVariableAdapter)list.get(row);
			if (ava != null) {
				if (ADJUSTING == col)	{
					// toString gives the trimmed variable name.
					obj = ava.toString();
				}
				else if (ADJUSTS == col) {
					String [] adjusts = ava.getAdjustedVariables();
					if (adjusts != null) {
						String adjustStr = "";
						int adjustLength = adjusts.length;
						for (int i=0; i < adjustLength; i++)
						{
							// Names are joined with commas and no spaces, so {"A","B","C"} becomes
							// "A,B,C". A null array leaves the cell null.
							if (i != (adjustLength-1))
								adjustStr = adjustStr + adjusts[i]+",";
							else
								adjustStr = adjustStr + adjusts[i];
						}
						obj = adjustStr;
					}
				}
				else if (DESCRIPTION == col)
					obj = ava.getDescription();
			}
		}
		return obj;
	}

	/**
	 * Adds the values to the model
	 * @param values
	 */
	public void addAll(Object[] values) {
		// Skips nulls and any element already present by equals. One data-changed event fires even
		// if nothing was added. A null array fires nothing.
		if (values != null) {
			int len = values.length;
			for (int i = 0; i < len; i++) {
				Object obj = values[i];
				if (obj != null) {
					if (!list.contains(obj))
						list.add(obj);
				}
			}
			fireTableDataChanged();
		}
	}
	/**
	 * <p>
	 * Appends the specified element to the end of this List.
	 * </p>
	 * @param obj the element to be appended.
	 */
	public void addElement(Object obj) {
		// A duplicate is ignored and fires no event.
		if (!list.contains(obj)) {
			int index = list.size();
			list.add(obj);
			fireTableRowsInserted(index, index);
		}
	}
	/**
	 * <p>
	 * Returns true if this list contains the specified element.
	 * </p>
	 * @param elem element whose presence in this List is to be tested.
	 * @return true if the specified element is present.
	 */
	public boolean contains(Object elem) {

		return list.contains(elem);
	}
	/**
	 * <p>
	 * Returns the element at the specified position in this List.
	 * </p>
	 * @param index - index of element to return.
	 * @return the element at the specified position in this list.
	 */
	public Object getElement(int index) {
		return list.get(index);
	}
	/**
	 * <p>
	 * Returns the number of elements in this list.  If this list contains more
	 * than Integer.MAX_VALUE elements, returns Integer.MAX_VALUE.
	 * </p>
	 * @return the number of elements in this list.
	 */
	public int getSize() {
		return list.size();
	}

	/**
	 * 
	 * <p>
	 * Returns true if this list contains no elements.
	 * </p>
	 * @return true if this list contains no elements.
	 */
	public boolean isEmpty() {
		return list.isEmpty();
	}

	/**
	 * <p>
	 * Removes the element at the specified position in this list.
	 * </p>
	 * @param index - the index of the element to removed.
	 * @return the element that was removed from the list
	 */
	public Object remove(int index) {
		Object obj = list.remove(index);
		fireTableRowsDeleted(index,index);
		return obj;
	}

	/**
	 * <p>
	 * Removes the specified element in this list.
	 * </p>
	 * @param obj the specified element
	 */
	public void remove(Object obj) {
		// The index is taken before removal because the row event needs it.
		int index = list.indexOf(obj);
		list.remove(obj);
		if (index >= 0)
			fireTableRowsDeleted(index,index);
	}

	/**
	 * <p>
	 * Replaces the element at the specified position in this list with the specified element.
	 * </p>
	 * @param index - index of element to replace.
	 * @param element - element to be stored at the specified position.
	 */
	public void setElement(int index, Object element) {
		// No duplicate check is made here.
		list.set(index, element);
		fireTableRowsUpdated(index, index);
	}
	/**
	 * <p>
	 * Returns an array containing all of the elements in this list in
	 * proper sequence (from first to last element).
	 * </p>
	 * <p>
	 * The returned array will be "safe" in that no references to it are
	 * maintained by this list.  (In other words, this method must allocate
	 * a new array).  The caller is thus free to modify the returned array.
	 * </p>
	 * <p>This method acts as bridge between array-based and collection-based
	 * APIs.
	 * </p>
	 * @return an array containing all of the elements in this list in proper
	 * sequence (from first to last element).
	 */
	public Object[] toArray() {
		return list.toArray();
	}

	/**
	 * One data-changed event is fired here.
	 */
	public void clear() {
		list.clear();
		fireTableDataChanged();
	}
}
