package com.ralnoro.analytics.eminer.visuals.configwizard;

import com.ralnoro.apps.session.server.cx.IOMIFactory;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.services.connection.ConnectionFactoryException;

import java.util.logging.Level;

/** 
 * This class encapsulates the connection to the server as a task
 * <p>
 */
final class LoginProcess implements Runnable
{
   /**
    *     Private instance members
    */
    private String _host;    
    private String _port;
    private String _user;
    private String _password;
    private IOMI _iomi;
    private Level  _logLevel           =      Level.WARNING;
    Exception _exception;

   /** 
    * Constructor
    */
    LoginProcess(String host, String port, String user, String password)
    {      
        _host     = host;
        _port     = port;
        _user     = user;
        _password = password;
    }
    
    /**
	 *    Get the IOMI connection
	 */    
    IOMI getConnection()
    {
        return _iomi;
    }
    
    /**
	 *    Get any exceptions during the login process
	 */    
    Exception getException()
    {
        return _exception;
    }
    
   /**
    * Get the diagnostic level
    */
    public Level getMessageLevel()
    {
        return _logLevel;
    }

    public void setMessageLevel(Level level)
    {
        _logLevel = level;
    }

    /**
	 *    Do an IOMI login operation
	 */
    public void run()
    {
        // Any connection left from an earlier run is released first, so running the task again
        // replaces the connection rather than leaking it.
        releaseConnection();
        _exception = null;
        try
        {
            // A non-numeric port fails here with NumberFormatException, before any connection
            // attempt is made.
            _iomi = new IOMIFactory().createConnection( _host, Integer.parseInt( _port ), _user, _password, _logLevel );
        }
        catch ( ConnectionFactoryException e )
        {
            // run() cannot throw checked exceptions, so failures are kept for getException() and
            // _iomi stays null.
            _exception = e;
        }
        catch ( NumberFormatException e )
        {
            _exception = e;
        }
    }

   /**
    *	Clean up routine for this object
    */
    void destroy()
    {
        releaseConnection();
    }
    
   /**
    * Release any IOMI connection information
    */
    private void releaseConnection()
    {
        if ( _iomi != null )
        {
            try
            {
                _iomi._release();
            }
            finally
            {
                // The field is cleared even when _release() throws, so a later release never
                // touches the same object twice.
                _iomi = null;
            }
        }
    }    
}
