/*
 * Server-side forecasting application object that records itself as the process-wide instance when
 * constructed, hands out new forecasting sessions and owns one lock manager. When the base class
 * reports that a session has ended, the lock manager is told to release that session.
 * Notifications sent for a session are wrapped in a forecasting event before the base class
 * broadcasts them.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.RemoteForecastingEvent;
import com.ralnoro.analytics.forecasting.locks.LockManager;
import com.ralnoro.apps.session.ApplicationEvent;
import com.ralnoro.apps.session.RemoteApplication;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.RemoteApplicationImpl;
import com.ralnoro.apps.session.server.RemoteSessionImpl;
import com.ralnoro.meta.SASOMI.IOMI;

import java.rmi.RemoteException;

public class RemoteForecastingApplicationRmiImpl
extends RemoteApplicationImpl
implements RemoteForecastingApplicationRmi
{
	/**
	 * Set by the constructor, so the most recently built instance wins; getInstance fails while it
	 * is still null.
	 */
	private static RemoteForecastingApplicationRmiImpl singleton = null;

	private LockManager lockManager = new LockManager();
	
	public RemoteForecastingApplicationRmiImpl() throws RemoteException
	{
		singleton = this;
	}

	/**
	 * Throws rather than creating an instance, so some earlier code must already have run the
	 * constructor.
	 */
	public synchronized static RemoteApplication getInstance()
	throws RemoteException
	{
		if (singleton == null)
		{
			throw new RemoteException("The RemoteApplication should be initialized already by AP.");
		}
		return singleton;
	}

	public IOMI getAPCMRHandle()
	{
		return singleton.getCMRHandle();
	}

	public RemoteForecastingSessionRmi createRemoteForecastingSession()
	throws RemoteException
	{
		return new RemoteForecastingSessionRmiImpl();
	}

	public LockManager getLockManager()
	throws RemoteException
	{
		return this.lockManager;
	}

	protected void sessionEnded( RemoteSessionImpl aRemoteSessionImpl )
	throws RemoteException
	{
		super.sessionEnded(aRemoteSessionImpl);
		this.getLockManager().releaseSession(aRemoteSessionImpl);
	}
	
	public void notifyRemoteListeners(RemoteSession aRemoteSession, Object aPayload)
	throws RemoteException
	{
		ApplicationEvent ev = new RemoteForecastingEvent(
				this, aRemoteSession.getInfo(), 0, aPayload );

		super.notifyRemoteListeners(ev);
	}

}
