/*
 * Adapts one column's metadata for a search form. It gives a label, the column index, and the
 * column's search options as localized names and ordinal ids. The options list is captured at
 * construction, and both arrays come from it in the same order.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;

import java.util.List;
import java.util.Locale;

public class TableColumnSearchOption {
	private TableColumnMetadata column;
	private Locale userLocale;
	private List searchOptions;
	
	public TableColumnSearchOption(final TableColumnMetadata column, final Locale userLocale){
		this.column = column;
		this.userLocale = userLocale;
		setSearchOptions();
	}
	
	/**
	 * Captured once, so later changes to the metadata's options are not seen.
	 */
	private void setSearchOptions(){
		this.searchOptions = column.getSearchOptions();
	}
	
	/**
	 * Position i here names the same option as position i in getSearchOptionIds. Both return empty
	 * arrays when the column has no options list.
	 */
	public String[] getSearchOptionNames(){
		if(searchOptions != null){
			int size = searchOptions.size();
			String[] optionNames = new String[size];
			SearchOption option = null;
			for (int index = 0; index < size; index++) {
				option = (SearchOption) searchOptions.get(index);
				optionNames[index] = option.toString(userLocale);
			}
			
			return optionNames;
		}
		
		return new String[0];
	}
	
	public int[] getSearchOptionIds(){
		if(searchOptions != null){
			int size = searchOptions.size();
			int[] optionIds = new int[size];
			SearchOption option = null;
			for (int index = 0; index < size; index++) {
				option = (SearchOption) searchOptions.get(index);
				optionIds[index] = option.getOrdinalValue();
			}
			
			return optionIds;
		}
		return new int[0];
	}
	
	public int getColumnIndex(){
		return column.getColumnIndex();
	}
	
	/**
	 * A null, empty or whitespace-only label falls back to the column name.
	 */
	public String getLabel(){
		String label = column.getLabel();
		if(label == null || label.trim().length() == 0){
			label = column.getName();
		}
		return label;
	}

}
