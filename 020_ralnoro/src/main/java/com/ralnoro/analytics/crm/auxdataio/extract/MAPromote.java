package com.ralnoro.analytics.crm.auxdataio.extract;

import com.ralnoro.analytics.crm.auxdataio.AuxdataioResources;
import com.ralnoro.analytics.crm.auxdataio.integration.MAIntegrationCommand;
import com.ralnoro.analytics.crm.auxdataio.util.Log;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * MAPromote only reports that the promote feature is no longer available.
 *
 */
public class MAPromote extends MAIntegrationCommand
{

    private static Log _log         =   null;
    private static String _userID   =   null;

    /**
     *
     * @throws ApplicationException
     */
    public MAPromote() throws ApplicationException
    {
        super(getLog());
    }

    /**
     *
     * @param args String[]
     */
    public static void main(String[] args)
    {
        // The arguments are ignored; every run prints the notice and exits.
        copyrightMessage(getLog(), AuxdataioResources.getResource("MAPromote.copyright.txt", "SAS MA Promote Utility. Copyright(c) 2004-2014 SAS, Cary, NC, USA. All Rights Reserved."));
        // Stops here if no usable log could be created.
        exitOnLogError(getLog());
        getLog().log( 7, "This feature is no longer available. Please use the SAS " +
                                      "ManagementConsole Folder View to export and import items " +
                                      "between environments.");
        // Every run ends with nonzero status -1.
        System.exit(-1);

    }


    /**
     *
     * @return Log
     */
    private static Log getLog()
    {
        // Created lazily. _userID is never assigned in this class, so the log always has a null
        // user id. A failed creation leaves _log unchanged, possibly null.
        if(!Log.validate(_log))
        {

            // Set logname
            String logName = Log.getLogProperty("log.MAPromote.logName", "MAPromote");

            try
            {
                // Create the log
                _log = new Log(_userID, logName);

                // Set the default logging level for this log
                _log.setLevelFromProps("MAPromote.loggingLevel", _log.getLevel());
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
     */
    private static void setDefaultLog()
    {

        // The status is cleared first, so a later check reflects only the fallback log.
        Log.clearLastLoggingStatus();

        if (_log != null)
        {
            try
            {
                _log.closeLogFile();
            }
            catch (Exception e)
            {
                // Ignore it
            }
        }

        _log = null;

        // Set logname
        String logName = Log.getLogProperty("log.Promote.logName", "MAPromote");

        try
        {
            // Create the log
            _log = new Log(null, logName);

            // Set the default logging level for this log
            _log.setLevelFromProps("MAPromote.loggingLevel", _log.getLevel());
        }
        catch (ApplicationException ae)
        {
            // ignore
        }

    }

}
