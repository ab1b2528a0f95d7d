/*
 * Wizard step that lets the user pick a fact table and then a project, preparing session data for
 * the edit-results wizard. doMe handles a "table" request parameter. A new table resets earlier
 * wizard state and is rejected if empty. Otherwise it builds the unique projects table and stores
 * project prompt values under "ERW_projectPromptValues". doNext reads the chosen project, base
 * date, valuation date and valuation time back from those values, so doMe must run first. When any
 * of the four changed, doNext resolves the project key and builds the analysis table, and for most
 * fact tables it sets up an analysis viewer and prompt panel.
 */
package com.ralnoro.analytics.risk.erm.actions.editresults;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.WizardAction;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.components.webapp.visuals.PromptPropertiesPanel;
import com.ralnoro.prompts.components.webapp.visuals.model.DefaultPromptPropertiesPanelModel;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroup;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

public class SelectProjectWizardAction extends WizardAction
{
	static Logger log = Logger.getLogger( SelectProjectWizardAction.class );
	
	protected ActionForward doMe(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		// This default forward is returned when the request has no table but the form already
		// holds one, and when the requested table equals the form's. In that last case no state is
		// touched.
		ActionForward forward = mapping.findForward( "selectProject" );
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		
		EditResultsWizardForm theForm = (EditResultsWizardForm)form;
		Locale locale = request.getLocale();
		
		crSession.getConnection();

		String factTable = request.getParameter("table");
		String formFactTable = theForm.getFactTable();
		
		
		if(factTable == null)
		{
			if(formFactTable==null)
			{
				// The request names no table and none is remembered on the form, so an error
				// message is set and null is returned instead of a forward.
				String errorStr = crSession.getRB().getString( "erw.error.no.fact.table.selected.txt" );
		     	EditResultsUtilities.setErrorMessage( request,errorStr );
				return null;
			}
		}
		else if(!factTable.equals( formFactTable ) )
		{
			/* reset the utilities - new table selected. */
			EditResultsUtilities.reset( request );
			
			/* Check to see if the table is empty or not */
			if(crSession.getEditResultsManager().isEmptyFactTable(factTable))
			{
				/* if the table is empty, tell the user and dump them to the error screen */
				String errorStr = crSession.getRB().getString( "erw.error.empty.fact.table.selected.txt" );
		     	EditResultsUtilities.setErrorMessage( request,errorStr );
		     	
				// The form is updated only after this check passes, so an empty table leaves the
				// earlier selection on the form, and choosing it again repeats the check.
				forward = mapping.findForward("error");
				return forward;
			}
			
			theForm.setFactTable( factTable );
			// The table name is taken back from the form just set, so the projects table and the
			// form always agree on the selected table.
			crSession.getEditResultsManager().createUniqueProjectsTable( theForm.getFactTable() );
			
			PromptValues projectPromptValues = crSession.getEditResultsManager().getProjectPromptValues(locale);
			// doNext reads the project, dates and time back from this session entry under the same
			// key.
			crSession.put( "ERW_projectPromptValues", projectPromptValues );
		}
		
		return forward;
	}
	
