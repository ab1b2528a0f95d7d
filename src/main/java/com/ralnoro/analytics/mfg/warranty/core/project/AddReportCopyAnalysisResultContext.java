package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisResultContextInterface;
import com.ralnoro.analytics.mfg.queueapi.client.ID;

/**
 * Holds the IDs and subset flag used when copying an analysis result into a project. Values are
 * stored as given, with no null or type checks, and never change after construction.
 */
public class AddReportCopyAnalysisResultContext
	implements CopyAnalysisResultContextInterface {

	private ID _srcAnalId;
	private ID _newAnalId;
	private ID _newDataFilterId;
	private boolean _copyFilterSubset;
	private ID _projectId;
	private ID _analNodeId;
	private ID _dataNodeId;

	public AddReportCopyAnalysisResultContext(
			ID srcAnalId, ID newAnalId, ID newDataFilterId, boolean copySubset, 
			ID projectId, ID analNodeId, ID dataNodeId) {
		_srcAnalId = srcAnalId;
		_newAnalId = newAnalId;
		_newDataFilterId = newDataFilterId;
		_copyFilterSubset = copySubset;
		_projectId = projectId;
		_analNodeId = analNodeId;
		_dataNodeId = dataNodeId;
	}

	/**
	 * @return the newly created analysis id.
	 */
	public ID getNewAnalysisId() {
		return _newAnalId;
	}

	/**
	 * @return the newly-created data filter id created for the new analysis.
	 */
	public ID getNewDataFilterId() {
		return _newDataFilterId;
	}

	/**
	 * @return returns the source analysis id. 
	 */
	public ID getSourceAnalysisId() {
		return _srcAnalId;
	}
	
	/**
	 * @return returns flag indicating whether subset component of the data filter for
	 * the analysis has been duplicated.
	 */
	public boolean copyFilterSubset() {
		// Returns the copySubset constructor argument unchanged.
		return _copyFilterSubset;
	}

	public ID getProjectId() {
		return _projectId;
	}
	
	public ID getAnalysisNodeId() {
		return _analNodeId;
	}
	
	public ID getDataNodeId() {
		return _dataNodeId;
	}
}
