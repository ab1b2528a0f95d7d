/*
 * Reports security failures as an informational dialog, using a generic login-failed text when the
 * exception carries no error code and the code-specific message otherwise.
 */
package com.ralnoro.analytics.crm.app.error;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.SecurityException;

import javax.swing.JOptionPane;

public class SecurityErrorHandler extends ErrorHandler {
	public SecurityErrorHandler() {
		super();
	}
	
	public void handleException( Exception e ) {		
		// Callers must pass a SecurityException; any other type throws ClassCastException here.
		SecurityException ex = (SecurityException)e;
		ErrorCode ec = ex.getErrorCode();
		String msg = null;
		if ( ec == null )
			msg = AppResources.getResource( "Login.loginFailed.txt" );
		else
			msg = ErrorCodeHelper.getErrorMessage( ex );
		showMessage( msg, JOptionPane.INFORMATION_MESSAGE, e );
	}
}
