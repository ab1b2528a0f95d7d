package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;

/**
 * Defines a set of event handler methods corresponding to two separate
 * phases in the life-cycle of the copy analysis result task.
 * <ul>
 *   <li>Ready To Copy - Analysis result not yet copied.
 *   <li>Copy Completed - the result has been copied.
 * </ul>
 */
public interface CopyAnalysisResultListenerInterface
{
	/**
	 * readyToCopy follows the status write to SUBMITTED in CopyAnalysisResultPrepTask.
	 * copyCompleted follows the ERROR or READY write in CopyAnalysisResultPostProcessTask.
	 */
	void readyToCopy(SessionInfo sessionInfo, CopyAnalysisResultContextInterface context);
	void copyCompleted(SessionInfo sessionInfo, CopyAnalysisResultContextInterface context);
}
