package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * <CODE>AnalysisViewSelectionHandlerActionType</CODE> defines the action
 * to take when a selection is made in an analysis view.
 */
public class AnalysisViewSelectionHandlerActionType extends EnumeratedType {
	
	private static final long serialVersionUID = 0x4040L;
	
	/**
	 * <P><I>(field constant)</I></P>
	 * Show a view for the selection.
	 */
	public static final AnalysisViewSelectionHandlerActionType SHOW_VIEW = new AnalysisViewSelectionHandlerActionType(0, "showView");

	/**
	 * <P><I>(field constant)</I></P>
	 * Filter a view by the selection.
	 */
	public static final AnalysisViewSelectionHandlerActionType FILTER_VIEW = new AnalysisViewSelectionHandlerActionType(1, "filterView");

	

	/**
	 * Constructor
	 * @param ord     ordinal
	 * @param strRep  string representation
	 * 
	 */
	public AnalysisViewSelectionHandlerActionType(int ord, String strRep) {
		// Public constructor; ordinals 0 and 1 are already used by SHOW_VIEW and FILTER_VIEW.
		super(ord, strRep);
	}


	/**
	 * @param rbKey
	 * @param locale Locale
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType#getStringResource(java.lang.String, java.util.Locale)
	 */
	protected String getStringResource(String rbKey, Locale locale) {
		// Always returns null, whatever the key or locale, so no localized text comes from this
		// type.
		return null;
	}
}
