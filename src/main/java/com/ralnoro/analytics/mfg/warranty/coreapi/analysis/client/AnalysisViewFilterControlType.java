package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * <CODE>AnalysisViewFilterControlType</CODE> defines
 * the user interface control to be used for the filter for
 * an analysis view.
 */
public class AnalysisViewFilterControlType extends EnumeratedType {
	
	private static final long serialVersionUID = 0x4040L;
	
	/**
	 * <P><I>(field constant)</I></P>
	 * The slider filter (e.g., continuous or mutually exclusive) view filter control .
	 */
	public static final AnalysisViewFilterControlType SLIDER = new AnalysisViewFilterControlType(0, "slider");

	/**
	 * <P><I>(field constant)</I></P>
	 * A checkbox view filter control.
	 */
	public static final AnalysisViewFilterControlType CHECKBOX = new AnalysisViewFilterControlType(1, "checkbox");

	/**
	 * <P><I>(field constant)</I></P>
	 * A radio-button single select view filter control.
	 */
	public static final AnalysisViewFilterControlType RADIO_BTN = new AnalysisViewFilterControlType(2, "radio-btn");

	
	
	/**
	 * Constructor
	 * 
	 * @param ord
	 * @param strRep
	 */
	public AnalysisViewFilterControlType(int ord, String strRep) {
		// Public, so values beyond the three constants can be created; ordinals 0 to 2 are already
		// used by SLIDER, CHECKBOX and RADIO_BTN.
		super(ord, strRep);
	}


	/**
	 * @param rbKey
	 * @param locale Locale
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType#getStringResource(java.lang.String, java.util.Locale)
	 */
	protected String getStringResource(String rbKey, Locale locale) {
		// Returns null for every key and locale, so these constants get no localized text from
		// here.
		return null;
	}
}
