/*
 * Reports a QueuingException to the user. Its error code decides whether it is logged and whether
 * the full details or only the code's text are shown. Without a code, it always logs and shows the
 * generic resource message.
 */
package com.ralnoro.analytics.mfg.warranty.app.error;

import com.ralnoro.analytics.mfg.queueapi.client.ErrorCode;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;

import org.apache.log4j.Logger;

public class QueuingErrorHandler extends ErrorHandler {

    private static final Logger LOG = Logger.getLogger(QueuingErrorHandler.class);
    
    @Override
    public void handleException(Exception e) {
        ErrorCode ec = ((QueuingException)e).getErrorCode();
        if(ec != null) {
            if (ec.getLogErrorInClient()){
                LOG.error("Application error.",e);
            }
            if (ec.getSurfaceErrorDetailsInClient()){
                Message.showError(e.getLocalizedMessage(), e);
            } else {
                // With details hidden, only the error code's string form is shown, not the
                // exception message.
                Message.showMessage(ec.toString());
            }
        } else {
            LOG.error("Application error.",e);
            // display a simple generic message for client purposes
            String msg = RB.getStringResource("ErrorHandler.default.message.txt");
            Message.showError(msg,e);         
        }
    }

}
