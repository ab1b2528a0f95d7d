/*
 * Runs the date step of the live-report wizard. doMe checks the report code against the form and,
 * when it has changed, resets wizard state, checks that analysis data exists and that the report's
 * stored process has both required prompts, and then stores the datetime prompt values in the
 * CreditRiskSession under "LR_datetimePromptValues". doNext reads the chosen base date back from
 * those stored values, so doMe must have succeeded first. When the date changed, doNext builds the
 * ad hoc report table and the hierarchy-variable prompt values under "LR_hierarchyViewer" for the
 * next step. Cancel removes the wizard session entries and redirects with a cancel message key.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.WizardAction;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

public class LiveReportSelectDatetimeWizardAction extends WizardAction {

	static Logger log = Logger
			.getLogger(LiveReportSelectDatetimeWizardAction.class);

	@Override
	protected ActionForward doMe(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// Returned both when the report code matches the form, so nothing is rebuilt, and when a
		// changed code passes every check.
		ActionForward forward = mapping.findForward("selectDatetime");

		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		Locale locale = request.getLocale();
		
		LiveReportWizardForm theForm = (LiveReportWizardForm) form;
		
		String reportId = request.getParameter("report");
		String stpName = (String)request.getAttribute("stpName");
		String reportCode = (String)request.getAttribute("reportCode");
		
		String formReportCode = theForm.getReportCode();
		
		// A missing attribute with a form code set falls through to the date page and keeps the
		// wizard in progress. A missing attribute with no form code is an error. A differing code
		// rebuilds the state.
		if (reportCode == null) {
			if (formReportCode == null) {
				String errorStr = crSession.getRB().getString(
				"lr.error.no.adhoc.report.selected.txt");
				LiveReportUtilities.setErrorMessage(request, errorStr);
			
				// This path returns null instead of the "error" forward that the later checks use.
				return null;
			}
		}
		else if (!reportCode.equals(formReportCode)) {
			
			/*
			 * This is the first wizard page, or the user has made a different
			 * selection of data or report, so we reset everything.
			 */
	
			LiveReportUtilities.reset(request);

			// These are set after reset because reset nulls the stored form fields. reportId is
			// not cleared by reset, so it is always overwritten here. The report code is set only
			// once every check below passes.
			theForm.setReportCode(null);
			// The report id comes from the "report" request parameter and is the key used for the
			// "report_mappings" lookup below.
			theForm.setReportId(reportId);
			theForm.setStpName(stpName);

			PromptValues datetimePromptValues = crSession.getLiveReportManager()
					.getDatetimePromptValues(locale);

			LiveReportManager lrm = crSession.getLiveReportManager();

			// The datetime prompt values have already been fetched at this point, but they are
			// stored only on the success path.
			if (!lrm.dataExists()) {

				String errorStr = crSession.getRB().getString(
						"live.report.error.no.analysis.data.txt");
				LiveReportUtilities.setErrorMessage(request, errorStr);
				return (mapping.findForward("error"));
			} else {
				
				boolean result = false;
				// The session's "report_mappings" entry links report ids to stored processes. A
				// missing entry gets the same "no report selected" message as the null-code case
				// above.
				Map<Integer, StoredProcess2Interface> mappings = (Map) crSession
						.get("report_mappings");
				StoredProcess2Interface storedProcess = mappings.get(theForm
						.getReportId());
				if (storedProcess == null) {
					String errorStr = crSession.getRB().getString(
					"lr.error.no.adhoc.report.selected.txt");
					LiveReportUtilities.setErrorMessage(request, errorStr);

					return (mapping.findForward("error"));
				}
				PromptValuesInterface values = storedProcess.getPromptValues();
				
				// Both prompts must exist here because the hierarchy step later writes the base
				// date and the hierarchy-variable list into them.
				PromptDefinitionInterface datePrompt = values
						.getPromptDefinition(
								"SPECIFIC_BASE_DATE", false);
				PromptDefinitionInterface hierVarsPrompt = values
				.getPromptDefinition(
						"CCVARS_IN_WEB_RPT", false);
				
				if (datePrompt == null || hierVarsPrompt == null) {
					String errorStr = crSession.getRB().getString(
					"live.report.error.missing.prompts.txt");
					LiveReportUtilities.setErrorMessage(request, errorStr);

					return (mapping.findForward("error"));
				}
				// The report code is written last. If any check fails, the form's code stays null,
				// so the next request with the same code attribute still differs and repeats the
				// validation.
				crSession.put("LR_datetimePromptValues", datetimePromptValues);
				theForm.setReportCode(reportCode);

			}

		}
		return forward;
	}

	/**
	 * Rebuilds the ad hoc report table for the form's report code and base date. The form's base
	 * date must therefore be set before this is called. The hierarchy prompt values are replaced
	 * only when the variable string has changed.
	 */
	private void prepareHierarchyVars(CreditRiskSession crSession,
			LiveReportWizardForm theForm) throws Exception {

		LiveReportManager lrm = crSession.getLiveReportManager();
		lrm.createAdhocReportTable(theForm.getReportCode(),
				theForm.getBaseDate());

		Locale locale = crSession.getLocale();

		String hierarchyVarsStr = crSession.getLiveReportManager()
				.getHierarchyVarsStr();

		// The new string is compared untrimmed but stored trimmed. A value such as " REGION"
		// therefore takes this branch on every call.
		if (!hierarchyVarsStr.equals(theForm.getHierarchyVarsStr())) {
			theForm.setHierarchyVarsStr(hierarchyVarsStr.trim());

			PromptValues promptValues = crSession.getLiveReportManager()
					.getHierarchyVarsPromptValues(locale, hierarchyVarsStr);

			HashMap varMap = theForm.getHierarchyVars();

			/*
			 * If the form has a map of hierarchy vars already stored, push the
			 * stored values into the new prompt values, stopping at the first
			 * variable without a value.
			 */

			if (null != varMap) {
				// Splits on whitespace. For example, "REGION SECTOR" with a stored map holding
				// only REGION sets REGION and then stops at SECTOR, leaving SECTOR and any later
				// variables unset.
				StringTokenizer tokenizer = new StringTokenizer(hierarchyVarsStr);
				while (tokenizer.hasMoreTokens()) { 
					String hierarchyVar = tokenizer.nextToken();
				   	Object hierarchyVal = varMap.get(hierarchyVar);
				   	if(null == hierarchyVal)
				   	{
				   		break;
				   	}

					promptValues
							.setPromptValue(promptValues.getPromptDefinition(
									hierarchyVar, false), (String) hierarchyVal);
				}
			}
			// Stored only inside this branch, so an unchanged variable string leaves the earlier
			// viewer values in the session.
			crSession.put("LR_hierarchyViewer", promptValues);
		}
	}

	@Override
	protected ActionForward doNext(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.debug("< doNext()");

		ActionForward forward = null;
		LiveReportWizardForm theForm = (LiveReportWizardForm) form;
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);

		/*
		 * differs is used to determine if the user has changed any of the prompt
		 * values on this page since the last time is was submitted, in which
		 * case we need to propagate that change back to the hierarchy vars page
		 * and reset all the selections on that page, because they are no longer
		 * correct.
		 */

		int differs = 0;

		// Put there by doMe. If it is absent, this is null and the dereference below lands in the
		// Throwable handler.
		PromptValues promptValues = (PromptValues) crSession
				.get("LR_datetimePromptValues");

		try {
			// The form's base date is null on the first pass, so equals returns false and differs
			// becomes 1, which builds the hierarchy vars.
			Double baseDate = (Double) promptValues
					.getPromptValue(promptValues.getPromptDefinition(
							"baseDate", false));

			if (!baseDate.equals(theForm.getBaseDate()))
				differs++;

			// Set before prepareHierarchyVars, which reads the base date from the form to build
			// the report table.
			theForm.setBaseDate(baseDate);

			if (differs > 0)
				prepareHierarchyVars(crSession, theForm);

			// If any earlier step throws, forward stays null and only an error message is
			// recorded.
			forward = mapping.findForward("next");

		} catch (PromptValueNotFoundException pvnfe) {
			log.error(pvnfe);
			LiveReportUtilities.setErrorMessage(request,
					crSession.getRB().getString(
							"erw.error.select.data.txt"));
		} catch (Throwable e) {
			log.error(e);
			LiveReportUtilities.setErrorMessage(request,
					crSession.getRB().getString("lr.error.getting.hier.vars.txt"));
		}

		log.debug("> doNext()");
		return forward;
	}

	@Override
	protected ActionForward doPrevious(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.debug("< doPrev()");
		log.debug("> doPrev()");
		return super.doPrevious(mapping, form, request, response);
	}

	@Override
	protected ActionForward doCancel(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionForward forward = mapping.findForward("cancel");
		log.debug("< doCancel()");

		// Removes the form and both wizard prompt-value entries from the session, so a new run
		// starts without them.
		LiveReportUtilities.cleanupSession(request);

		ActionRedirect redirect = new ActionRedirect(forward);

		redirect.addParameter("optional_message_key", "live.report.canceled.txt");

		return redirect;
	}

}
