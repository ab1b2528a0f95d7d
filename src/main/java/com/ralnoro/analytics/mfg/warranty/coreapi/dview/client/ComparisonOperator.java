package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Used in boolean searches for Filters
 */
class ComparisonOperator extends EnumeratedType
{
	private static final long serialVersionUID = 16448L;
	
    static final ComparisonOperator EQ = new ComparisonOperator( 1, "EQ" );
    static final ComparisonOperator NE = new ComparisonOperator( 2, "NE" );
    static final ComparisonOperator LT = new ComparisonOperator( 3, "LT" );
    static final ComparisonOperator GT = new ComparisonOperator( 4, "GT" );
    static final ComparisonOperator LTE = new ComparisonOperator( 5, "LTE" );
    static final ComparisonOperator GTE = new ComparisonOperator( 6, "GTE" );
	/**
	 * Every operator must be listed here for byXMLName to find it; the order does not matter,
	 * since the search compares names.
	 */
	private static final ComparisonOperator[] ALL =  { EQ, NE, LT, GT, LTE, GTE };
	
	/**
	 * Given the XML Name, find the corresponding ComparisonOperator
	 * 
	 * @param xml is the XML Name
	 */
	static ComparisonOperator byXMLName(String xml)
	{
		int nOps = ALL.length;
		for (int i = 0; i < nOps; i++)
			if (ALL[i].getStringRep().equals(xml))
				return ALL[i];
		
		// Null for unmatched or null names; the match is case-sensitive, so "lte" gives null.
		return null;
	}
	
	ComparisonOperator(int ord, String xml)
	{
		super(ord, xml);
	}

	@Override
	protected String getStringResource(String rbKey, Locale locale)
	{
		//	This is not needed for our uses
		return null;
	}
}
