package com.ralnoro.analytics.risk.erm.actions.editresults;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.WizardAction;
import com.ralnoro.prompts.PromptValues;

import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

/**
 *  doMe()      - shows the selectAnalysis panel, or skips it and prepares the hierarchy vars
 *  doNext()    - stores the selected analysis and prepares the hierarchy vars
 *  doPrevious()- as per WizardAction
 *  doCancel()  - cleans up the session and redirects with a cancel message
 *
 */


public class SelectAnalysisWizardAction extends WizardAction {
	
    static Logger log = Logger.getLogger(SelectAnalysisWizardAction.class);
    
	/**
	 * Sets the second panel
	 */
	protected ActionForward doMe(ActionMapping mapping, 
								 ActionForm form,
								 HttpServletRequest request, 
								 HttpServletResponse response) 
		throws Exception {

	    // By default the analysis panel is shown.
	    ActionForward forward = mapping.findForward("selectAnalysis");

	    // Set the Form reference
	    EditResultsWizardForm theForm =  (EditResultsWizardForm) form;
	    
	    // For these fact tables there is no analysis to choose, so the panel is skipped
	    String factTable = theForm.getFactTable();
	    // The fact table is set by SelectFactTableWizardAction.doNext; a null value throws here.
	    // This list must match the one in SelectHierarchyVarsWizardAction.doPrevious, which steps
	    // back past this panel for the same tables.
	    if (factTable.equalsIgnoreCase("MARK_TO_MARKET_FACT") || factTable.equalsIgnoreCase("PORTFOLIO_FACT")) {
	    	// 0 is stored as the analysis key for these tables and passed to
	    	// createProjSKCombTable.
	    	theForm.setAnalysisSK(new Long(0));
	    	
	    	// Prepare hierarchy vars based on the fact table
		    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		    prepareHierarchyVars(crSession, theForm);
		    
	    	forward = mapping.findForward("next");
	    }
		return forward;
	}
	
	
	// Prepare hierarchyVar prompt panel
	private void prepareHierarchyVars(CreditRiskSession crSession, EditResultsWizardForm theForm) throws Exception {
			
	    // This runs before the hierarchy vars string is read from the manager below; keep that
	    // order.
	    crSession.getEditResultsManager().createProjSKCombTable(theForm.getFactTable(), theForm.getProjectSK(), theForm.getAnalysisSK());
		
		Locale locale = crSession.getLocale();

		String hierarchyVarsStr = crSession.getEditResultsManager().getHierarchyVarsStr();
		
	    // Prompt values are rebuilt only when the variable list changed; otherwise the earlier
	    // ERW_hierarchyViewer entry, with its selections, stays in place.
	    if( !hierarchyVarsStr.equals(theForm.getHierarchyVarsStr()) )
	    {	   
		    theForm.setHierarchyVarsStr( hierarchyVarsStr.trim() );
		    PromptValues promptValues = crSession.getEditResultsManager().getHierarchyVarsPromptValues(locale, hierarchyVarsStr);
		    
		    // Restore the selections
		    HashMap varMap = theForm.getHierarchyVars();
		    // Restoring walks the names in order and stops at the first one with no saved value.
		    // For example, with "A B C" and saved values for A and C, only A is restored.
		    if(null != varMap) { 
		    	StringTokenizer tokenizer = new StringTokenizer( hierarchyVarsStr );
		    	while( tokenizer.hasMoreTokens() )
		    	{ 
		    		String hierarchyVar = tokenizer.nextToken();
		    		Object hierarchyVal = varMap.get(hierarchyVar);
		    		if (null == hierarchyVal)
		    			break;
		    		promptValues.setPromptValue(promptValues.getPromptDefinition(hierarchyVar, false), (String)hierarchyVal);
		    	}		    	
		    }
		    crSession.put("ERW_hierarchyViewer", promptValues);
	    }	    
	}
	
	/**
	 * The doNext() method reads the analysis selected in the table viewer and stores it on the
	 * form. If no row is selected an error message is set and no forward is returned. If the
	 * analysis changed, the hierarchy vars are prepared again.
	 * 
	 */

	protected ActionForward doNext(
			ActionMapping mapping,
			ActionForm form,    
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception {
		log.debug("< doNext()");
		
		ActionForward forward = null;
		EditResultsWizardForm theForm = (EditResultsWizardForm)form;
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);

		// Get a handle to control
		EditResultsTableViewer selectAnalysisTableViewer = (EditResultsTableViewer)crSession.get("ERW_analysisTableViewer");
	    // The viewer must be in the session and already written, otherwise this throws
	    // NullPointerException.
	    int row = Integer.parseInt(selectAnalysisTableViewer.getSelectedRow());
	    // Check to see if there is anything selected. If not show an error
	    if (row == -1) {
	        // The forward stays null on this path, so this method returns null.
	        EditResultsUtilities.setErrorMessage(request, crSession.getRB().getString( "erw.error.select.row.txt")); 
	    } else {
		    // Column 2 of the analysis model must hold the analysis key as a Long; any other type
		    // fails this cast.
		    Long analysisSk = (Long)selectAnalysisTableViewer.getModel().getValueAt(row, 2);
		    
		    // Choosing the same analysis again keeps the current hierarchy prompts and their
		    // selections.
		    if ((theForm.getAnalysisSK() == null) || (analysisSk.compareTo(theForm.getAnalysisSK()) != 0)) {
		    	theForm.setAnalysisSK(analysisSk);
		       	// Depending on the analysis chosen, we may have different hierarchy vars.
		    	// prepare hierarchy var viewer to use on the third panel
		    	prepareHierarchyVars(crSession, theForm);
		    }
		    forward = super.doNext(mapping, form, request, response);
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
	
	protected ActionForward doCancel(ActionMapping mapping, 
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
		// The cancel text goes to the redirect target as a message key parameter.
		redirect.addParameter("optional_message_key", "edit.results.canceled.txt" );
		
		return redirect;
	}
}
