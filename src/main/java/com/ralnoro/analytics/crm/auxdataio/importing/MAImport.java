/*
 * Command-line driver for the import: it checks the number of arguments, logs each argument except
 * the password, and hands the rest to the inherited run method. The process always ends with an
 * exit code: -101 for a wrong argument count, -1 when the import throws, and 0 otherwise. A single
 * static log is created lazily by getLog and shared by main and the constructor. The user ID
 * stored from the first argument is passed into the log when getLog creates it.
 */
package com.ralnoro.analytics.crm.auxdataio.importing;

import com.ralnoro.analytics.crm.auxdataio.AuxdataioResources;
import com.ralnoro.analytics.crm.auxdataio.integration.MAIntegrationCommand;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.ErrorUtil;
import com.ralnoro.analytics.crm.auxdataio.util.Log;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.Date;

/**
 * Command line driver for ma import. 
 * <p>
 * Reads the command line arguments and runs the import.
 */
public class MAImport extends MAIntegrationCommand
{
    /**
     * Created on demand by getLog and replaced whenever Log.validate rejects it.
     */
    private static Log _log = null;
    
    /**
     * Taken from args[0]; used both as the log's user and as the run user.
     */
    private static String _userID = null;

    /** logging levels property name */
    private static final String LOGGING_LEVEL_PROP = 
        "MAImport.loggingLevel";

    /**
     * Constructor
     */
    public MAImport() throws ApplicationException
    {
        // Passes the shared static log so that the instance and main write to the same log.
        super( getLog() );
    }

    /**
     * Main entry point for java execution from command line.
     * 
     * @param args
     *            Command line arguments: user ID, password, domain, context
     *            name, input file and an optional input style-sheet file.
     */
    public static void main( String[] args )
    {
    	Date startTime = null;
        // Start and finish timestamps are logged only in developer mode.
        if( ClassTester.isDeveloperMode() )
        {
        	startTime = new Date();
        	String msg = "Started " + startTime;
        	getLog().log( 0, msg );
        }
        
        int numberParams = args.length;
        
        int initialLogStatus = 0;
        
        String initialLogStatusMessage = null;
        
        // The user is read before the count is checked, so even a too-short command line records
        // the user ID.
        if( numberParams > 0 )
        { 
        	final String user = args[ 0 ].trim();
            _userID = user;
                
        	copyrightMessage( 
        		getLog(), 
        		AuxdataioResources.getResource( "MAImport.copyright.txt", 
        		"Example MA Import Utility. Copyright(c) 2004-2020 " +
                "Example Vendor, Anytown, USA. All Rights Reserved." ) );
        }
    
        // Five arguments are required and a sixth, the style sheet, is optional; fewer than five
        // or more than six ends with exit code -101.
        if( numberParams < 5 )
        {
        	copyrightMessage( 
        			getLog(), 
        			AuxdataioResources.getResource( "MAImport.copyright.txt", 
	        			"Example MA Import Utility. Copyright(c) 2004-2020 " +
	                    "Example Vendor, Anytown, USA. All Rights Reserved." ) );

        	final String msg =
	            AuxdataioResources.getResource( "MAImport.usage.txt", 
        	        "Usage: sasmaimport <username> <password> <domain> <contextName> " +
                    "<input file> [<input style-sheet file>]\n" +
                    "Not enough parameters specified." );
            
            getLog().log( 6, msg );
            // The usage text also goes to standard error when the log reports a nonzero status for
            // its last write.
            if( Log.getLastLoggingStatus() != 0 )
            {
                System.err.println( msg );
            }

            ErrorUtil.exit( -101 );
        }
        else if( numberParams > 6 )
        {
            getLog().log( 6, 
            AuxdataioResources.getResource( "MAImport.usage.txt", 
                    "Usage: sasmaimport <username> <password> <domain> <contextName> " +
                    "<input file> [<input style-sheet file>]\n" + 
                    "Too many parameters specified." ) );
            
            ErrorUtil.exit( -101 );
        }
        else
        {
	        //get the password
	        final String pass  = args[ 1 ].trim();
	        
	        //get the domain
	        final String domain   = args[ 2 ].trim();
	
	        //get the context name
	        final String contextName   = args[ 3 ].trim();
	
	        //get the input file
	        final String input  = args[ 4 ].trim();
	
	        //get the xsl
	        String inXSL = "";
	        
	        copyrightMessage( getLog(), 
	        		AuxdataioResources.getResource( "MAImport.copyright.txt", 
	        		"Example MA Import Utility. Copyright(c) 2004-2020 " +
	                "Example Vendor, Anytown, USA. All Rights Reserved." ) );

	        getLog().log( 2, "MAImport.main() start" );
	        
	        // Without a sixth argument, the style sheet stays an empty string rather than null.
	        if( numberParams > 5 )
	        {
	            inXSL = args[ 5 ].trim();
	        }
	        
	        for( int i = 0; i < numberParams; ++i )
	        {
	            // Index 1 holds the password, so only that argument is left out of the log.
	            if( i != 1 ) //do not print the password
	            {
	                getLog().println( 
	                        "arg[" + i + "] <" + args[ i ].trim() + ">" );
	            }
	        }
    
	        
	        try
	        {
	        	MAImport importUtility = new MAImport();

	            importUtility.run( _userID, pass, domain, contextName, input, 
                    null, inXSL, null );
	        }
	        catch( ApplicationException ae )
	        {
	            // The message is logged only if it is nonblank; the stack trace is always logged
	            // before exiting with -1.
	            final String msg = ErrorUtil.getErrorMessage( ae );
	            if( msg != null && msg.trim().length() > 0 )
	            {
		            getLog().log( 6, msg );
	            }
	            Log.printStackTrace( getLog(), ae );
	            ErrorUtil.exit( -1 );
	        }
        }

        getLog().log( 2, "MAImport.main() end" );

        if( ClassTester.isDeveloperMode() )
        {
	    	Date endTime = new Date();
	    	String msg = "Finished " + endTime;
	    	getLog().log( 0, msg );
        }

        ErrorUtil.exit( 0 );
    }
    
    /**
     * Rebuilds the log when the current one fails validation. If construction throws, the
     * exception is swallowed and the previous value, possibly null, is returned.
     */
    private static Log getLog()
    {
        if( !Log.validate( _log ) )
        {
            // The log name comes from the "log.MAImport.logname" property and defaults to
            // "MAImport".
            String logName = 
                Log.getLogProperty( "log.MAImport.logname", "MAImport" );
            try
            {
                _log = new Log( MAImport.class, _userID, logName );
            }
            catch( ApplicationException e )
            {
                //ignore - unable to write to logs
            }
        }
        return _log;
    }
}
