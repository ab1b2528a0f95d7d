/*
 * Holds the project side of a filter subset usage record: the project's name and description, and
 * whether the analysis is a subset analysis, on top of the fields inherited from
 * AnalysisFilterSubsetUsage.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

public class ProjectAnalysisFilterSubsetUsage extends AnalysisFilterSubsetUsage {

	private static final long serialVersionUID = 16512L;
	
	private String _projectName;
	private String _projectDescription;
	private boolean _subsetAnalysis;
	
    /**
     * Only casts the superclass clone's result; no field of this class is copied separately.
     */
    public Object clone() {
        ProjectAnalysisFilterSubsetUsage clone = (ProjectAnalysisFilterSubsetUsage)super.clone();
        return clone;
    }
    
	public String getProjectName() {
		return _projectName;
	}
	
	public void setProjectName(String value) {
		_projectName = value;
	}
	
	public String getProjectDescription() {
		return _projectDescription;
	}
	
	public void setProjectDescription(String value) {
		_projectDescription = value;
	}
	
	public boolean isSubsetAnalysis() {
		return _subsetAnalysis;
	}
	
	public void setSubsetAnalysis(boolean value) {
		_subsetAnalysis = value;
	}
}
