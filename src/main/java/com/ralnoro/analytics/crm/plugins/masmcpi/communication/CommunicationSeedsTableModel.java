/*
 * Backs a one-column table whose rows are objects held in the inherited tableData; reads return
 * the stored row object, and edits replace it only when given a SeedListDO, then fire a row
 * update.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.communication;

import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.ColumnData;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTableModel;

import javax.swing.JLabel;

/**
 * The seed lists of a communication: one column, each row the SeedListDO itself.
 */
class CommunicationSeedsTableModel extends MutableTableModel {

	static final ColumnData COLUMN = new ColumnData("Communication.Table.SeedList.txt", 150, JLabel.LEFT);

	public CommunicationSeedsTableModel(Class rowType) {
		super(rowType);
	}

	public int getColumnCount() {
		return 1;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// Rows out of range, or any column but 0, give an empty string instead of throwing.
		if (rowIndex >= 0 && rowIndex < getRowCount() && columnIndex == 0) {
			return tableData.elementAt(rowIndex);
		}
		return "";
	}

	/** A seed list chosen for the row takes its place. */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Null and non-SeedListDO values, such as text from a plain editor, are ignored and leave
		// the row unchanged.
		if (rowIndex >= 0 && rowIndex < getRowCount() && aValue instanceof SeedListDO) {
			tableData.setElementAt(aValue, rowIndex);
			fireTableRowsUpdated(rowIndex, rowIndex);
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

	/**
	 * Every column index gets the same resource title.
	 */
	public String getColumnName(int column) {
		return SMCResources.getString(COLUMN.title);
	}
}
