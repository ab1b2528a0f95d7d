/*
 * Runs the final step of the live-report wizard. doFinish reads the user's selections for each
 * hierarchy variable from the "LR_hierarchyViewer" prompt values, saves them on the form as a map,
 * and turns them into a list string with getHierarchyVarSks. It then writes the base date and that
 * string into the report's stored-process prompts. Finally it clears the wizard session entries
 * and redirects to "finish" with the report id. Cancel redirects with a cancel message key after
 * the same cleanup.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.WizardAction;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

public class LiveReportSelectHierarchyVarsWizardAction extends WizardAction {

	static Logger log = Logger.getLogger(LiveReportSelectHierarchyVarsWizardAction.class);

	@Override
	protected ActionForward doMe(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionForward forward = mapping.findForward("selectHierarchyVars");
	
		return forward;
	}

	@Override
	protected ActionForward doFinish(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.debug("< doNext()");

		ActionForward forward = null;
		LiveReportWizardForm theForm = (LiveReportWizardForm) form;
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);

		try {
			PromptValues promptValues = (PromptValues) crSession
					.get("LR_hierarchyViewer");

			// Built fresh on each finish and keyed by variable name, with each value holding the
			// selections for that variable. It replaces whatever map the form held.
			HashMap varMap = new HashMap();

			String hierarchyVarsStr = theForm.getHierarchyVarsStr();

			// Follows the variable order of the form's string. An empty string yields an empty
			// map.
			StringTokenizer tokenizer = new StringTokenizer(hierarchyVarsStr);
			while (tokenizer.hasMoreTokens()) {
				String hierarchyVar = tokenizer.nextToken();
				ArrayList hVals = (ArrayList) promptValues
						.getPromptValue(promptValues.getPromptDefinition(hierarchyVar, false));
				varMap.put(hierarchyVar, hVals);
			}

			theForm.setHierarchyVars(varMap);
			String ccList = crSession.getLiveReportManager().getHierarchyVarSks(
					varMap);		

			/*
			 * Save the prompt values the user selected on this page into the
			 * report's stored process, then redirect to run it.
			 */

			Map<Integer, StoredProcess2Interface> mappings = (Map) crSession
					.get("report_mappings");
			StoredProcess2Interface storedProcess = mappings.get(theForm
					.getReportId());

			// Returns a null forward, with the message placed on the request under
			// "optional_message_key" rather than in the error message box.
			if (storedProcess == null) {
				request.setAttribute("optional_message_key", crSession.getRB().getString(
						"live.reports.nosuchreport.txt"));

				return forward;
			}

			PromptValuesInterface values = storedProcess.getPromptValues();
			PromptDefinitionInterface datePrompt = values.getPromptDefinition(
					"SPECIFIC_BASE_DATE", false);
			// A missing prompt is only logged, and setPromptValue is still called with the null
			// definition.
			if (datePrompt == null) {
				log.debug("The Date parameter SPECIFIC_BASE_DATE is missing from stored process "
						+ storedProcess.getName());
			}
			values.setPromptValue(datePrompt, theForm.getBaseDate());
			
			PromptDefinitionInterface hierVarsPrompt = values.getPromptDefinition("CCVARS_IN_WEB_RPT", false);
			if (hierVarsPrompt == null) {
				log.debug("The Date parameter CCVARS_IN_WEB_RPT is missing from stored process " + storedProcess.getName());
			}
			values.setPromptValue(hierVarsPrompt, ccList);

			// The prompt values have already been written into the stored process held in
			// "report_mappings", so clearing the wizard entries here does not lose them.
			LiveReportUtilities.cleanupSession(request);

			ActionRedirect redirect = new ActionRedirect(mapping.findForward("finish"));

			// The redirect carries the report id as the "report" parameter, the same name the date
			// step reads.
			redirect.addParameter("report", theForm.getReportId());

			return redirect;

		} catch (PromptValueNotFoundException pvnfe) {
			// Only a missing prompt value is handled here. Any other exception propagates out of
			// doFinish.
			LiveReportUtilities.setErrorMessage(request, crSession.getRB()
					.getString("erw.error.select.data.txt"));
		}

		log.debug("> doNext()");
		return forward;
	}

	@Override
	protected ActionForward doPrevious(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return super.doPrevious(mapping, form, request, response);
	}

	@Override
	protected ActionForward doCancel(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionForward forward = mapping.findForward("cancel");
		log.debug("< doCancel()");

		LiveReportUtilities.cleanupSession(request);
			
		ActionRedirect redirect = new ActionRedirect(forward);
		
		redirect.addParameter("optional_message_key", "live.report.canceled.txt");

		return redirect;
	}

}
