package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.modelmanager.ExecutionResults;

/**
 * An ad hoc report is a ReportingTask, so everything declared on ReportingTask and Folder also
 * applies to it.
 */
public interface AdHocReportingTask extends ReportingTask {
	public void setUserCode(String code);
	
	public String getUserCode();
	
	public String getMacroVariables();
	
	public String getMacros();
	
	public ExecutionResults executeAdHocReport(String macroName);

}
