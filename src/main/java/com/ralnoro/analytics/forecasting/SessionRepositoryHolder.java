/*
 * Holds a session's repository and, as a session context listener, closes and releases it when the
 * state change code is 1 or 2.
 */
package com.ralnoro.analytics.forecasting;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.session.RemoteSessionContextStateChangedListener;
import com.ralnoro.services.session.SessionContextStateChangedEvent;

import java.rmi.RemoteException;

/**
 *
 * SessionRepositoryHolder
 *
 */
public class SessionRepositoryHolder implements RemoteSessionContextStateChangedListener {

	RepositoryInterface repository;

	public SessionRepositoryHolder( RepositoryInterface repository ) {
		this.repository = repository;
	}

	/**
	 *
	 * @return The repository
	 */
	public RepositoryInterface getRepository() {
		return this.repository;
	}

	/**
	 * Closes and releases the repository on state changes 1 and 2.
	 * @see com.ralnoro.services.session.RemoteSessionContextStateChangedListener#contextStateChanged(com.ralnoro.services.session.SessionContextStateChangedEvent)
	 */
	public void contextStateChanged( SessionContextStateChangedEvent event ) throws RemoteException {
		int state = event.getStateChange();
		if ( ( state == 1 || state == 2 ) &&
			 this.repository != null ) {
			try {
				// A failing close is only printed, so the error does not reach the caller of
				// contextStateChanged.
				this.repository.close();
			} catch ( Exception ex ) {
				ex.printStackTrace();
			}
			// Cleared even if close threw, so a later qualifying event skips the close and
			// getRepository returns null.
			this.repository = null;
		}
	}
}
