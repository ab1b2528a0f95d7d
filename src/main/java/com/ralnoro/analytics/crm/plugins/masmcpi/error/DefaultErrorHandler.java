/*
 * Handles any exception that has no more specific handler. It logs the exception to the console
 * and then shows the plugin's error dialog with a generic text and the exception. The inherited
 * showError shows the dialog directly on the Swing event thread; from any other thread it queues
 * the dialog and waits until the dialog has been shown.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.error;

import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

public class DefaultErrorHandler extends ErrorHandler {
	public DefaultErrorHandler() {
		super(); 
	}

	public void handleException(Exception e,Object obj){
		String msg = SMCResources.getString("ErrorHandler.default.message.txt");
		ConsoleLog.logError("Unexpected Error!!", e);
		showError(msg, null, e);
	}
}
