/*
 * Finds the range of result columns that belong to one data item identifier. The constructor scans
 * all columns once: a column in a hierarchy matches on its level name or its hierarchy name, and a
 * column outside a hierarchy matches on its own name. The range runs from the first matching
 * column to the last, so non-matching columns between them are inside it too. For example, matches
 * at columns 2, 3 and 5 give start 2, end 5 and four available columns. If nothing matches,
 * wasFound is false and both bounds stay 0.
 */
package com.ralnoro.bidata.result;

import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.util.EqualsUtil;

public class DataItemInfo{

	private int _startColumn = 0;
	private int _endColumn = 0;
	private boolean _found = false;
	
	
	public DataItemInfo(String dataItemIdentifier, InternalResultInterface internalResultInterface) {
		boolean startFound = false;
		int columnCount = 0;
		columnCount = internalResultInterface.getColumnCount();
		
		for (int i = 0; i < columnCount; i++) {
			ColumnInfoInterface columnInfo = null;
			columnInfo = internalResultInterface.getColumnInfo(i);
			// Columns with no info are skipped and never match.
			if (columnInfo != null) {
				Hierarchy hierarchy = columnInfo.getHierarchy();
				if (hierarchy != null) {
					String levelName = columnInfo.getLevelName();
					if (EqualsUtil.areEquals(dataItemIdentifier, levelName)) {
						//levels under hierarchies must match on name first and then grab all 
						if (! startFound){
							startFound = true;
							_found = true;
							_startColumn = i;
							_endColumn = i;
						} else {
							_endColumn = i;
						} 
					} else if (EqualsUtil.areEquals(dataItemIdentifier, hierarchy.getName())) {
						//otherwise match on the hierarchy name
						if (! startFound){
							startFound = true;
							_found = true;
							_startColumn = i;
							_endColumn = i;
						} else {
							_endColumn = i;
						} 
					}
				} else {
					if (EqualsUtil.areEquals(dataItemIdentifier, columnInfo.getName())) {
						//columns outside a hierarchy match on name
						if (! startFound){
							startFound = true;
							_startColumn = i;
							_endColumn = i;
						} else {
							_endColumn = i;
						} 
					} 
				}
			}
		}
		
		// Marks the item found for any kind of match, including columns outside a hierarchy, whose
		// branch does not set _found itself.
		if (startFound){
			_found = true;
		}
	}
	
	public boolean wasFound(){
		return _found;
	}
	
	public int getStartColumn(){
		return _startColumn;
	}
	
	public int getEndColumn(){
		return _endColumn;
	}
	
	public int getAvailableColumns(){
		// A single matching column gives 1, because both bounds are inclusive; an item that was
		// not found gives 0, not 1.
		int result = 0;
		if (_found){
			result = _endColumn - _startColumn + 1;
		}
		return result;
	}
	
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		if (_found){
			stringBuilder.append("columns:");
			stringBuilder.append(_startColumn);
			stringBuilder.append(" to ");
			stringBuilder.append(_endColumn);
		} else {
			stringBuilder.append("not found");
		}
		return stringBuilder.toString();
	}
	
}
