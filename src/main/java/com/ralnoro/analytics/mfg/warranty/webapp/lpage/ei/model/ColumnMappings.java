/*
 * Holds the visible column names together with a map from view column index to data column index.
 * Both lookup overloads return -1 for any index the map lacks, so an absent key 3 gives -1 instead
 * of null.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model;

import java.util.HashMap;

public class ColumnMappings {
	private String[] columnNames;	
	private HashMap mappedIndexes;
	
	public ColumnMappings(final String[] visibleColumnNames, final HashMap  mappedColumnIndexes){
		columnNames = visibleColumnNames;
		mappedIndexes = mappedColumnIndexes;		
	}
	
	public String[] getColumnNames(){
		return columnNames;
	}
	
	public Integer getDataColumnIndex(Integer viewColumnIndex){		
		Integer	value = (Integer) mappedIndexes.get(viewColumnIndex);
		if(value == null){
			value = new Integer(-1);
		}
		return value;
	}
	
	public int getDataColumnIndex(int viewColumnIndex){
		Integer key = new Integer(viewColumnIndex);
		Integer value = this.getDataColumnIndex(key);
		return value.intValue();
	}

}
