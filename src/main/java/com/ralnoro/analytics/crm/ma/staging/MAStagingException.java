package com.ralnoro.analytics.crm.ma.staging;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * A staging failure carried out of a staging task's run method, which cannot throw the
 * ApplicationException that caused it.
 */
public class MAStagingException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public MAStagingException(ApplicationException cause)
	{
		super(cause.getMessage(), cause);
	}
}
