/*
 * Wraps another session factory and re-initializes it whenever it reports not OK before a session
 * is handed out or isOK is answered. init and term pass straight through to the wrapped factory.
 */
package com.ralnoro.analytics.ph.common.session;

import com.ralnoro.analytics.ph.RTDMException;

import org.apache.log4j.Logger;

public class RTDMReconnectingSessionFactory implements RTDMSessionFactory
{
	private static final Logger _logger = Logger.getLogger( RTDMReconnectingSessionFactory.class );
	
	private final RTDMSessionFactory _factory;
	
	public RTDMReconnectingSessionFactory( RTDMSessionFactory factory )
	{
		_factory = factory;
	}

	/**
	 * Synchronized so that concurrent callers never run init on the wrapped factory at once. It
	 * returns the second isOK after init; getSession and newSession ignore that result and call
	 * through anyway.
	 */
	private synchronized boolean statusCheck( ) throws RTDMException
	{
		boolean status = _factory.isOK( );
		if ( status )
		{
			return status;
		}

		_logger.info( "Attempting to connect to Platform Services..." );

		_factory.init( );

		status = _factory.isOK( );

		return status;
	}

	@Override
	public RTDMSession getSession( ) throws RTDMException
	{
		statusCheck( );

		return _factory.getSession( );
	}
	
	@Override
	public boolean isOK()
	{
		// Any exception from init is logged and becomes false, so isOK never throws.
		try
		{
			return statusCheck( );
		}
		catch ( Exception e )
		{
			_logger.warn( "Exception in isOK method of session factory - continuing", e );
		}
		
		return false;
	}

	@Override
	public void init( ) throws RTDMException
	{
		_factory.init( );
	}

	@Override
	public RTDMSession newSession( String userName, String password, String domain ) throws RTDMException
	{
		statusCheck( );

		return _factory.newSession( userName, password, domain );
	}

	@Override
	public void term( )
	{
		_factory.term( );
	}
}
