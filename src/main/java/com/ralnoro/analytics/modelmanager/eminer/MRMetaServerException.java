/*
 * Checked exception with an optional message and no cause argument; apart from its serial version
 * ID it adds nothing to Exception.
 */
package com.ralnoro.analytics.modelmanager.eminer;

/**
 * 
 * MRMetaServerException.java
 * 
 */

public class MRMetaServerException extends Exception
{
	/**
	 * Default serial ID
	 */
	static final long serialVersionUID = 2428968089173754206L;

	public MRMetaServerException() 
	{
		super();
	}

	/**
	 * @param message
	 */
	public MRMetaServerException(String message)
	{
		super(message);
	}
}
