package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.AppResources;

import java.util.List;

/**
 * When visible, the last row is a synthetic total row: getRowCount adds one and getValueAt answers
 * it with column totals. For example, 3 data rows give a row count of 4, with the total row at
 * index 3.
 */
public abstract class TotalRowTableModel extends MutableTableModel {

	private boolean _totalRowVisible = true;	// True if total row is to be displayed.
	private int[] _totalColumns = new int[0];	// Model indices of columns for which
						// totals will be displayed.
	private double[] _totals;					// Totals for the computed columns.


	/**
	 * Creates a default table model which supports total row features.
	 * By default, the total row is visible.
	 * 
	 * @param	colNames		Array of column names.
	 * @param	totalColumns	Array of model column indices which are to be
	 * 							totaled in the table.
	 */
	public TotalRowTableModel(String[] colNames, int[] totalColumns)
	{
		super(colNames);
		_totalColumns = totalColumns;
		computeTotals();
	}

	/**
	 * Creates a default table model which supports total row features.
	 * By default, the total row is visible.
	 * 
	 * @param	colNames		Array of column names.
	 * @param	rowData			A List of rows, where each row is represented
	 * 							by an array of Objects.
	 * @param	totalColumns	Array of model column indices which are to be
	 * 							totaled in the table.
	 */
	public TotalRowTableModel(String[] colNames, List rowData, int[] totalColumns)
	{
		super(colNames, rowData);
		_totalColumns = totalColumns;
		computeTotals();
	}

	/**
	 * Sets whether the total row should be visible.
	 * <p>
	 * By default this property is true.
	 * 
	 * @param	visible		If true, the total row is visible.
	 */
	public void setTotalRowVisible(boolean visible)
	{
		_totalRowVisible = visible;
	}

	/**
	 * Returns true if the total row is being displayed.
	 * 
	 * @return	Returns true if the total row is being displayed.
	 */
	public boolean isTotalRowVisible()
	{
		return _totalRowVisible;
	}

	/**
	 * Returns true if the given model row is the total row.
	 * 
	 * @param	row		Model row index.
	 * 
	 * @return True if the given model row is the total row.
	 */
	public boolean isTotalRow(int row)
	{
		if (isTotalRowVisible())
		{
			// Takes a model row index. Always false while the total row is hidden.
			return row == getRowCount() - 1;
		}
		else
        {
            return false;
        }
	}

	/**
	 * Called to notify the table that the data has changed
	 * and thus the table totals need to be recomputed.
	 */
	public void refreshTotals()
	{
		computeTotals();
		if (isTotalRowVisible())
		{
			int totalRow = getRowCount() - 1;
			// Only the total row is reported as changed; changes to data rows must be fired
			// separately.
			fireTableRowsUpdated(totalRow, totalRow);
		}
	}

	//
	// ****************** TableModel INTERFACE IMPLEMENTATION ********************
	//

	public int getRowCount()
	{
		if (_totalRowVisible)
		{
			return super.getRowCount() + 1;
		}
		else
        {
            return super.getRowCount();
        }
	}

	public Object getValueAt(int row, int column)
	{
		if (isTotalRow(row))
		{
			return getColumnTotal(column);
		}
		else
        {
            return super.getValueAt(row, column);
        }
	}

	//
	// ******************************* HELPER METHODS *****************************
	//

	/**
	 * Returns a total formatted for the specified column.
	 * 
	 * @param	column	The column to return the total for in
	 * 					the model's view coordinate.
	 * 
	 * @return	A total formatted for the specified column, or null.
	 */
	protected Object getColumnTotal(int column)
	{
		Object rval = null;

		// The label column is checked first, so column 0 shows the label even if it is listed in
		// totalColumns.
		if (isTotalLabelColumn(column))
		{
			rval = getTotalLabel();
		}
		else if (isTotalColumn(column))
		{
			double total = getRawColumnTotal(column);

			Class colClass = getColumnClass(column);
			if (colClass == Double.class)
			{
				// Any negative total, including the -1.0 marker, is shown as null.
				rval = (total >= 0.0) ? new Double(total) : null;
			}
			else if (colClass == Integer.class)
			{
				// Integer and Long totals are truncated, so 7.9 shows as 7.
				rval = (total >= 0.0) ? new Integer((int)total) : null;
			}
			else if (colClass == Long.class)
			{
				rval = (total >= 0.0) ? new Long((long)total) : null;
			}
			else
            {
                // Only Double, Integer and Long columns can be totaled; getColumnClass must report
                // one of these.
                throw new IllegalStateException("Class type " + colClass.getName() +
                    "is not supported for totals.  Did you implement getColumnClass(int)?");
            }
		}

		return rval;
	}

	/**
	 * Returns true if the given column is the total label column.
	 * By default, column 0 is considered the total label column.
	 * 
	 * @return	Returns true if the given column is the total label column;
	 * 			otherwise, false.
	 */
	protected boolean isTotalLabelColumn(int column)
	{
		return column == 0;
	}

	/**
	 * Returns true if the given column is a total column.
	 * 
	 * @param	column		Column index in the model's view coordinates.
	 * 
	 * @return	Returns true if the given column is a total column.
	 */
	protected boolean isTotalColumn(int column)
	{
		for (int i = 0; i < _totalColumns.length; i++)
		{
			if (column == _totalColumns[i])
            {
                return true;
            }
		}
		return false;
	}

	/**
	 * Returns the text to be used as the total label.
	 * 
	 * @return	Returns the text to be used as the total label.
	 */
	protected String getTotalLabel()
	{
		return AppResources.getResource("TotalRowTableModel.totalValue.txt");
	}

	/**
	 * Returns the raw total computed for the specified column.
	 * <p>
	 * This method does not support total column translation or formatting.
	 * 
	 * @param	column	The column to return the total for in
	 * 					the model's view coordinate.
	 * 
	 * @return	The raw total.
	 * 
	 * @throws	IllegalArgumentException	If the given column is not being totaled.
	 */
	protected double getRawColumnTotal(int column)
	{
		for (int i = 0; i < _totalColumns.length; i++)
		{
			if (column == _totalColumns[i])
            {
                return _totals[i];
            }
		}
		// Only columns listed in totalColumns have a total.
		throw new IllegalArgumentException("The given column index is not being totaled.");
	}

	private void computeTotals()
	{
		// Allocated once, sized from the totalColumns given at construction.
		if (_totals == null)
        {
            _totals = new double[_totalColumns.length];
        }

		// While the row is hidden, totals are not recomputed. After setTotalRowVisible(true), call
		// refreshTotals, since the setter neither recomputes nor fires events.
		if (!isTotalRowVisible())
        {
            return;
        }

		// -1.0 marks a column with no numeric values yet
		for (int i = 0; i < _totals.length; i++)
        {
            _totals[i] = -1.0;
        }
		// The row count includes the total row here, so the loop stops one short and reads data
		// rows only.
		int totalRow = getRowCount();
		boolean[] seen = new boolean[_totals.length];
		for (int row = 0; row < totalRow - 1; row++)
		{
			for (int i = 0; i < _totalColumns.length; i++)
			{
				Object value = getValueAt(row, _totalColumns[i]);
				// Null and non-numeric cells are skipped. A column with no numbers keeps the -1.0
				// marker.
				if (value instanceof Number)
				{
					if (!seen[i])
                    {
                        seen[i] = true;
                        _totals[i] = 0.0;
                    }
					_totals[i] += ((Number)value).doubleValue();
				}
			}
		}
	}

}
