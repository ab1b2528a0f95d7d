/*
 * Checked exception taking a message or cause; it extends Exception directly, not
 * BinningModelException.
 */
package com.ralnoro.analytics.eminer.visuals;

class BinningPreviousVersionException extends Exception 
{
	public BinningPreviousVersionException(String msg)
	{
		super(msg);
	}
	
	public BinningPreviousVersionException(Throwable t)
	{
		super(t);
	}
}
