/*
 * Fixed set of execution kinds, PARENT with ordinal 0 and CHILD with ordinal 1, each paired with a
 * resource key; localized text is fetched by handing the key and locale to RB.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

public final class AnalysisExecutionType extends EnumeratedType {

	private static final long serialVersionUID = 0x4040;
	
	public static final AnalysisExecutionType PARENT = new AnalysisExecutionType(0, "AnalysisExecutionType.Parent.txt");
	public static final AnalysisExecutionType CHILD = new AnalysisExecutionType(1, "AnalysisExecutionType.Child.txt");

	public AnalysisExecutionType(int ord, String strRep) {
		super(ord, strRep);
	}

	protected String getStringResource(String rbKey, Locale locale) {
		return RB.getStringResource(rbKey, locale);
	}
}
