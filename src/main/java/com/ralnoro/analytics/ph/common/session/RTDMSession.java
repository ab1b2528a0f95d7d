/*
 * Represents one platform session for a user together with that user's metadata repository
 * connection, both opened through the factory's PFSHelper. One constructor logs in with
 * credentials and owns the session it creates; the other borrows the privileged user's session.
 * Decision repositories are connected on demand and cached by name, and at most one session lock
 * token is held. For an owner, release closes the connection, drops the lock and destroys the
 * session, in that order. A borrower only drops the lock.
 */
package com.ralnoro.analytics.ph.common.session;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.util.ChainedException;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.util.LinkedCaseInsensitiveMap;

public class RTDMSession
{
	private static final Logger _logger = Logger.getLogger( RTDMSession.class );

	private final RTDMSessionFactoryImpl _factory;
	/**
	 * True only for the credential constructor; release then also closes the repository connection
	 * and destroys the context.
	 */
	private final boolean _owner;
	private final OMIRepositoryInterface _omiRepository;
	private final String _sessionId;
	private final String _userKey;
	private final String _userName;
	private final String _hostName;
	/**
	 * Keys are compared case-insensitively, so "Sales" and "sales" share one cached connection.
	 */
	private final Map<String, RDMRepositoryInterface> _repositories = new LinkedCaseInsensitiveMap<RDMRepositoryInterface>( );
	/**
	 * Token from the last successful lock, or null when none is held.
	 */
	private Object _sessionLock = null;
	protected final SessionContextInterface _sessionContext;

	protected RTDMSession( RTDMSessionFactoryImpl factory, String userName, String password,
			String domain ) throws RTDMException
	{
		try
		{
			_factory = factory;
			_owner = true;

			PFSHelper helper = _factory.getHelper( );
			// Opens a new authenticated session that this instance now owns.
			_sessionContext = helper.newSession( userName, password, domain );
			_sessionId = _sessionContext.getEntityKey( );

			UserContextInterface userContext = _sessionContext.getUserContext( );
			_userKey = userContext.getResolvedUserId( );
			_userName = userContext.getName( );
			
			_omiRepository = helper.getOMIRepository( userContext );
			// The host comes from the repository connection and is fixed once the session is
			// built.
			_hostName = _omiRepository.getHost( );
		}
		catch ( ChainedException e )
		{
			throw new RTDMException( e.getRootException( ) );
		}
		catch ( RemoteException e )
		{
			throw new RTDMException( e );
		}
	}

	protected RTDMSession( RTDMSessionFactoryImpl factory ) throws RTDMException
	{
		try
		{
			_factory = factory;
			_owner = false;

			PFSHelper helper = _factory.getHelper( );
			// Shares the privileged user's session context; with _owner false, release(false)
			// leaves it alive.
			_sessionContext = helper.getSession( );
			_sessionId = _sessionContext.getEntityKey( );
			
			UserContextInterface userContext = _sessionContext.getUserContext( );
			_userKey = userContext.getResolvedUserId( );
			_userName = userContext.getName( );
			
			_omiRepository = helper.getOMIRepository( _sessionContext.getUserContext( ) );
			_hostName = _omiRepository.getHost( );
		}
		catch ( ChainedException e )
		{
			throw new RTDMException( e.getRootException( ) );
		}
		catch ( RemoteException e )
		{
			throw new RTDMException( e );
		}
	}

	/**
	 * @return the user name
	 */
	public String getUserName()
	{
		return _userName;
	}

	public String getUserKey()
	{
		return _userKey;
	}

	public String getSessionKey()
	{
		return _sessionId;
	}

	/**
	 * @return the OMI repository
	 */
	public OMIRepositoryInterface getOmiRepository( )
	{
		return _omiRepository;
	}

	/**
	 * @return the host name
	 */
	public String getHostName()
	{
		return _hostName;
	}

