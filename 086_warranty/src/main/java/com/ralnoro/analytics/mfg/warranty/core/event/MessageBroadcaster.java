package com.ralnoro.analytics.mfg.warranty.core.event;

import com.ralnoro.analytics.mfg.warranty.core.RemoteWarrantyAnalysisApplicationImpl;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.MessageInterface;
import com.ralnoro.apps.session.ApplicationEvent;
import com.ralnoro.apps.session.RemoteApplication;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.RemoteListenerHelper;

import java.rmi.RemoteException;

/**
 * Message broadcasting API to fire messages (events) to all attached 
 * listeners which belong to a given session. 
 * 
 */

public class MessageBroadcaster
{
	/**
	 * Private constructor prevents this class from being instantiated.
	 */
	private MessageBroadcaster() { }
	
	/**
	 * Registers a new event listener for the given session.
	 */
	public static void addMessageListener(final SessionInfo sessionInfo)
	{
		// A session without a RemoteSession is skipped silently. No listener is added and no error
		// is raised.
		RemoteSession rs = RemoteWarrantyAnalysisApplicationImpl.getInstance().getRemoteSession(sessionInfo);
		if(rs != null)
			_delegate.addRemoteListener(rs);
	}

	/**
	 * Removes event listener from the given session.
	 */
	public static void removeMessageListener(final SessionInfo sessionInfo)
	{
		// As with adding, an unknown session is ignored.
		RemoteSession rs = RemoteWarrantyAnalysisApplicationImpl.getInstance().getRemoteSession(sessionInfo);
		if(rs != null)
			_delegate.deleteRemoteListener(rs);
	}

	/**
	 * Broadcasts a warranty message to all listeners for the given session.
	 */
	public static void fireMessage(final SessionInfo sessionInfo, final RemoteApplication from, final MessageInterface msg) throws RemoteException
	{
		RemoteSession rs = RemoteWarrantyAnalysisApplicationImpl.getInstance().getRemoteSession(sessionInfo);
		// Nothing is sent when the session has no RemoteSession.
		if(rs != null)
		{
			// The event carries the sender, the session's info and msg as its payload.
			final ApplicationEvent event = new ApplicationEvent(from, rs.getInfo(), -1, msg);
			_delegate.notifyRemoteListeners(from, event);
		}
	}
	
	/**
	 * One helper is shared by every session. Adding, removing and notifying all go through it.
	 */
	private static final RemoteListenerHelper _delegate = new RemoteListenerHelper();
}
