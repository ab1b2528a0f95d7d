/*
 * Final page of a custom wizard run. doMe shows the finish UI. doPrevious removes the current step
 * and steps back exactly as CustomWizardAction does, going to the select page when the step behind
 * is the select step. doFinish returns the session model to its select step before forwarding to
 * "finish".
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

public class FinishCustomWizardAction extends WizardAction
{
	static Logger log = Logger.getLogger( FinishCustomWizardAction.class );

	protected ActionForward doMe(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		ActionForward forward = mapping.findForward( "finishWizardUI" );
		
		return forward;
	}
	
	protected ActionForward doPrevious(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		ActionForward forward = mapping.findForward( "customWizard" );
		
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    	CustomWizardModel wizard = (CustomWizardModel)crSession.get(CustomWizardModel.SESSION_KEY);

    	ICustomWizardStep currentStep = wizard.getCurrentStep();
		ICustomWizardStep prevStep = currentStep.getPrev();
		// The previous step was captured before removal because the model's current pointer must
		// be set to it afterwards.
		wizard.removeStep( currentStep );
		wizard.setCurrentStep( prevStep );
		
		// if the step behind me is the select step, take me back to the select step
		if( prevStep instanceof SelectWizardStep )
		{
			forward = mapping.findForward( "selectWizard" );
		}
		
		return forward;
	}
	
	protected ActionForward doFinish(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		ActionForward forward = mapping.findForward( "finish" );

		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    	CustomWizardModel wizard = (CustomWizardModel)crSession.get(CustomWizardModel.SESSION_KEY);
    	if( wizard != null )
    	{
    		// The model is reset rather than destroyed, so the session keeps a usable wizard
    		// starting at its select step.
    		wizard.reset();
    	}
		
		return forward;
	}
}
