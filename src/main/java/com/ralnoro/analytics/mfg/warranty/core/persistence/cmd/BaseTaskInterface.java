/*
 * Common contract for task bases: the task's session, and a named inter-task result lookup that
 * can reject a missing result.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

public interface BaseTaskInterface 
{
    SessionInfo getSessionInfo();
    Object getInterTaskResult( String itcName, boolean assertNotNull) throws WarrantyException;
}
