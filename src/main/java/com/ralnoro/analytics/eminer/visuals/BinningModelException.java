/*
 * Checked exception for binning-model failures, wrapping a message or a cause.
 */
package com.ralnoro.analytics.eminer.visuals;

class BinningModelException extends Exception 
{
	public BinningModelException(String msg)
	{
		super(msg);
	}
	
	public BinningModelException(Throwable t)
	{
		super(t);
	}
}
