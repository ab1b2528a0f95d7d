/*
 * Describes the output columns written for a string variable: column 0 holds the variable's own
 * value as character data, and each later column holds one visible linked column as a double.
 * getColumnName turns an output column index into a column name, and getOutputColumnPosition looks
 * that name up among the result's visible columns.
 */
package com.ralnoro.bidata.packager;

import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.ResultInterface;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.util.List;

public class PackageResultStringVariable extends PackageResultVariable {


	private List<String> _linkedColumnIdentifierList = null;
	private ResultInterface _result;
	
	private RomDataDefinition _romDataDefinition;

	public PackageResultStringVariable(ColumnInfoInterface columnInfo, ResultInterface result, RomDataDefinition romDataDefinition) {
		super(columnInfo);
		
		_romDataDefinition = romDataDefinition;
		
		// Linked identifiers are cut down to those visible in the result, so the column count and
		// index mapping cover only columns that are written.
		_linkedColumnIdentifierList = PackageHelper
				.reduceIdentifierListToThoseVisible(columnInfo.getLinkedColumnIdentifierList(), result);
		_result = result;
	}

	public int getOutputColumnCount() {
		int result = 1;

		// For example, two visible linked columns give 1 + 2 = 3 output columns.
		if (_linkedColumnIdentifierList != null) {
			result += _linkedColumnIdentifierList.size();
		}

		return result;
	}

	public String getSortOn() {

		String result = null;

		String sortItem = RomUtil.getSortOnForIdentifier(_reference, _romDataDefinition);
		
		result = sortItem;

		return result;
	}

	public String getDataTypeForColumn(int columnIndex) {
		if (columnIndex == 0) {
			return "character";
		}
		return "double";
	}

	// Like getOutputColumnPosition this gets a column name for a column position
	private String getColumnName(int columnIndex) {
		String result = null;
		if (columnIndex == 0) {
			result = getReference();
		} else {
			// pull out its linked column
			columnIndex--;
			if (columnIndex >= 0) {
				if (columnIndex < _linkedColumnIdentifierList.size()) {
					result = _linkedColumnIdentifierList.get(columnIndex);
				}
			}
		}
		return result;
	}

	public int getOutputColumnPosition(int columnIndex) {
		int columnPosition = 0;
		String columnName = getColumnName(columnIndex);

		if (_result != null) {

			int totalColumnCount = _result.getVisibleColumnCount();

			// We report on all columns in the result (hidden or not)
			for (int testColumnIndex = 0; testColumnIndex < totalColumnCount; testColumnIndex++) {

				ColumnInfoInterface testColumnInfo = _result.getVisibleColumnInfo(testColumnIndex);
				if (testColumnInfo != null) {

					if (EqualsUtil.areEquals(testColumnInfo.getName(), columnName)) {
						return testColumnIndex;
					}
				}
			}
		}

		// The result is 0 when the result is null or no name matches, which is the same position
		// as a real first column.
		return columnPosition;
	}

}
