package com.ralnoro.analytics.crm.auxdataio.extract;

import com.ralnoro.analytics.crm.auxdataio.AuxdataioResources;
import com.ralnoro.analytics.crm.auxdataio.integration.MAIntegrationCommand;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Log;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.Date;

/**
 * Command-line extract: username password domain contextName input output [inXSL outXSL].
 */
public class MAExtract extends MAIntegrationCommand
{

    /**
     * Shared by main and the instance; created lazily by getLog.
     */
    private static Log _log         =   null;
    private static String _userID   =   null;

    //Define property
    private static final String LOGGING_LEVEL_PROP    =   "MAExtract.loggingLevel";

    public MAExtract() throws ApplicationException
    {
        super(getLog());

    }

    /**
     *
     * @param args String[]
     */
    public static void main(String[] args)
    {

        // Start and finish times are logged only in developer mode.
        if(ClassTester.isDeveloperMode())
        {
            String msg = "Started " + new Date();
            getLog().log( 0, msg );
        }


        String user;
        String pass;
        String domain;
        String contextName;
        String input,output;
        String inXSL,outXSL;
        int numberParams    =   args.length;
        int initialLogStatus = 0;
        int exitStatus = 0;

        // The user id is read before the argument count is checked, so the log can be named for
        // the user. With no arguments the log is created with a null user id.
        if(numberParams > 0)
        {
            user         =   args[0].trim();
            // Must be set before getLog next creates a log, for that log to be named for this
            // user.
            _userID         =   user;

          copyrightMessage(getLog(), AuxdataioResources.getResource("MAExtract.copyright.txt", "SAS MA Extract Utility. Copyright(c) 2004-2014 SAS, Cary, NC, USA. All Rights Reserved."));
          // A nonzero status means creating the user's log failed, so a log with no user id is
          // used instead.
          initialLogStatus = Log.getLastLoggingStatus();
          if(initialLogStatus != 0)
          {
             warnOfLogError();
             // Set the default log as the log for this thread based on the specified property values
             setDefaultLog();
             // If setting the log to the default also causes a problem we will exit. Otherwise it will exit further down..
             exitOnLogError(getLog());
             getLog().log( 6, "Failed to create log using user id <" + _userID + ">. The cuurent log is for error reporting only");
          }
        }

        // Fewer than six or more than eight arguments print the usage text and exit with -101.
        if( numberParams < 6 )
        {
            copyrightMessage(getLog(), AuxdataioResources.getResource("MAExtract.copyright.txt", "SAS MA Extract Utility. Copyright(c) 2004-2014 SAS, Cary, NC, USA. All Rights Reserved."));
            exitOnLogError(getLog());
            //Missing parameters
            getLog().log( 7, AuxdataioResources.getResource("MAExtract.usage.txt", "Usage: sasmaextract <username> <password> <domain> <contextName> <input file> <output file> [<input style-sheet file> <output style-sheet file>]\nNot enough parameters specified."));
            System.exit(-101);
        }
        else if(numberParams > 8)
        {
            //Too many parameters
            getLog().log( 7, AuxdataioResources.getResource("MAExtract.usage.txt", "Usage: sasmaextract <username> <password> <domain> <contextName> <input file> <output file> [<input style-sheet file> <output style-sheet file>]\nToo many parameters specified."));
            System.exit(-101);
        }
        else
        {

            // The user's log failed even though the fallback worked, so the process exits with
            // that status before doing any work.
            if(initialLogStatus != 0)
            {
               // There was a problem with creating the default log so stop now!
               System.exit(initialLogStatus);
            }

            // Get The parameters

            pass         =   args[1].trim();
            domain       =   args[2].trim();

            contextName  =   args[3].trim();

            input        =   args[4].trim();

            getLog().log( 3, "MAExtract.main() start" );

            output = "";
            if(numberParams > 5)
                output       =   args[5].trim();

            inXSL  =   "";
            if(numberParams > 6)
                inXSL        =   args[6].trim();

            outXSL =   "";
            if(numberParams > 7)
                outXSL       =   args[7].trim();


            //Display Parameters for debug purposes
            for(int i = 0; i < numberParams; i++)
            {
                // Index 1 is the password.
                if( i != 1 ) //don't log the password
                {
                    getLog().println("arg[" + i + "] <" + args[i].trim() + ">" );
                }
            }

            // An ApplicationException from the run is logged, and main goes on to the normal exit
            // with a nonzero status.
            try
            {
                MAExtract extractUtility = new MAExtract();
                extractUtility.run( _userID, pass, domain, contextName, input, output, inXSL, outXSL );
            }
            catch(ApplicationException ae)
            {
                Log.printStackTrace(getLog(), ae);
                exitStatus = 1;
            }
        }

        getLog().log( 3, "MAExtract.main() end" );
        pauseOnLogError (_log) ;

        if(ClassTester.isDeveloperMode())
        {
            String msg = "Finished " + new Date();
            getLog().log( 0, msg );
        }
        System.exit(exitStatus);
    }

    /**
     *
     * @return Log
     */
    private static Log getLog()
    {
        // The log is recreated when missing or invalid. If creation fails, _log keeps its previous
        // value, so this can return null.
        if(!Log.validate(_log))
        {

            // Set logname
            String logName = Log.getLogProperty("log.Extract.logName", "MAExtract");

            try
            {
                // Create the log
                _log = new Log(_userID, logName);

                // Set the default logging level for this log
                _log.setLevelFromProps(LOGGING_LEVEL_PROP, _log.getLevel());
            }
            catch (ApplicationException ae)
            {
                // ignore
            }


        }
        return _log;
    }


    /**
     * Set the default log as the log for this thread
     * Used when the log for the given user could not be created.
     */
    private static void setDefaultLog()
    {

      // The status is cleared first, so a later check sees only the result of this fallback log.
      Log.clearLastLoggingStatus();

      if (_log != null)
      {
        try
        {
          // Close errors are ignored so the fallback always proceeds.
          _log.closeLogFile();
        }
        catch (Exception e)
        {
          // Ignore it
        }
      }

      _log = null;

      // Set logname
      String logName = Log.getLogProperty("log.Extract.logName", "MAExtract");

      try
      {
          // Create the log
          _log = new Log(null, logName);

          // Set the default logging level for this log
          _log.setLevelFromProps(LOGGING_LEVEL_PROP, _log.getLevel());
      }
      catch (ApplicationException ae)
      {
          // ignore
      }

    }


}
