package com.ralnoro.bidata.util;

import com.ralnoro.bidata.query.BidataConstants;

/**
 * Identifiers that the queries derive from a data item's identifier.
 */
public class IdentifierHelper
{
	private IdentifierHelper()
	{
	}

	/**
	 * The identifier of the count-distinct measure of a category data item: the category's
	 * identifier behind a prefix that no data item identifier has ("_countDistinct_" + identifier).
	 */
	public static String generateCorrespondingCountDistinctIdentifier(String categoryIdentifier)
	{
		return "_" + BidataConstants.COUNT_DISTINCT + "_" + categoryIdentifier;
	}
}
