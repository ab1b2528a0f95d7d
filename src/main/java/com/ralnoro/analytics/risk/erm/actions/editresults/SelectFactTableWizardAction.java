package com.ralnoro.analytics.risk.erm.actions.editresults;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.WizardAction;
import com.ralnoro.prompts.PromptValues;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * SelectFactTableWizardAction updates the first panel in the wizard 
 * 		doMe()      - set the fact table prompt values, and call findforward to render
 * 		doNext()    - extract the fact table chosen from the prompt values and set the prompt values on the project
 * 					  component on the second panel
 * 		doPrevious()- call WizardAction doPrevious
 * 		doCancel()  - clean up the session and call WizardAction doCancel
 * 
 */


public class SelectFactTableWizardAction extends WizardAction {
	
    static Logger log = Logger.getLogger(SelectFactTableWizardAction.class);

	/**
	 * Prepare the first panel (factTable)
	 */
	protected ActionForward doMe(ActionMapping mapping, 
								 ActionForm form,
								 HttpServletRequest request, 
								 HttpServletResponse response) 
		throws Exception {

		// Initialize the PromptValues
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		Locale locale = crSession.getLocale();
		
		// The prompt values are built once and then reused; reset and cleanupSession remove this
		// key, so the next run builds them again.
		PromptValues promptValues = (PromptValues) crSession.get("ERW_factTablePromptValues");
		
		if( promptValues == null )
		{
		    promptValues = crSession.getEditResultsManager().getFactTablePromptValues(locale);
			crSession.put("ERW_factTablePromptValues", promptValues);
		}
		
		//Either got the prompt values from the session or set them above. Assuming we have values, render the jsp
		return mapping.findForward("factTable");
	}

	
	/**
	 * The doNext() method reads the chosen fact table from the prompt values. If it differs
	 * from the one on the form, it is stored on the form and the project prompt values for
	 * the second panel are rebuilt.
	 * 
	 */

	protected ActionForward doNext(
			ActionMapping mapping,
			ActionForm form,    
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception {
		log.debug("< doNext()");
		ActionForward forward = mapping.findForward("next");
		
		// Set the Form reference
	    EditResultsWizardForm theForm = (EditResultsWizardForm)form;
		// Set the crSession
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		
		// Get the locale for the Project prompt values
		Locale locale = crSession.getLocale();
		
		// Get the PromptValues
		PromptValues promptValues = (PromptValues) crSession.get("ERW_factTablePromptValues");
		// Retrieve the chosen fact table from the prompt values
	    String factTable = (String)promptValues.getPromptValue( promptValues.getPromptDefinition("factTable", false));
	    // The form holds the trimmed value, so the comparison below is made on trimmed text. A
	    // null prompt value throws here.
	    factTable = factTable.trim();
	    // Going back and pressing next with the same fact table keeps the project prompt values
	    // and the user's project choice. The analysis key and hierarchy vars on the form are not
	    // cleared here.
	    if ( !factTable.equals(theForm.getFactTable()) ) {
	    	
	    	theForm.setFactTable(factTable);
	    	// Reset project values for the listbox
	    	crSession.getEditResultsManager().createUniqueProjectsTable(theForm.getFactTable());
			// This must follow createUniqueProjectsTable, which is built for the fact table just
			// stored.
			PromptValues projectPromptValues = crSession.getEditResultsManager().getProjectPromptValues(locale);
			// Listbox content depends on the value in fact table. Must populate after fact table is chosen.
			crSession.put("ERW_projectPromptValues", projectPromptValues);
	    } 
		
		
		log.debug("> doNext()");
		
		return forward;
	}

	// doPrevious
	protected ActionForward doPrevious(
			ActionMapping mapping,
			ActionForm form,    
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception {
		log.debug("< doPrev()");	
		log.debug("> doPrev()");	
		return super.doPrevious(mapping, form, request, response);
	}

	// doCancel
	protected ActionForward doCancel( 
			ActionMapping mapping, 
			ActionForm form,
			HttpServletRequest request, 
			HttpServletResponse response) 
	throws Exception {
		log.debug("< doCancel()");
		
		// Clear content from the session
        EditResultsUtilities.cleanupSession(request);
		// Unlike the other panels, this cancel hands off to WizardAction.doCancel and adds no
		// cancel message parameter.
		ActionForward forward = super.doCancel( mapping, form, request, response );
			
		log.debug("> doCancel()");
		
		return forward;
	}
}
