/*
 * Reports a WarrantyException to the user. Its error code decides whether it is logged and whether
 * a detailed error or a plain message is shown. A missing code always logs and falls back to the
 * generic resource message.
 */
package com.ralnoro.analytics.mfg.warranty.app.error;

import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import org.apache.log4j.Logger;

public class WarrantyErrorHandler extends ErrorHandler {

    private static final Logger LOG = Logger.getLogger(WarrantyErrorHandler.class);
    
    @Override
    public void handleException(Exception e) {
        ErrorCode ec = ((WarrantyException)e).getErrorCode();
        if(ec != null) {
            if (ec.getLogErrorInClient()){
                LOG.error("Application error.",e);
            }
            if (ec.getSurfaceErrorDetailsInClient()){
                Message.showError(e.getLocalizedMessage(), e);
            } else {
                // With details hidden, the user still sees the exception's message, but as a plain
                // message with no exception attached.
                Message.showMessage(e.getLocalizedMessage());
            }
        } else {
            LOG.error("Application error.",e);
            // display a simple generic message for client purposes
            String msg = RB.getStringResource("ErrorHandler.default.message.txt");
            Message.showError(msg,e);         
        }
    }

}
