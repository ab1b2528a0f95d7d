/*
 * Handles infrastructure failures fatally: logs the exception, shows a localized error dialog,
 * then shuts the application down through the main frame.
 */
package com.ralnoro.analytics.crm.app.error;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.MainFrame;

import javax.swing.JOptionPane;

public class InfrastructureErrorHandler extends ErrorHandler {
	public InfrastructureErrorHandler() {
		super();
	}
	
	public void handleException( Exception e ) {
		AppLog.logError( "Infrastucture error handler:", e );		
		String msg = AppResources.getResource( "ErrorHandler.infrastructure.message.txt" );
		showMessage( msg, JOptionPane.ERROR_MESSAGE, e );
		((MainFrame)MAApp.getInstance().getAppHost()).exit( false );
	}
}
