/*
 * Fixed set of analysis states: NOT_READY 0, SUBMITTED 2, UPDATING 3, READY 4 and ERROR 5, each
 * paired with a resource key, with no constant here using ordinal 1. Localized text is fetched by
 * passing the key and locale to RB.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

public final class AnalysisStatus extends EnumeratedType {

	private static final long serialVersionUID = 0x4040;

	public static final AnalysisStatus NOT_READY  = new AnalysisStatus(0, "AnalysisStatus.NotReady.txt");
	public static final AnalysisStatus SUBMITTED = new AnalysisStatus(2, "AnalysisStatus.Submitted.txt");
	public static final AnalysisStatus UPDATING = new AnalysisStatus(3, "AnalysisStatus.Updating.txt");
	public static final AnalysisStatus READY    = new AnalysisStatus(4, "AnalysisStatus.Ready.txt");
	public static final AnalysisStatus ERROR    = new AnalysisStatus(5, "AnalysisStatus.Error.txt");

	public AnalysisStatus(int ord, String strRep) {
		super(ord, strRep);
	}

	protected String getStringResource(String rbKey, Locale locale) {
		return RB.getStringResource(rbKey, locale);
	}
}
