/*
 * Dispatches user-level exceptions on their error code: problem reports open a report viewer, a
 * nonexistent flow state closes dead diagram windows, set-init failures show an error and exit,
 * and every other code shows its message as an informational dialog. Generic errors are also
 * logged before this dispatch.
 */
package com.ralnoro.analytics.crm.app.error;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.MainFrame;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;

import java.util.Iterator;

import javax.swing.JOptionPane;

public class UserErrorHandler extends ErrorHandler {
	public UserErrorHandler() {
		super();
	}
	
	public void handleException( Exception e ) {
		// The exception must be a UserException or this cast throws.
		UserException ex = (UserException)e;
		ErrorCode ec = ex.getErrorCode();
		if ( ErrorCode.GENERIC_ERROR.equals( ec ) )
			AppLog.logError( "User error handler:", ex );
		// Each test calls equals on the constant, so a null code matches none and falls through to
		// the plain message branch at the end.
		if ( ErrorCode.PROBLEM_REPORT.equals( ec )) {
			ProblemReport report = ex.getProblemReport();
			AppHelper.showProblemReport( report, ErrorCodeHelper.getErrorMessage( ex ), null );
		} else if ( ErrorCode.NONEXISTENT_FLOW_STATE.equals( ec )) {
			// The message is shown and logged only when at least one dead diagram was actually
			// closed; otherwise nothing is reported.
			if ( closeDeadDiagrams() ) {
				String msg = AppResources.getResource( "ErrorHandler.noSuchObject.message.txt" );
				showMessage( msg, JOptionPane.INFORMATION_MESSAGE, e );
				AppLog.logError( "User error handler:", ex );
			}
		} else if ( ErrorCode.SETINIT_ERROR.equals( ec ) || 
				    ErrorCode.SETINIT_STORED_PROC_ERROR.equals( ec ) ) {
			showMessage( ErrorCodeHelper.getErrorMessage( ex ), JOptionPane.ERROR_MESSAGE, null );
			AppLog.logError( "User error handler:", ex );
			((MainFrame)MAApp.getInstance().getAppHost()).exit( false );
		} else
			showMessage( ErrorCodeHelper.getErrorMessage( ex ), JOptionPane.INFORMATION_MESSAGE, e );
	}
	
	/**
	 * Closes every diagram panel whose isAlive returns false, with the factory set to ignore all
	 * errors while closing; the finally block switches that back off even if closing throws.
	 * Returns true when anything was closed.
	 */
	private boolean closeDeadDiagrams() {
		boolean rval = false;
		ErrorHandlerFactory.getInstance().setIgnoreAllErrors( true );
		try {
			WindowManager wm = WindowManager.getInstance();
			Iterator iter = AppHelper.getAllDiagramPanels().iterator();
			while ( iter.hasNext() ) {
				DiagramPanel dp = (DiagramPanel)iter.next();
				if ( !dp.isAlive() ) {
					dp.removeEventListeners();
					wm.closeWindow(wm.getWindow( dp ), true, false );
					rval = true;
				}
			}
		} finally {
			ErrorHandlerFactory.getInstance().setIgnoreAllErrors( false );
		}
		return rval;
	}
}
