/*
 * Callbacks passed to runAsynchronously, which hands the same listener to its pre-processing
 * command and stores it in each created job's attributes.
 */
package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;

public interface AnalysisRunListenerInterface
{
	void readyToSubmit(SessionInfo sessionInfo, AnalysisRunContextInterface context);
	
	void success(SessionInfo sessionInfo, AnalysisRunContextInterface context);
	
	void failure(SessionInfo sessionInfo, AnalysisRunContextInterface context);

}
