package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;

import java.util.Locale;

/**
 * Per-run state for one analysis. AnalyticStoredProcessTask reads the ETL and view-deletion flags
 * only when it is about to run, so setter calls made before then take effect.
 */
public interface AnalysisRunContextInterface
{
	ID getAnalysisId();
	String getAnalysisName();
	void setAnalysisType(String type);
	String getAnalysisType();
	ID getDataSelectionId();
	ID getParentDataSelectionId();
	void setFilterSubsetId(ID filterSubsetId);
	ID getFilterSubsetId();
	void setIgnoreETLRefresh(boolean ignoreETLRefresh);
	boolean getIgnoreETLRefresh();
	AnalysisBatchType getBatchTypeToSet();
	String getPreExistingJobId();

	/**
	 * Set to {@code true} to delete the views underpinning the filter subset.
	 * @param deleteFilterSubsetViews New value.
	 */
	void setDeleteFilterSubsetViews(boolean deleteFilterSubsetViews);

	/**
	 * Returns {@code true} if the filter subset views are to be deleted after
	 * the work is done.
	 * @return {@code true} for delete. 
	 */
	boolean getDeleteFilterSubsetViews();

	/**
	 * Sets the Locale intended for producing culturally relevant results that
	 * involve formatting/localizing.
	 */
	void setIntendedLocaleForResults(Locale locale);
	
	/**
	 * Getter for the Locale that was set by the setter of the same name.
	 */
	Locale getIntendedLocaleForResults();
	
	/**
	 * Indicates whether the parent data filter is outdated due to changes
	 * in the associated filter definition.
	 */
	Boolean isParentDataFilterOutdatedByDefinition();
}
