package com.ralnoro.apps.session;

import com.ralnoro.apps.session.server.AppServerImpl;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

/**
 * <p>
 * Concrete implementation of the remote <code>RemoteServerEventListener</code> interface.
 * The class provides logging services and holds a remote session link until
 * it is released.
 * </p>
 * <p>
 * Also responsible for logging all received <code>ServerEvents</code> at the <code>debug</code>
 * level in support of debugging remote applications.
 * </p>
 */
public class RemoteServerEventListenerImpl extends UnicastRemoteObject
implements RemoteServerEventListener
{
	/**
	 * Holds reference to the <code>RemoteSessionLink</code> provided during creation.
	 */
	private RemoteSessionLink _remoteSessionLink;
	
	/**
	 * Current session identifier (as provided by <code>RemoteSessionLink.getSession()</code>),
	 * kept locally so logging needs no remote call.
	 */
	private String _sessionID;
	
	/**
	 * Logger reference.
	 */
	private LoggerInterface _logger;
	
	/**
	 * Creates implementation of <code>RemoteServerEventListener</code> that provides utility
	 * logging functions.
	 * @param port RMI export port
	 * @param csf RMI client socket factory
	 * @param ssf RMI server socket factory
	 * @param remoteSessionLink link to remote session
	 * @throws RemoteException
	 */
	public RemoteServerEventListenerImpl(int port, 
	                                     RMIClientSocketFactory csf, 
	                                     RMIServerSocketFactory ssf, 
	                                     RemoteSessionLink remoteSessionLink) 
	throws RemoteException
	{
		// The super constructor exports this object over RMI, so it can be called before the
		// fields below are set.
		super(port, csf, ssf);
		_remoteSessionLink = remoteSessionLink;
		// remoteSessionLink and its session must be non-null here. The ID is cached so that log
		// messages need no remote call.
		_sessionID = remoteSessionLink.getSession().getID();
	}
	
	/**
	 * Creates an instance with the given remote session link, exported with the
	 * port and socket factories configured for this class.
	 * @param remoteSessionLink link to remote session
	 * @throws RemoteException
	 */
	public RemoteServerEventListenerImpl(RemoteSessionLink remoteSessionLink) 
	throws RemoteException
	{
		// delegate:
		this(AppServerImpl.getInstance().getRMIExportStrategy().getPortForClass(
		  0,
		  remoteServerEventListenerImplClass == null ?
		    remoteServerEventListenerImplClass = loadClass("com.ralnoro.apps.session.RemoteServerEventListenerImpl") :
		    remoteServerEventListenerImplClass),
		  AppServerImpl.getInstance().getRMIExportStrategy().getRMIClientSocketFactoryForClass(
	      remoteServerEventListenerImplClass == null ?
	        remoteServerEventListenerImplClass = loadClass("com.ralnoro.apps.session.RemoteServerEventListenerImpl") :
	        remoteServerEventListenerImplClass),	
		  AppServerImpl.getInstance().getRMIExportStrategy().getRMIServerSocketFactoryForClass(
	      remoteServerEventListenerImplClass == null ?
	        remoteServerEventListenerImplClass = loadClass("com.ralnoro.apps.session.RemoteServerEventListenerImpl") :
	        remoteServerEventListenerImplClass),	
		  remoteSessionLink);
	}
	
	/**
	 * Sets this listener instance's logger.
	 * @param logger
	 */
	public final void setLogger(LoggerInterface logger)
	{
		// With a null logger, nothing in this class is logged.
		_logger = logger;
		return;
	}
	/**
	 * Accepts a given ServerEvent broadcast by the given RemoteEventBroadcaster. An ID of -998
	 * releases the remote session link.
	 * @param remoteEventBroadcaster
	 * @param serverEvent
	 */
	public void serverEventReceived(RemoteEventBroadcaster remoteEventBroadcaster, ServerEvent serverEvent)
	{
		int id = serverEvent.getID();
		// log every event (at debug level):
		if (_logger != null && _logger.isDebugEnabled())
		{
			// The debug check comes first, so the message is not formatted when debug is off.
			_logger.debug(Message.format(
			  RB.getResources(), 
			  "RSELI.serverEventReceived.fmt.txt",
			  new Object[] {new Integer(id)}));
		}
		// release last referenced Session if -998:
		if (id == -998) 
		{
			// Only the first -998 releases anything; after that the link is null and later ones do
			// nothing.
			releaseSessionLink();
		}
		return;
	}
	
	/**
	 * Releases a held remote session reference, logging if necessary.
	 * @return true if the link was released successfully
	 */
	protected final synchronized boolean releaseSessionLink()
	{
		boolean returnValue = false;
		// if non-null, release link:
		if (_remoteSessionLink != null) 
		{
			if (_logger != null  && _logger.isDebugEnabled())
			{
				_logger.debug(Message.format(
				  RB.getResources(), 
				  "RSELI.releaseSessionLink.fmt.txt",
				  new Object[] {_sessionID}));
			}
			try
			{
				_remoteSessionLink.release();	
				// True only when release completed without a RemoteException.
				returnValue = true;
			}
			catch (RemoteException remoteExc)
			{
				if (_logger != null)
				{
					_logger.warn(Message.format(
					  RB.getResources(), 
					  "RSELI.releaseSessionLink.ex.fmt.txt",
					  new Object[] {_sessionID}),
					  remoteExc);
				}

			}
			finally
			{
				// Cleared even when release failed, so release is never tried twice and later
				// calls return false.
				_remoteSessionLink = null;
				_sessionID = null;
			}
		}
		return returnValue;
	}
	
	/**
	 * Loaded by name on first use and shared by the three lookups in the delegating constructor.
	 * Repeated loading returns the same Class.
	 */
	static java.lang.Class remoteServerEventListenerImplClass;

	static java.lang.Class loadClass(String s) {
			try {
			return java.lang.Class.forName( s );
		} catch ( java.lang.ClassNotFoundException e ) {
			// Turned into an unchecked Error, so constructors need not declare
			// ClassNotFoundException.
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
