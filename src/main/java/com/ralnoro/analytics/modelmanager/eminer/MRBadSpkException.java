/*
 * Checked exception thrown when a result package cannot be opened, browsed, copied or read; it
 * carries only an optional message.
 */
package com.ralnoro.analytics.modelmanager.eminer;

/**
 * MRBadSpkException.java
 */
public class MRBadSpkException extends Exception 
{
	/**Serial version ID.*/
	static final long serialVersionUID = 1851786651171414033L;

	public MRBadSpkException() 
	{
		super();
	}

	/**
	 * @param message
	 */
	public MRBadSpkException(String message)
	{
		super(message);
	}

}
