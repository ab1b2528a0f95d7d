/*
 * Mutable holder for an update event's source object and action. Both fields are null until their
 * setters run, and neither setter checks its argument.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.update;

import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;

public class UpdateEventImpl implements UpdateEvent {

	private Object object;
	private ACTION action;
	
	public Object getSource() throws UpdateException{
		return object;
	}
	
	public void setSource(Object tsxObject) throws UpdateException
	{
		this.object = tsxObject;
	}
	
	public ACTION getAction() throws UpdateException
	{
		return action;
	}
	
	public void setAction(ACTION action) throws UpdateException
	{
		this.action = action;
	}
}
