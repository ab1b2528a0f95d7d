/*
 * Defines SILKDataAction types, with CHART at ordinal 0. Because getStringResource returns null,
 * no localized text is resolved for its key.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

public class SILKDataActionType extends EnumeratedType
{
	private static final long serialVersionUID = 16576L;
	
	public final static SILKDataActionType CHART = new SILKDataActionType(0, "SILKDataActionType.CHART.txt");

	public SILKDataActionType(int ord, String strRep)
	{
		super(ord, strRep);
	}
	
	@Override
	protected String getStringResource(String rbKey, Locale locale)
	{
		return null;
	}

}
