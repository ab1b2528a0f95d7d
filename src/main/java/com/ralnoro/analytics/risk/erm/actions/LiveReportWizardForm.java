/*
 * Acts as the Struts form bean that carries live-report wizard state between steps: stored-process
 * name, report id and code, base date, the hierarchy-variable string and a map of the user's
 * selections per variable.
 */
package com.ralnoro.analytics.risk.erm.actions;

import java.util.HashMap;

import org.apache.struts.action.ActionForm;

public class LiveReportWizardForm extends ActionForm {
    private static final long serialVersionUID = 1L;

	private String stpName;
	private String reportId;
	private String reportCode;
	private Double baseDate;
	/**
	 * Kept trimmed by the date step and split on whitespace by the hierarchy step.
	 */
	private String mHierarchyVarsStr;
	/**
	 * Maps a variable name to its selected values. It is null until the hierarchy step finishes.
	 */
	private HashMap mHierarchyVars;

	/**
	 * Clears every field except reportId, which is why the date step sets the report id again
	 * after a reset. The map is cleared before being dropped, so any other holder of the same
	 * instance also sees it empty.
	 */
	public void reset() { 
		stpName = null;
		reportCode = null;
		baseDate = null;
		mHierarchyVarsStr = null;
		
		if(mHierarchyVars!= null) {
			mHierarchyVars.clear();
			mHierarchyVars = null;
		}
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getReportCode() {
		return reportCode;
	}

	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}

	public Double getBaseDate() {
		return baseDate;
	}

	public void setBaseDate(Double baseDate) {
		this.baseDate = baseDate;
	}

	public HashMap getHierarchyVars() {
		return mHierarchyVars;
	}

	public void setHierarchyVars(HashMap hierarchyVars) {
		this.mHierarchyVars = hierarchyVars;
	}

	public String getHierarchyVarsStr() {
		return mHierarchyVarsStr;
	}

	public void setHierarchyVarsStr(String hierarchyVarsStr) {
		this.mHierarchyVarsStr = hierarchyVarsStr;
	}

	public String getStpName() {
		return stpName;
	}

	public void setStpName(String stpName) {
		this.stpName = stpName;
	}
	
}
