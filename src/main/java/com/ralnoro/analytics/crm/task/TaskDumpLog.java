/*
 * Declares one callback that appends a task dump to a buffer, given a log id, logger and ttl.
 */
package com.ralnoro.analytics.crm.task;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;

public interface TaskDumpLog {
	void logTaskDump(StringBuffer logBuffer,String logId,Log logger,int ttl) throws ApplicationException;
}
