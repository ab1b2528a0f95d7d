/*
 * Lets callers look up a data item's name and its level name by index.
 */
package com.ralnoro.bidata.tablemodel;

public interface DataItemNameProvider
{
	public String getDataItemName (int dataItemIndex);
	public String getLevelName (int dataItemIndex);
	
}
