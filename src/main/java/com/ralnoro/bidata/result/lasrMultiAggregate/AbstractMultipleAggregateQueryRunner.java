/*
 * Combines several results into one, deciding per column whether each is exposed as is or wrapped
 * in HiddenColumnInfo. buildColumnIndexMapForValidColumns must run after _listOfResults is filled,
 * or getColumnInfo returns InvalidColumnInfo for every index. Totals are reported if any result
 * has them.
 */
package com.ralnoro.bidata.result.lasrMultiAggregate;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.HiddenColumnInfo;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.result.postAggregate.AbstractMultipleSingleResultsCombinedToOne;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractMultipleAggregateQueryRunner extends AbstractMultipleSingleResultsCombinedToOne {

	public AbstractMultipleAggregateQueryRunner(QueryProperties queryProperties) {
		super(queryProperties);
	}
	
	/**
	 * Keyed by column index; it holds either the first result's column info or a hidden wrapper of
	 * it, filled by buildColumnIndexMapForValidColumns.
	 */
	protected Map<Integer, ColumnInfoInterface> _exposedColumnToColumnInfoInterface = new HashMap<Integer, ColumnInfoInterface>();

	/**
	 * Column count and infos come from the first result, while every result is probed at the same
	 * index; with no results the map stays empty.
	 */
	protected void buildColumnIndexMapForValidColumns() {
		int columnCount = 0;
		if (_listOfResults.size() > 0) {
			columnCount = _listOfResults.get(0).getColumnCount();

			boolean intializedSomething = false;
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				ColumnInfoInterface columnInfo = _listOfResults.get(0).getColumnInfo(columnIndex);
				boolean columnHasData = false;
				for (int resultIndex = 0; resultIndex < _listOfResults.size(); resultIndex++) {
					InternalResultInterface currentResult = _listOfResults.get(resultIndex);
					// Results with no rows are skipped, so a column visible only in empty results
					// is hidden.
					if (currentResult.getTotalRowCount() > 0) {
						ColumnInfoInterface testColumnInfo = currentResult.getColumnInfo(columnIndex);
						if (!testColumnInfo.isRolledUpColumn()) {
							columnHasData = true;
						}
					}
				}
				if (columnHasData) {
					intializedSomething = true;
					_exposedColumnToColumnInfoInterface.put(columnIndex, columnInfo);
				} else {
					_exposedColumnToColumnInfoInterface.put(columnIndex, new HiddenColumnInfo(columnInfo));
				}
			}

			// If every column would be hidden, all first-result infos overwrite the hidden
			// wrappers.
			if (!intializedSomething) {// don't just not return anything, at
										// least show something
				for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
					ColumnInfoInterface columnInfo = _listOfResults.get(0).getColumnInfo(columnIndex);
					_exposedColumnToColumnInfoInterface.put(columnIndex, columnInfo);
				}
			}
		}
	}
	
	@Override
	public ColumnInfoInterface getColumnInfo(int columnIndex) {
		ColumnInfoInterface columnInfo = _exposedColumnToColumnInfoInterface.get(columnIndex);
		// Indexes never mapped, such as out-of-range ones, yield an InvalidColumnInfo instead of
		// null.
		if (columnInfo == null) {
			columnInfo = new InvalidColumnInfo();
		}
		return columnInfo;
	}

	@Override
	public boolean totalsExist() {
		boolean totalsExist = false;

		for (InternalResultInterface resultInterface : _listOfResults) {
			totalsExist |= resultInterface.totalsExist();
		}

		return totalsExist;
	}

}
