/*
 * Base class for midtier services that keeps the shared context and gives subclasses guards on the
 * request's session state plus lock helpers. Each assert method compares a flag with whether the
 * matching session field is set and throws IllegalStateException on mismatch, so a caller can
 * require either presence or absence. The lock helpers add locks through the context's shared lock
 * manager, keyed by session key, user name, environment name and project name, and releaseLock
 * removes a lock they returned.
 */
package com.ralnoro.analytics.forecasting.midtier.impl;

import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;

public abstract class MidtierService
{
	/**
	 * The context that constructed this service; during that construction its description and
	 * options are not yet set.
	 */
	protected final MidtierContext midtier ;

	public MidtierService ( final MidtierContext midtier )
	{
		super ( ) ;

		this.midtier = midtier ;
	}

	protected void assertEnvironment ( final MidtierRequestContext request, final boolean exists )
	{
		// With exists true and no environment, or exists false with one set, this throws; when the
		// states match it returns silently.
		if ( exists != ( request.session.environment != null ) )
		{
			throw new IllegalStateException ( exists ? "This operation requires an environment." : "Cannot perform this operation while environment is set." ) ;
		}
	}

	protected void assertProject ( final MidtierRequestContext request, final boolean exists )
	{
		if ( exists != ( request.session.project != null ) )
		{
			throw new IllegalStateException ( exists ? "This operation requires an open project." : "Cannot perform this operation while a project is open." ) ;
		}
	}

	protected void assertDataSpecification ( final MidtierRequestContext request, final boolean exists )
	{
		if ( exists != ( request.session.dataSpecification != null ) )
		{
			throw new IllegalStateException ( exists ? "This operation requires an open data specification." : "Cannot perform this operation while a data specification is open." ) ;
		}
	}

	protected HierarchalLock lockProject ( final MidtierRequestContext request, final String name ) throws ForecastingLockException
	{
		// Reads request.session.environment.name directly, so the session must already have an
		// environment; call assertEnvironment(request, true) first.
		return this.midtier.lockManager.addLock ( request.session.key, request.session.user.name, request.session.environment.name, name ) ;
	}

	protected HierarchalLock lockEnvironment ( final MidtierRequestContext request, final String name ) throws ForecastingLockException
	{
		// Passes null in place of a project name, so the lock is keyed by environment name alone.
		return this.midtier.lockManager.addLock ( request.session.key, request.session.user.name, name, null ) ;
	}

	/**
	 * Pass the HierarchalLock returned by lockProject or lockEnvironment.
	 */
	protected void releaseLock ( final HierarchalLock lock )
	{
		// Takes the exact object returned by lockProject or lockEnvironment, since the lock
		// manager removes that lock.
		this.midtier.lockManager.removeLock ( lock ) ;
	}
}
