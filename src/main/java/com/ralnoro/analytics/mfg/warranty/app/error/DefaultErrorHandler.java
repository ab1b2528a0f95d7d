package com.ralnoro.analytics.mfg.warranty.app.error;

import com.ralnoro.analytics.mfg.warranty.app.command.StartCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;

import org.apache.log4j.Logger;

/**
 * Use this as the default error handler if you don't know better.
 */
public class DefaultErrorHandler extends ErrorHandler {

    private static final Logger LOG = Logger.getLogger(DefaultErrorHandler.class);

    /** Set when the user cancels the logon dialog. */
    public static boolean loginCancelled;

    @Override
    public void handleException(Exception e) {
        // Before logon succeeds, errors are only logged and no dialog is shown to the user.
        if (StartCommand.logonSuccess) {
            LOG.error("Application error.", e);

            // display a simple generic message for client purposes
            String msg = RB.getStringResource("ErrorHandler.default.message.txt");
            Message.showError(msg,e);
        }
        else {
        	// most likely an insignificant error thrown by Eclipse process
            LOG.error("An error occurred prior to successful logon.  A NullPointerException thrown by the Eclipse Platform is most likely insignificant in this case.",e);
        }
    }

}
