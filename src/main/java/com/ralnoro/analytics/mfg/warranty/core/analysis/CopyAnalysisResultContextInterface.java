package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

/**
 * Context information needed to be injected into the launched
 * analysis result copy task.
 */
public interface CopyAnalysisResultContextInterface
{
	/**
	 * ID of analysis whose result is being copied.
	 */
	ID getSourceAnalysisId();
	/**
	 * ID of analysis where the result is being copied to.
	 */
	ID getNewAnalysisId();
	/**
	 * ID of filter to which the result is being copied.
	 */
	ID getNewDataFilterId();
	
	/**
	 * @return A truth value indicating whether or not to
	 * copy the filter subset
	 */
	boolean copyFilterSubset();
}
