package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Enumerated type that specifies the Executive Insight status code for each model.
 * Value Short message
 * ---------
 * 0 - READY - Executive Insight is available.
 * 3 - OUTDATED_DEF - Executive Insight needs to be updated and rerun. 
 * -----------
 *
 *  Extends {@link EnumeratedType}, not thread safe, see note at
 * {@link EnumeratedType}.
 * 
 * @see EnumeratedType
 **/
public class EIStatus extends EnumeratedType
{
	private static final long serialVersionUID = 16448L;

    /**
     * Ordinals follow the status codes in the class comment: 0 for READY, 3 for OUTDATED_DEF. No
     * constant uses 1 or 2.
     */
    public static final EIStatus READY = new EIStatus( 0, "EIStatus.Ready.txt" );
	public static final EIStatus OUTDATED_DEF = new EIStatus(3,"EIStatus.OutdatedDef.txt");

	/**
	 * Constructor
	 *
	 * @see  EnumeratedType
	 * @param aVariable the ordinal value
	 * @param aKey the resource bundle key
	 */
	public EIStatus( int aVariable, String aKey)
	{
		super( aVariable, aKey );
	}

	@Override
	protected String getStringResource(String rbKey, Locale locale)
	{
		return RB.getStringResource(rbKey, locale);
	}


}
