package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * The <code>TableDataDO</code> object holds the rows of a table, each row being a list of column values.
 */
public class TableDataDO extends BaseDO {
	/**
	 * Values read by a row limit start counting at one for each row taken. With maxCount 3, rows 1
	 * to 3 are kept, and the fourth row the cursor reaches is dropped.
	 */
	private static final long serialVersionUID = 1L;

	public static int MAXIMUM_ROW_COUNT_FOR_REPORT = 5000;

	private List _data;

	public TableDataDO(List data) {
		// The list is stored as given, not copied, so later changes to it show through.
		_data = data;
	}

	public TableDataDO(ResultSet rs, int maxCount) throws SQLException {
		setupData(rs, maxCount);
	}

	public void setupData(ResultSet rs, int maxCount) throws SQLException {
		_data = new ArrayList(100);

		try {
			ResultSetMetaData metaData = rs.getMetaData();

			Double xValue;
			double valueD;
			int rowCount = 0;
			int numCols = metaData.getColumnCount();

			// next() runs before the count check, so the cursor moves once past the last kept row.
			// A maxCount of zero or less keeps no rows.
			while (rs.next() && rowCount++ < maxCount) {
				List rowData = new ArrayList();
				for (int i = 1; i <= numCols; i++) {
					int colType = metaData.getColumnType(i);
					if (colType == Types.VARCHAR || colType == Types.CHAR) {
						// Character columns are kept as String and every other column as Double,
						// so getValue callers must check the type.
						rowData.add(rs.getString(i));
					} else if (colType == Types.DATE || colType == Types.TIME || colType == Types.TIMESTAMP) {
						// a zero date/time value is stored as missing (NaN)
						valueD = rs.getDouble(i);
						if (valueD == 0 || valueD == 0) {
							xValue = new Double(Double.NaN);
							rowData.add(xValue);
						} else {
							rowData.add(new Double(rs.getDouble(i)));
						}
					} else {
						rowData.add(new Double(rs.getDouble(i)));
					}
				}
				_data.add(rowData);
			}
		} finally {
			// The passed ResultSet is always closed here, even when reading fails.
			rs.close();
		}
	}

	public int getNumColumns() {
		int rval = 0;
		if (_data.size() > 0) {
			// The column count comes from the first row. It is 0 when there are no rows.
			rval = ((List) _data.get(0)).size();
		}
		return rval;
	}

	public int getNumRows() {
		return _data.size();
	}

	public Object getValue(int row, int col) {
		// Row and column are zero-based, unlike the one-based JDBC columns they came from.
		return ((List) _data.get(row)).get(col);
	}

	/**
	 * Puts the columns of every row in another order: column i becomes the column that was at
	 * position order.get(i). A null order leaves the data as it is.
	 */
	public void reorderData(List<Integer> order) {
		if (order == null) {
			return;
		}
		for (int r = 0; r < _data.size(); r++) {
			List row = (List) _data.get(r);
			List reordered = new ArrayList(order.size());
			for (Integer from : order) {
				reordered.add(row.get(from.intValue()));
			}
			_data.set(r, reordered);
		}
	}

}
