package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * <CODE>DataRangeMergeType</CODE> represents the property used to claim that 
 * a range of potentially different views should be merged so that the ranges 
 * are the same.
 * <p>
 * All related/candidate analysis result report view instances  should
 * have the same range/axis values so that they can be visually compared.
 * 
 */
public class DataRangeMergeType extends EnumeratedType {
	
	/**
	 * NONE has ordinal 4, not 0. AnalysisView reports NONE when no merge type is set. ALL stands
	 * for merging X, Y and Z together.
	 */
	private static final long serialVersionUID = 0x4040L;
	
	/**
	 * <P><I>(field constant)</I></P>
	 * merge x axis range
	 */
	public static final DataRangeMergeType X = new DataRangeMergeType(0, "x");

	/**
	 * <P><I>(field constant)</I></P>
	 * merge y axis range
	 */
	public static final DataRangeMergeType Y = new DataRangeMergeType(1, "y");
	
	/**
	 * <P><I>(field constant)</I></P>
	 * merge z axis range
	 */
	public static final DataRangeMergeType Z = new DataRangeMergeType(2, "z");
	
	/**
	 * <P><I>(field constant)</I></P>
	 * merge the x, y and z axis ranges
	 */
	public static final DataRangeMergeType ALL = new DataRangeMergeType(3, "all");
	
	/**
	 * <P><I>(field constant)</I></P>
	 * don't merge any range values
	 */
	public static final DataRangeMergeType NONE = new DataRangeMergeType(4, "none");

	
	/**
	 * Constructor
	 * 
	 * @param ord
	 * @param strRep
	 */
	public DataRangeMergeType(int ord, String strRep) {
		super(ord, strRep);
	}


	/**
	 * @param rbKey
	 * @param locale Locale
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType#getStringResource(java.lang.String, java.util.Locale)
	 */
	protected String getStringResource(String rbKey, Locale locale) {
		// Returns null for every key and locale, so no localized text comes from here.
		return null;
	}
}
