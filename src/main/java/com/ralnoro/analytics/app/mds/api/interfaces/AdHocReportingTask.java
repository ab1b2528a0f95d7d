/*
 * Extends ReportingTask with user code text, macro variables and macros, and running a report by
 * macro name, returning an ExecutionLog.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.modelmanager.domain.ExecutionLog;

public interface AdHocReportingTask extends ReportingTask {
	public void setUserCode(String code);
	
	public String getUserCode();
	
	public String getMacroVariables();
	
	public String getMacros();
	
	public ExecutionLog executeAdHocReport(String macroName);

}
