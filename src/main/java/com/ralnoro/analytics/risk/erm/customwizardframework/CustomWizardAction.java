/*
 * Struts action that drives the CustomWizardModel kept in the session under
 * CustomWizardModel.SESSION_KEY. doPrevious unlinks the current step and steps back. doMe either
 * shows the wizard UI or, given a "cancelProcessing" parameter, cancels a running stored-process
 * step. doNext executes the current stored-process step and picks a forward from whether execution
 * moved the current step. doPrevious, doNext and the cancel path of doMe dereference the model
 * without a null check, so it must already be in the session; only doCancel tolerates its absence.
 */
package com.ralnoro.analytics.risk.erm.customwizardframework;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.WizardAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CustomWizardAction extends WizardAction
{
	static Logger log = Logger.getLogger( CustomWizardAction.class );

	protected ActionForward doPrevious(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		ActionForward forward = mapping.findForward( "customWizard" );
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    	CustomWizardModel wizard = (CustomWizardModel)crSession.get(CustomWizardModel.SESSION_KEY);

    	ICustomWizardStep currentStep = wizard.getCurrentStep();
		// The previous step is read before removal. removeStep relinks the neighbours of the
		// current step and drops it from the list, but it does not move the current pointer, which
		// is set right after. If the current step has no previous step, the current step becomes
		// null.
		ICustomWizardStep prevStep = currentStep.getPrev();
		wizard.removeStep( currentStep );
		wizard.setCurrentStep( prevStep );
		
		// if the step behind me is the select step, take me back to the select step
		if( prevStep instanceof SelectWizardStep )
		{
			forward = mapping.findForward( "selectWizard" );
		}
		
		return forward;
	}
	
	protected ActionForward doMe(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		ActionForward forward = mapping.findForward( "customWizardUI" );
		
		/* check to see if this was a cancel request; if so, cancel any active STP */
		String cancelProcessing = request.getParameter( "cancelProcessing" );
		if( cancelProcessing != null )
		{
			CreditRiskSession crSession = CreditRiskSession.getFrom(request);
	    	CustomWizardModel wizard = (CustomWizardModel)crSession.get(CustomWizardModel.SESSION_KEY);
	    	
	    	ICustomWizardStep currentStep = wizard.getCurrentStep();
	    	if( currentStep instanceof STPWizardStep )
	    	{
	    		STPWizardStep step = (STPWizardStep)currentStep;
	    		step.cancel();
	    	}
	    	
			// A null forward is returned after cancelling instead of the UI forward.
			forward = null;
		}
		
		return forward;
	}
	
	protected ActionForward doNext(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		// "doMe" is kept when the current step is not a stored-process step, when execute leaves
		// the current step unchanged, and when execute throws.
		ActionForward forward = mapping.findForward( "doMe" );
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    	CustomWizardModel wizard = (CustomWizardModel)crSession.get(CustomWizardModel.SESSION_KEY);
    
    	ICustomWizardStep currentStep = wizard.getCurrentStep();
    	if( currentStep instanceof STPWizardStep )
    	{
    		STPWizardStep step = (STPWizardStep)currentStep;
    		try
    		{
    			step.execute( crSession );
    			
    			log.error("after execute");
    			
    			/* if the execute added a new step after my position... go there */
    			ICustomWizardStep nextStep = wizard.getCurrentStep();
    			// The comparison is by reference. Only an execute that moved the model's current
    			// step to another object changes the forward.
    			if( nextStep != step )
    			{
    				/* if the step following me is NOT a finished step, then just go to the step */
    				if( nextStep instanceof STPWizardStep )
    				{
    					forward = mapping.findForward( "customWizard" );
    				}
    				else /* otherwise, go to the finish wizard forward */
    				{
    					forward = mapping.findForward( "finishWizard" );
    				}
    			}
    		}
    		catch (Exception e)
    		{
    			/* on failure stay on the current step */
    			log.error( "Stored process execution failed in doNext", e );
    		}
    	}
    	
	    return forward;
	}
	
	protected ActionForward doCancel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		log.debug( "< doCancel()" );

		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    	CustomWizardModel wizard = (CustomWizardModel)crSession.get(CustomWizardModel.SESSION_KEY);
    	if( wizard != null )
    	{
    		// reset keeps only the select step and destroys the others before the base class
    		// handles the cancel.
    		wizard.reset();
    	}
    	
		ActionForward forward = super.doCancel( mapping, form, request, response );
		
		log.debug( "> doCancel()" );
		
		return forward;
	}
}
