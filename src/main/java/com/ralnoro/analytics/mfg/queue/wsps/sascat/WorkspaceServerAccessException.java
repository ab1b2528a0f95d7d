/*
 * A PlatformException that the stream getters of TaskWspsSasCatalog throw when workspace server
 * access fails, carrying the original Throwable as its cause.
 */
package com.ralnoro.analytics.mfg.queue.wsps.sascat;

import com.ralnoro.apps.session.PlatformException;

public class WorkspaceServerAccessException extends PlatformException
{
	static final long serialVersionUID = -8727209020329856530L;

	public WorkspaceServerAccessException()
	{
	}

	public WorkspaceServerAccessException(String msg)
	{
		super( msg );
	}

	public WorkspaceServerAccessException(String msg, Throwable throwable)
	{
		super( msg, throwable );
	}

	public WorkspaceServerAccessException(Throwable throwable)
	{
		super( throwable );
	}
}
