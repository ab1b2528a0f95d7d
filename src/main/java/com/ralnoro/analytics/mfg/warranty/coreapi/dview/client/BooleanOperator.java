package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Operator used in boolean searches for Filters
 */
class BooleanOperator extends EnumeratedType
{
	private static final long serialVersionUID = 16448L;
	
	static final BooleanOperator AND = new BooleanOperator( 1, "AND" );
	static final BooleanOperator OR = new BooleanOperator( 2, "OR" );
	/**
	 * Every operator must be listed here, or byXMLName will never find it.
	 */
	private static final BooleanOperator[] ALL =  { AND, OR };
	
	/**
	 * Given the XML Name, find the corresponding BooleanOperator
	 * 
	 * @param xml is the XML Name
	 */
	static BooleanOperator byXMLName(String xml)
	{
		int nOps = ALL.length;
		for (int i = 0; i < nOps; i++)
			if (ALL[i].getStringRep().equals(xml))
				return ALL[i];
		
		// Unknown or null names give null; the match is exact and case-sensitive, so "and" finds
		// nothing.
		return null;
	}
	
	public BooleanOperator(int ord, String xml)
	{
		super(ord, xml);
	}

	@Override
	protected String getStringResource(String rbKey, Locale locale)
	{
		// Not needed
		return null;
	}
}
