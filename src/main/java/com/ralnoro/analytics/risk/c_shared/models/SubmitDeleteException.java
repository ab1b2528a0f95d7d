/*
 * Delete-specific submit failure whose message text comes from a resource bundle. The bundle holds
 * one key per object type plus a DEFAULT key, each formatted with the object name.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.text.MessageFormat;

public class SubmitDeleteException extends SubmitModifyException
{

	public SubmitDeleteException(String msg, String errorText)
	{
		super(msg, errorText);
	}

	public SubmitDeleteException(String msg, Throwable t, String errorText)
	{
		super(msg, t, errorText);
	}

	public SubmitDeleteException(String msg, Throwable t)
	{
		super(msg, t);
	}

	public SubmitDeleteException(String msg)
	{
		super(msg);
	}
	
	public SubmitDeleteException(String msg, Throwable t, String errorText, String logText)
	{
		super(msg, t, errorText, logText);
	}	 
	
	protected String getMessage(ObjectType objectType)
	{
		try
		{
			// The key is the slist tag of getObjectType() plus ".delete.default.error.fmt.txt",
			// and argument 0 of the pattern receives getObjectName().
			String key = getObjectType().getSlistTag() + ".delete.default.error.fmt.txt";
			MessageFormat mf = ResourceManager.getMessageFormat(ResourceManager.getResourceBundle(SubmitDeleteException.class), key);
			String displayErrorMsg = mf.format(new Object[] { getObjectName() });
			if(displayErrorMsg == null)
				return null;
			else
				return  displayErrorMsg;
		}
		catch(Exception e)
		{
			// Any failure, such as a missing key or a null object type, yields null instead of an
			// exception.
			return null;
		}
		
	}

	protected String getDefaultMessage()
	{
		try
		{
			// Same lookup with the fixed prefix DEFAULT, so the text does not depend on the object
			// type.
			String key = "DEFAULT.delete.default.error.fmt.txt";
			MessageFormat mf = ResourceManager.getMessageFormat(ResourceManager.getResourceBundle(SubmitDeleteException.class), key);
			String displayErrorMsg = mf.format(new Object[] { getObjectName() });
			if(displayErrorMsg == null)
				return null;
			else
				return  displayErrorMsg;
		}
		catch(Exception e)
		{
			return null;
		}
		
	}

}
