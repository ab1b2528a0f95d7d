/*
 * Logs the exception, then shows the informational message given at construction instead of one
 * looked up from an error code.
 */
package com.ralnoro.analytics.crm.app.error;

import com.ralnoro.analytics.crm.app.AppLog;

import javax.swing.JOptionPane;

public class SpecialCaseHandler extends ErrorHandler {
	private String _msg;
	public SpecialCaseHandler( String msg ) {
		super();
		_msg = msg;
	}
	
	public void handleException( Exception e ) {
		AppLog.logError( "Special case error handler:", e );		
		showMessage( _msg, JOptionPane.INFORMATION_MESSAGE, e );
	}
}
