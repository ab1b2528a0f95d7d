/*
 * Contract for an environment's option set: save or reset it, check a proposed option value, and
 * read analysis, output and system options as maps.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Map;

public interface EnvironmentOptions 
{

	public void   save()   throws RiskException;
	public void   reset()  throws RiskException;
	
	public String verifyValue(String optionName, Object value);
	
	public Map	  getAnalysisOptions();
	public Map	  getOutputOptions();
	public Map	  getSystemOptions();
}