	protected ActionForward doNext(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		log.debug( "< doNext()" );
		ActionForward forward = null;
		EditResultsWizardForm theForm = (EditResultsWizardForm)form;
		
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		
		// Counts how many of the four selections differ from the values already on the form. For
		// example, the same project and dates with a new valuation time give 1, which is enough to
		// rebuild. A null value on the form never equals a real value, so the first visit always
		// counts as changed.
		int differs = 0;
		// doMe must have stored this entry. If it is absent, promptValues is null and the first
		// lookup throws NullPointerException, which the catch below does not handle.
		PromptValues promptValues = (PromptValues)crSession.get( "ERW_projectPromptValues" );
		
		try
		{
			String project = (String)promptValues.getPromptValue( promptValues.getPromptDefinition( "project", false ) );
			Double baseDate = (Double)promptValues.getPromptValue( promptValues.getPromptDefinition( "baseDate", false ) );
			Double valuationDate = (Double)promptValues.getPromptValue( promptValues.getPromptDefinition( "valuationDate", false ) );
			String dTimeStr = (String)promptValues.getPromptValue( promptValues.getPromptDefinition( "valuationTime", false ) );
			// The valuation time arrives as text. Non-numeric text makes Double.valueOf throw
			// NumberFormatException, which is outside the catch and leaves doNext.
			Double dTime = Double.valueOf( dTimeStr );
			
			if ( !project.equals( theForm.getProject() ) )
				differs++;
			// Every setter runs whether or not the value changed, so the form always ends up
			// holding the latest selections.
			theForm.setProject( project );
			
			if ( !baseDate.equals( theForm.getBaseDate() ) )
				differs++;
			theForm.setBaseDate( baseDate );
			
			if ( !valuationDate.equals( theForm.getValuationDate() ) )
				differs++;
			theForm.setValuationDate( valuationDate );
			
			if ( !dTime.equals( theForm.getValuationTime() ) )
				differs++;
			theForm.setValuationTime( dTime );
			
			if ( differs > 0 )
			{
				EditResultsManager erm = crSession.getEditResultsManager();
				// The key is looked up from the four form values set just above. It is only
				// recomputed when something changed, so an unchanged selection keeps the earlier
				// key and analysis table.
				Long projectSK = erm.getProjectSK( theForm.getProject(),
												   theForm.getBaseDate(), 
												   theForm.getValuationDate(),
												   theForm.getValuationTime()
												 );
				theForm.setProjectSK( projectSK );
				// The analysis table is rebuilt for the current fact table and the new project key
				// before any viewer is set up from getAnalyses.
				erm.createUniqueAnalysisTable(theForm.getFactTable(), projectSK);
				
				/*
			     * MARK_TO_MARKET_FACT and PORTFOLIO_FACT have no analysis viewer.
			     * For any other fact table, set up the analysis viewer for the next step.
			     */
				String factTable = theForm.getFactTable();
			    // The comparison ignores case, so for example "portfolio_fact" also skips viewer
			    // setup.
			    if(!factTable.equalsIgnoreCase("MARK_TO_MARKET_FACT"))
			    {
			    	if(!factTable.equalsIgnoreCase("PORTFOLIO_FACT"))
			    	{
				    	/*
				 		 * Init the table viewer
				 		 */
				    	List analyses = crSession.getEditResultsManager().getAnalyses();
				 		AnalysisTableModel model = new AnalysisTableModel(analyses);
				 		// If a viewer is already in the session, only its request, response and
				 		// model are refreshed. The prompt panel stored on an earlier pass was
				 		// built around this same viewer instance and is kept as is.
				 		EditResultsTableViewer tableViewer = (EditResultsTableViewer)crSession.get("ERW_analysisTableViewer");
				 		if (tableViewer!=null)
				 		{
				 			tableViewer.setRequest(request);
				 			tableViewer.setResponse(response);
				 			tableViewer.setModel( model );
				 		}
				 		else
				 		{
				 			tableViewer = new EditResultsTableViewer();
				 			tableViewer.setRequest(request);
				 			tableViewer.setResponse(response);
				 			tableViewer.setModel( model );
				 			// The viewer id matches the name of the analysisSK prompt definition
				 			// created below.
				 			tableViewer.setId("analysisSK");
				 			crSession.put("ERW_analysisTableViewer",tableViewer);
				 		
				 		
				 		
					 		/*
					         * Init the new analyses prompt definition.
					         */
					 		Locale locale = crSession.getLocale();
					        PromptGroup promptGroup = new PromptGroup();
					        TextDefinition analysisSKPrompt = new TextDefinition( "analysisSK" );
					        String analysisSKLabelStr = "Select an analysis:";
					        analysisSKPrompt.setPromptLabel( analysisSKLabelStr, locale );
					        // The user must choose one of the offered values rather than type one,
					        // and must choose at least one.
					        analysisSKPrompt.setAllowUserValues( false );
					        analysisSKPrompt.setMinimumValueCount( 1 );
					        promptGroup.addPromptDefinition( analysisSKPrompt );
					        
					        
					        /*
					         * Init the prompt values and model so that we can get a new prompt properties panel for rendering.
					         */
					   	    PromptValues analysesPromptValues = new PromptValues( promptGroup );
					        DefaultPromptPropertiesPanelModel promptModel = new DefaultPromptPropertiesPanelModel( analysesPromptValues, crSession.getLocale() );
					        // The model is initialised before the panel is built from it.
					        promptModel.initialize();
					        
					        
					        /*
					         * Create our initial prompt properties panel and put it in session to be used by the jsp.
					         */
					        PromptPropertiesPanel propertyPanel = new PromptPropertiesPanel(promptModel);
					
				    		/*
				     		* Replace the regular prompt component with one that wraps the analysis table viewer.
				     		*/
				     		propertyPanel.setPromptComponentFactory( new ReplacementPromptComponentFactory( tableViewer, analysisSKLabelStr ) );
						    // The panel gets the current request and response only when it is
						    // created; later passes through the reuse branch do not update them.
						    propertyPanel.setRequest(request);
						    propertyPanel.setResponse(response);
						    
						    /* Remove the required checkbox when rendering the prompt */
						    propertyPanel.removeComponent("REQUIRED_CHECKBOX");
						    
					        // The jsp renders the panel from this session entry, and the reuse
					        // branch above relies on it still being there.
					        crSession.put("ERW_analysesPromptPanel",propertyPanel);
				 		} /* if (tableViewer!=null) */
			    	} /* if(!factTable.equalsIgnoreCase("PORTFOLIO_FACT")) */
			    } /* if(!factTable.equalsIgnoreCase("MARK_TO_MARKET_FACT")) */
			    
			    
			} /* if ( differs > 0 ) */
			
			// This is reached only when nothing in the try block threw; otherwise forward stays
			// null.
			forward = mapping.findForward( "next" );
		}
		catch ( PromptValueNotFoundException pvnfe )
		{
			// The form may already hold the values copied before the failure, while forward stays
			// null.
			EditResultsUtilities.setErrorMessage( request,crSession.getRB().getString( "erw.error.select.data.txt" ) );
		}		
		
		log.debug( "> doNext()" );
		
		return forward;
	}
	
	
	protected ActionForward doPrevious(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		log.debug( "< doPrev()" );
		log.debug( "> doPrev()" );
		// Both debug messages are logged before anything is done, then the base class handles the
		// move back.
		return super.doPrevious( mapping, form, request, response );
	}
	
	
	protected ActionForward doCancel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		ActionForward forward = mapping.findForward( "cancel" );
		log.debug( "< doCancel()" );

		// Wizard session state is cleared before the redirect is built, so the cancel target
		// starts clean.
		EditResultsUtilities.cleanupSession( request );
		
		ActionRedirect redirect = new ActionRedirect(forward);
    	// The message key travels as a request parameter on the redirect URL rather than as a
    	// request attribute, which a redirect would not keep.
    	redirect.addParameter("optional_message_key", "edit.results.canceled.txt");  
    	
		return redirect;
	}

}
