package com.ralnoro.analytics.risk.erm.actions.editresults;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.WizardAction;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

/**
 * SelectHierarchyVarsWizardAction set values for hierarchy vars prompt panel
 * 		doMe()      - render the hierarchy vars panel
 * 		doNext()    - collect the selected hierarchy values on the form and create the table to edit
 * 		doPrevious()- skip the analysis panel for fact tables without analyses, otherwise
 * 					  call WizardAction doPrevious
 * 		doCancel()  - clean up the session and redirect with a cancel message
 * 
 */


public class SelectHierarchyVarsWizardAction extends WizardAction
{
    static Logger log = Logger.getLogger(SelectHierarchyVarsWizardAction.class);
    
	/**
	 * Prepare the third panel (selectHierarchyVars)
	 */
	protected ActionForward doMe(ActionMapping mapping, 
								 ActionForm form,
								 HttpServletRequest request, 
								 HttpServletResponse response) 
		throws Exception 
	{
		return mapping.findForward("selectHierarchyVars");
	}
	
	/**
	 * The doNext() method reads the selected values of each hierarchy variable from the
	 * prompt values, stores them on the form and creates the table to edit. If a value is
	 * missing an error message is set and no forward is returned.
	 * 
	 */

	protected ActionForward doNext(
			ActionMapping mapping,
			ActionForm form,    
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception
	{
		log.debug("< doNext()");
		
		ActionForward forward = null;

		// Set the Form reference
	    EditResultsWizardForm theForm = (EditResultsWizardForm)form;
		// Set the crSession
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);

		// Only PromptValueNotFoundException is turned into an error message; any other exception
		// propagates.
		try
		{
		    // This entry is stored by SelectAnalysisWizardAction.prepareHierarchyVars.
		    PromptValues promptValues = (PromptValues) crSession.get("ERW_hierarchyViewer"); 
		    
		    HashMap varMap = new HashMap();
		    // This is the list stored by prepareHierarchyVars; a null value makes StringTokenizer
		    // throw.
		    String hierarchyVarsStr = theForm.getHierarchyVarsStr();
		    StringTokenizer tokenizer = new StringTokenizer( hierarchyVarsStr );
		    while( tokenizer.hasMoreTokens() )
		    { 
		    	String hierarchyVar = tokenizer.nextToken();
		    	// Each value is cast to an ArrayList; a value of another type fails here.
		    	ArrayList hVals = (ArrayList)promptValues.getPromptValue(promptValues.getPromptDefinition(hierarchyVar, false));
		    	varMap.put(hierarchyVar, hVals);
		    }		    	
		    // The form's map is replaced only after every variable is read, so a missing value
		    // leaves the previous map in place.
		    theForm.setHierarchyVars(varMap);
		    
		    String ccList = crSession.getEditResultsManager().getHierarchyVarSks(varMap);
		    crSession.getEditResultsManager().createTableToEdit(theForm.getFactTable(), ccList);
		    
		    forward = mapping.findForward("next");	
		}
		catch (PromptValueNotFoundException pvnfe) {
		    // The forward stays null on this path, so this method returns null.
		    EditResultsUtilities.setErrorMessage(request, crSession.getRB().getString( "erw.error.select.data.txt"));
		}

		log.debug("> doNext()");

		return forward;
	}
	
	protected ActionForward doPrevious(ActionMapping mapping, 
			 ActionForm form,
			 HttpServletRequest request, 
			 HttpServletResponse response) 
	throws Exception {
    	EditResultsWizardForm theForm = (EditResultsWizardForm)form;
    	String factTable = theForm.getFactTable();
    	// For these tables the analysis panel's doMe forwards straight to next, so stepping back
    	// goes past that panel. This list must match SelectAnalysisWizardAction.doMe.
    	if (factTable.equalsIgnoreCase("MARK_TO_MARKET_FACT") || factTable.equalsIgnoreCase("PORTFOLIO_FACT")) {
    		return mapping.findForward("skipprevious");
    	}
		return super.doPrevious(mapping, form, request, response);
	}
	
	protected ActionForward doCancel( 
			ActionMapping mapping, 
			ActionForm form,
			HttpServletRequest request, 
			HttpServletResponse response) 
		throws Exception {
		ActionForward forward = mapping.findForward("cancel");
			
		log.debug("< doCancel()");
		
        // The session is cleaned up before the redirect is built, so the cancel page sees no
        // wizard state.
        EditResultsUtilities.cleanupSession(request);
        
        ActionRedirect redirect = new ActionRedirect(forward);

		redirect.addParameter("optional_message_key", "edit.results.canceled.txt" );
		
		return redirect;
	}
}