	/**
	 * @param repositoryName The name of the repository
	 * @return The repository requested
	 */
	public RDMRepositoryInterface getRepository( String repositoryName )
	{
		// Checks the cache first. On a miss it connects through the factory with this session
		// context and stores the result, so later lookups under any casing reuse it. A connect
		// that throws caches nothing.
		RDMRepositoryInterface retVal = _repositories.get( repositoryName );
		if ( retVal == null )
		{
			_repositories.put( repositoryName, _factory.getRepository( _sessionContext, repositoryName ) );

			retVal = _repositories.get( repositoryName );
		}

		return retVal;
	}

	public RDMRepositoryInterface getDesignRepository( String repositoryName )
	{
		RDMRepositoryInterface retVal = getRepository( repositoryName );

		// Only DEV repositories pass; a rejected repository still stays in the cache filled by
		// getRepository.
		if ( retVal.getType( ) != RDMRepositoryType.DEV )
		{
			throw new RTDMException( "Repository " + repositoryName + " is not a design-time repository." );
		}

		return retVal;
	}

	/**
	 * Lock the session.  If this instance already holds a lock, nothing is done.
	 * 
	 * @param application The name of the application for the lock.
	 * @throws IllegalStateException
	 * @throws RTDMException
	 */
	public void lockSession( String application ) throws IllegalStateException, RTDMException
	{
		try
		{
			// A second call while a lock is held keeps the first token and ignores the new
			// application name.
			if ( _sessionLock == null )
			{
				_sessionLock = _sessionContext.lock( application );
			}
		}
		catch ( RemoteException e )
		{
			throw new RTDMException( e );
		}
	}

	/**
	 * Unlock the session if this instance holds a lock.  The held lock is cleared even if unlocking fails.
	 * 
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws RTDMException
	 */
	public void unlockSession() throws IllegalArgumentException, IllegalStateException, RTDMException
	{
		try
		{
			if ( _sessionLock != null )
			{
				try
				{
					_sessionContext.unlock( _sessionLock );
				}
				finally
				{
					// Clearing in finally keeps a failed unlock from leaving a stale token that
					// would make the next lockSession do nothing.
					_sessionLock = null;
				}
			}
		}
		catch ( RemoteException e )
		{
			throw new RTDMException( e );
		}
	}

	/**
	 * Free resources owned by this object
	 * 
	 * @param force If true, release even if this object does not own the session
	 */
	public void release( boolean force )
	{
		// Each step has its own catch, so a failure in one still lets the later ones run.
		if ( _owner || force )
		{
			try
			{
				_omiRepository.close( );
			}
			catch ( Exception e )
			{
				_logger.warn( "Exception releasing session " + _sessionId + " - continuing", e );
			}

			try
			{
				unlockSession( );
			}
			catch ( Exception e )
			{
				_logger.warn( "Exception releasing session " + _sessionId + " - continuing", e );
			}

			try
			{
				_sessionContext.destroy( );
			}
			catch ( Exception e )
			{
				_logger.warn( "Exception releasing session " + _sessionId + " - continuing", e );
			}
		}
		else
		{
			try
			{
				// A borrowed session is left open; only this instance's lock is dropped.
				unlockSession( );
			}
			catch ( Exception e )
			{
				_logger.warn( "Exception releasing session " + _sessionId + " - continuing", e );
			}
		}
	}

	/**
	 * Free resources owned by this object
	 */
	public void release( )
	{
		// Passes false, so a borrowed session stays alive and only an owned one is torn down.
		release( false );
	}

	/**
	 * Return a basic string representation of this object
	 * 
	 * @return the basic string
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("Session: " + _sessionId);
		sb.append(", User: " + _userKey);
		sb.append(", Name: " + _userName);

		// Lists the cached repositories through the map's own toString.
		sb.append(", Repositories: " + _repositories.toString());

		return sb.toString();
	}
	
	public SessionContextInterface getSessionContext()
	{
		return _sessionContext;
	}
}
