/*
 * Stored process task bound to the stored process server type; everything else comes from
 * ProcessTask.
 */
package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResultsHandler;
import com.ralnoro.services.user.UserContextInterface;

import java.util.Map;

public class SPProcessTask extends ProcessTask {

	public SPProcessTask(UserContextInterface appContext, String sessionId, String processName, Map args, StoredProcessResultsHandler handler, ProcessTaskErrorHandler errorHandler) {
		super(appContext, sessionId, processName, args, handler, errorHandler);
	} /* ctor */

	/**
	 * 1 matches the type SasTaskQueue sets for a stored process server, so insert accepts this
	 * task only there.
	 */
	public int getServerType() {
		return 1; /* stored process server */
	} /* function getServerType */

} /* class SPProcessTask */
