/*
 * Logs the exception, then shows an error dialog with the coding-error message from the resources,
 * the exception's stack trace and a shutdown button.
 */
package com.ralnoro.analytics.crm.app.error;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;

import javax.swing.JOptionPane;

public class CodingErrorHandler extends ErrorHandler {

    public CodingErrorHandler() {
    }

    public void handleException(Exception e) {     
        AppLog.logError("Coding error handler:", e);
        String msg = AppResources.getResource("ErrorHandler.coding.message.txt");
        showMessage(msg, null, JOptionPane.ERROR_MESSAGE, e, true);
    }
}
