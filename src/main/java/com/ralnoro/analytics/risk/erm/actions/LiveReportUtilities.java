/*
 * Provides static helpers that the wizard actions share for showing errors and clearing wizard
 * state kept in the CreditRiskSession. setErrorMessage stores one message box under
 * "messageStructure". reset clears the message, the two prompt-value entries and the
 * session-scoped form for a fresh wizard run. cleanupSession drops the form and prompt-value
 * entries when the wizard ends.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.MessageStruct;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class LiveReportUtilities {

	
	static Logger log = Logger.getLogger(LiveReportUtilities.class);
	
	public static void setErrorMessage(HttpServletRequest request, String infoMsg) throws Exception {

		CreditRiskSession crSession = CreditRiskSession.getFrom(request);

		String titleMsg = crSession.getRB().getString("common.title.err.txt");
		String iconUrl = request.getContextPath() + "/images/risk/MessageError.gif";
	
		// Stored under a single key, so a later error replaces an earlier one in the same request.
		MessageStruct ms = new MessageStruct(titleMsg, infoMsg, iconUrl, "errorMessageBox", 0L);

		crSession.put("messageStructure", ms);		

	}
	
	public static void reset(HttpServletRequest request) {
		
		try {
			CreditRiskSession crSession = CreditRiskSession.getFrom(request);
			HttpSession session = request.getSession();
			// The form is read from the HttpSession attribute, while cleanupSession removes the
			// same name from the CreditRiskSession.
			LiveReportWizardForm form = (LiveReportWizardForm) session
			.getAttribute("LiveReportWizardForm");
			
			// An empty MessageStruct replaces any pending message rather than removing the key.
			crSession.put("messageStructure", new MessageStruct());
			crSession.remove("LR_datetimePromptValues");
			crSession.remove("LR_hierarchyViewer");
	
			if (form != null)
				form.reset(); 
		}
		catch(Exception e) {
			// Failures are logged and swallowed, so callers carry on as if the reset succeeded.
			log.error(null, e);			
		}
		
	}
	
	public static void cleanupSession(HttpServletRequest request) {
		
		
		try {
			CreditRiskSession crSession = CreditRiskSession.getFrom(request);
			crSession.remove("LiveReportWizardForm");
			crSession.remove("LR_datetimePromptValues");
			crSession.remove("LR_hierarchyViewer");
		}
		catch(Exception e) {
			// Same as reset: errors are logged only.
			log.error(null, e);			
		}
		
	}

}
