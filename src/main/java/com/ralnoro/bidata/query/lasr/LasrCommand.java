package com.ralnoro.bidata.query.lasr;

/**
 * The server actions whose results a high-cardinality query scores: the summary of the measures
 * and the count of distinct values.
 */
public enum LasrCommand
{
	SUMMARY,
	COUNT_DISTINCT
}
