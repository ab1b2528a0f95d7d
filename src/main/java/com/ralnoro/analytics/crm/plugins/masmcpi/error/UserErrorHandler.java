/*
 * Shows a UserException according to its error code. Problem reports open the error dialog with
 * the report's messages, but only if the report holds problems. The two RDM codes open the dialog
 * with the exception attached. Any other code goes to a plain information message box under the
 * client title.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.error;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.workspace.MessageUtil;
import javax.swing.JOptionPane;

public class UserErrorHandler extends ErrorHandler {

	public UserErrorHandler() {
		super();
	}

	public void handleException(Exception e,Object obj){
		
		e.printStackTrace();
		// The cast assumes ErrorHandlerFactory sent only UserException here; any other type throws
		// ClassCastException.
		UserException ue = (UserException)e;
		ErrorCode ec = ue.getErrorCode();
			
		if (ErrorCode.PROBLEM_REPORT.equals(ec)) {
			ProblemReport report = ue.getProblemReport();
			// A problem report with no problems shows nothing; only the stack trace printed above
			// remains.
			if (AppHelper.hasProblems(report)) {
				showError(ErrorCodeHelper.getErrorMessage(e), ErrorCodeHelper.getErrorMessage(report), null);
		    }
		}else if (ErrorCode.RDM_COMMUNICATION_ERROR.equals(ec) || ErrorCode.RDM_OTHER_ERROR.equals(ec)) {
			// Passing the exception lets the dialog show its details, unlike the problem-report
			// branch, which passes null.
			showError(ErrorCodeHelper.getErrorMessage(e), null, e);
		}else{
			MessageUtil.displayMessage(ErrorCodeHelper.getErrorMessage((UserException)e), SMCResources.getString("Utilities.clientSMC.txt"), JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
