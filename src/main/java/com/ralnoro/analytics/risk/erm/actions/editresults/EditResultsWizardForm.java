package com.ralnoro.analytics.risk.erm.actions.editresults;

import java.util.HashMap;

import org.apache.struts.action.ActionForm;

/**
 * This is the form class for the edit results wizard. The accessors are the actual hooks 
 * into when the framework auto creates and populates the form from state information 
 * in the session.
 */
public class EditResultsWizardForm extends ActionForm  {
	
	private static final long serialVersionUID = 4447356790134334255L;
	
    private String factTable;
    private String project;
    private Double baseDate;
    private Double valuationDate;
    private Double valuationTime;
	
	/**
	 * Set to 0 for fact tables that skip the analysis panel; null means no analysis has been
	 * chosen yet.
	 */
	private Long analysisSK;
	private Long projectSK;
	
    /**
     * A whitespace-separated list of hierarchy variable names, split with StringTokenizer by the
     * wizard actions.
     */
    private String mHierarchyVarsStr;
	/**
	 * Keyed by the names in mHierarchyVarsStr.
	 */
	private HashMap mHierarchyVars;
	
	/**
	 * Clears all state held by the form.
	 */
	public void reset() {	 
		// After reset every field is null, including the map, so getHierarchyVars returns null
		// rather than an empty map.
		factTable = null;
		project = null;
		baseDate = null;
		valuationDate = null;
		valuationTime = null;		
		
		analysisSK = null;
		projectSK = null;
		
		mHierarchyVarsStr= null;
		// The map is cleared before the reference is dropped, so any other holder of the same map
		// also sees it empty.
		if( null != mHierarchyVars ) {
			mHierarchyVars.clear();
			mHierarchyVars = null;
		}
	}	
	
	/**
	 * @return the projectSK
	 */
	public Long getProjectSK() {
		return projectSK;
	}

	/**
	 * @param projectSK the projectSK to set
	 */
	public void setProjectSK(Long projectSK) {
		this.projectSK = projectSK;
	}

	/**
	 * @return the analysisSK
	 */
	public Long getAnalysisSK() {
		return analysisSK;
	}

	/**
	 * @param analysisSK the analysisSK to set
	 */
	public void setAnalysisSK(Long analysisSK) {
		this.analysisSK = analysisSK;
	}

	/**
	 * @return the project
	 */
	public String getProject() {
		return project;
	}

	/**
	 * @param project the project to set
	 */
	public void setProject(String project) {
		this.project = project;
	}

	/**
	 * @return the factTable
	 */
	public String getFactTable() {
		return factTable;
	}

	/**
	 * @param factTable the factTable to set
	 */
	public void setFactTable(String factTable) {
		this.factTable = factTable;
	}

	/**
	 * @return the baseDate
	 */
	public Double getBaseDate() {
		return baseDate;
	}

	/**
	 * @param baseDate the baseDate to set
	 */
	public void setBaseDate(Double baseDate) {
		this.baseDate = baseDate;
	}

	/**
	 * @return the valuationDate
	 */
	public Double getValuationDate() {
		return valuationDate;
	}

	/**
	 * @param valuationDate the valuationDate to set
	 */
	public void setValuationDate(Double valuationDate) {
		this.valuationDate = valuationDate;
	}

	/**
	 * @return the valuationTime
	 */
	public Double getValuationTime() {
		return valuationTime;
	}

	/**
	 * @param valuationTime the valuationTime to set
	 */
	public void setValuationTime(Double valuationTime) {
		this.valuationTime = valuationTime;
	}

	/**
	 * @return the HashMap containing hierarchy variable keys and values selected by the user
	 */
	public HashMap getHierarchyVars() {
		return mHierarchyVars;
	}

	/**
	 * @param hierarchyVars the hierarchyVars to set
	 * Params is a HashMap containing hierarchy variable keys and values selected by the user
	 */
	public void setHierarchyVars(HashMap hierarchyVars) {
		// The caller's map is kept as is, not copied; reset clears it in place.
		mHierarchyVars = hierarchyVars;
	}

	/**
	 * @return the hierarchyVarsStr
	 */
	public String getHierarchyVarsStr() {
		return mHierarchyVarsStr;
	}

	/**
	 * @param hierarchyVarsStr the hierarchyVarsStr to set
	 */
	public void setHierarchyVarsStr(String hierarchyVarsStr) {
		mHierarchyVarsStr = hierarchyVarsStr;
	}

}
