package com.ralnoro.analytics.crm.log;

import com.ralnoro.analytics.crm.security.client.SID;

public interface LogContext 
{
	/**
	 * Keys naming the values that make up a task's context.
	 */
	public enum CIContext 
	{
		SID,
		UNAME,
		UID;
	}
	
	/**
	* Set the appropriate context for the task represented by the SID.
	* @param sid representation of the task
	*/
	public void setContext(SID sid);
	
	/**
	* Restore the context that was last used before setting the new
	* context.
	*/
	public void restoreContext();
}
