package com.ralnoro.bidata.query.dataitem;

/**
 * The number of bins (distinct values) that the application asks a category data item to be
 * grouped into.
 */
public interface DataItemCardinalityInterface
{
	String getDataItemIdentifier();

	int getDesiredCardinality();
}
