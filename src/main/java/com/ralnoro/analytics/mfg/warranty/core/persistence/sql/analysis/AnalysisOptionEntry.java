/*
 * Option table entry that also carries a show/hide flag, which is stored only as SHOW or HIDE.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.OptionsTableEntry;
import com.ralnoro.analytics.mfg.queueapi.client.ID;

public class AnalysisOptionEntry extends OptionsTableEntry {

	// show hide flag
	public static final String SHOW = "S";
	public static final String HIDE = "H";
	
	public static final String EMAIL_OPTION = "requestedEmail";	 

	private final String _showHide;		
	
	public AnalysisOptionEntry(ID analOptId, String valueString, String showHide) {
		super(analOptId, valueString);
		// Anything other than S in either case, including null, becomes HIDE: "s" gives "S" and
		// "x" gives "H".
		_showHide = SHOW.equalsIgnoreCase(showHide) ? SHOW : HIDE;
	} 
	
	public String getShowHide() {
		return _showHide;
	}
	
	public boolean show()
	{
		return SHOW.equalsIgnoreCase(_showHide);
	}
		
}
