package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultRow;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

/**
 * Utility methods for table classes
 * 
 *
 */
public class TableUtils
{

	/**
	 * return the value of the named column in the row
	 * 
	 * @param colName	name of the column
	 * 
	 * @return				the value at the column's index within the row
	 */

	public static Object extractValueFromRow(TableMetadata tableMeta,
			String colName, DefaultRow row)
	{
		Object value = null;
		TableColumnMetadata colMeta = tableMeta.getColumnMetadata(colName);
		// An unknown column name throws. A known column with an empty cell returns null.
		if (colMeta == null)
		{
			throw new IllegalArgumentException("No column found for name ["
					+ colName + "]");
		}
		int colIdx = colMeta.getColumnIndex();
		value = row.getColumnValue(colIdx);
		return value;
	}

	public static int extractIntFromRow(TableMetadata tableMeta, String colName,
			DefaultRow row)
	{
		Object value = extractValueFromRow(tableMeta, colName, row);
		if (value == null)
		{
			throw new IllegalArgumentException("No value found for name ["
					+ colName + "]");
		}
		// Numeric cells are expected as Double. intValue truncates toward zero, e.g. 2.9 gives 2
		// and -2.9 gives -2, and clamps values outside the int range.
		if (!(value instanceof Double))
		{
			throw new IllegalArgumentException(
					"Failed to find Double value for name [" + colName + "]");
		}
		return ((Double)value).intValue();
	}
}
