package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Subclass of SessionException, so handlers for SessionException also catch it.
 */
public class EnvironmentException extends SessionException
{

	/**
	 * Constructor class to match Java exceptions.
	 */
	public EnvironmentException() { }

	/**
	 * Constructor class to match Java exceptions.
	 */
	public EnvironmentException( String msg ) 
    {
    	super(msg);
	}

}
