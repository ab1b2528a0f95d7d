/*
 * Checked exception with an optional message and no cause; it adds no fields or behaviour beyond
 * Exception.
 */
package com.ralnoro.analytics.modelmanager.eminer;

public class MRContentServerException extends Exception
{
	/**
	 * Serial version ID
	 */
	static final long serialVersionUID = -984779830076330216L;

	public MRContentServerException() 
	{
		super();
	}

	/**
	 * @param message
	 */
	public MRContentServerException(String message)
	{
		super(message);
	}
}
