/*
 * Finds the treatment custom variable list columns by name in the wrapped table's column list,
 * stores their positions, and reads string cells from a row by those positions. initialize fills
 * the indexes, and getListId and getDisplayValue then index into a row's cell list with them.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.analytics.ph.common.jaxb.TableDataType;
import com.ralnoro.analytics.ph.common.jaxb.TableType;

import java.util.List;

public class RDMTreatmentCustomVariableListTable extends RDMTable {

	/**
	 * Each index stays 0 when its named column is absent, so lookups then read the first cell.
	 */
	private int _listIdColumnIndex;
	private int _orderColumnIndex;
	private int _varInfoIdColumnIndex;
	private int _displayValueColumnIndex;
	private int _listValueColumnIndex;

	public RDMTreatmentCustomVariableListTable(TableType table)
	{
		super(table);
	}

	@Override
	protected void initialize()
	{
		// With no table, every index stays 0.
		if (this.getTable() != null)
		{
			List<TableColumnType> columns = this.getTable().getColumn();
			TableColumnType column = null;

			for (int i=0; i<columns.size(); i++)
			{
				column = columns.get(i);

				// Names must match exactly; if a name repeats, the last position wins. Example:
				// columns [ORDER, LIST_ID] give order index 0 and list id index 1.
				if (column.getName().equals("LIST_ID"))
				{
					this.setListIdColumnIndex(i);
				}

				if (column.getName().equals("ORDER"))
				{
					this.setOrderColumnIndex(i);
				}

				if (column.getName().equals("VAR_ID"))
				{
					this.setVarInfoIdColumnIndex(i);
				}

				if (column.getName().equals("DISPLAY_VALUE"))
				{
					this.setDisplayValueColumnIndex(i);
				}

				if (column.getName().equals("LIST_VALUE"))
				{
					this.setListValueColumnIndex(i);
				}
			}
		}
	}

	public int getListIdColumnIndex() {
		return _listIdColumnIndex;
	}

	private void setListIdColumnIndex(int columnIndex) {
		_listIdColumnIndex = columnIndex;
	}

	public int getOrderColumnIndex() {
		return _orderColumnIndex;
	}

	private void setOrderColumnIndex(int columnIndex) {
		_orderColumnIndex = columnIndex;
	}

	public int getVarInfoIdColumnIndex() {
		return _varInfoIdColumnIndex;
	}

	private void setVarInfoIdColumnIndex(int columnIndex) {
		_varInfoIdColumnIndex = columnIndex;
	}

	public int getDisplayValueColumnIndex() {
		return _displayValueColumnIndex;
	}

	private void setDisplayValueColumnIndex(int columnIndex) {
		_displayValueColumnIndex = columnIndex;
	}

	public int getListValueColumnIndex() {
		return _listValueColumnIndex;
	}

	private void setListValueColumnIndex(int columnIndex) {
		_listValueColumnIndex = columnIndex;
	}

	public String getListId(List<TableDataType> tableDataTypes)
	{
		// Expects the row's cells in table column order; the cell at that index must hold a string
		// value.
		TableDataType tableDataType = tableDataTypes.get(this.getListIdColumnIndex());

		return( tableDataType.getString().getVal() );
	}

	public String getDisplayValue(List<TableDataType> tableDataTypes)
	{
		// Reads the display value the same way, from the DISPLAY_VALUE position.
		TableDataType tableDataType = tableDataTypes.get(this.getDisplayValueColumnIndex());

		return( tableDataType.getString().getVal() );
	}
}
