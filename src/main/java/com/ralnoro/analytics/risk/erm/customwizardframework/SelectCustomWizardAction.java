/*
 * Struts action for the entry page of the custom wizard. doMe prepares a CustomWizardModel kept in
 * the CreditRiskSession under "customWizard". doNext turns the stored process the user picked into
 * the wizard's first STPWizardStep. doCancel resets the model and then hands off to the base
 * cancel handling. The session attribute is the state these handlers share with
 * STPWizardStep.execute, which reads the same key, so doMe must have built the model before doNext
 * can advance.
 */
package com.ralnoro.analytics.risk.erm.customwizardframework;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.MessageStruct;
import com.ralnoro.analytics.risk.erm.WizardAction;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.user.UserContextInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** This Action class is called when the UI displays the list of custom wizards available.
 */
public class SelectCustomWizardAction extends WizardAction {
    /**
     * Class-wide log4j logger, used here for debug tracing of the cancel path and of the
     * missing-group case.
     */
    static Logger log = Logger.getLogger(SelectCustomWizardAction.class);


    @Override
    protected ActionForward doMe(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ActionForward forward = mapping.findForward("selectWizardUI");
        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        String wizardGroup = request.getParameter("wizardGroup");

        CustomWizardModel wizardModel = (CustomWizardModel) crSession.get("customWizard");
        // A cached model whose key differs from the requested group is destroyed and rebuilt. For
        // example, a cached key "A" with a request for "B" rebuilds for "B", while a second
        // request for "A" keeps the model and only resets it below.
        if (wizardModel != null && wizardGroup != null && !wizardModel.getKey().equals(
                wizardGroup)) {
            wizardModel.destroy();
            wizardModel = null;
        }
        if (wizardModel == null) {
            // With no cached model and no group parameter, no model is built. An error message
            // structure is stored in the session instead, and the request still forwards to the
            // selection page.
            if(wizardGroup == null){
                log.debug("No custom wizardGroup specified");
                String errMsg = "No wizarGroup parameter specified";
                String titleMsg = crSession.getRB().getString("common.title.err.txt");
                String iconUrl = request.getContextPath() + "/images/risk/MessageError.gif";
                MessageStruct errorMsg = new MessageStruct(titleMsg, errMsg, iconUrl, "errorMessageBox",0);
                crSession.put("messageStructure", errorMsg);

            }else{
                // The model is created for the logged-in user, whose context STPWizardStep later
                // uses for its session lock.
                UserContextInterface userContext = crSession.getSecurityManager().getLoggedInUser();
                wizardModel = new CustomWizardModel(userContext, wizardGroup);
                crSession.put("customWizard", wizardModel);
            }
        } else {
            // Reached when a model exists and either no group was given or it matches the model's
            // key, so the model is reused after a reset.
            wizardModel.reset();
        }


        return forward;
    }

    @Override
    protected ActionForward doNext(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ActionForward forward = mapping.findForward("customWizard");
        CreditRiskSession crSession = CreditRiskSession.getFrom(request);

        CustomWizardModel wizard = (CustomWizardModel) crSession.get("customWizard");
        String selectedSTP = request.getParameter("selectedSTP");
        // A missing model or an empty selection sends the user back to the selection page without
        // creating a step.
        if (wizard == null || selectedSTP == null || selectedSTP.length() == 0) {
            forward = mapping.findForward("selectWizard");
        } else {
            ICustomWizardStep currentStep = wizard.getCurrentStep();            
            StoredProcess2Interface stp = wizard.getStoredProcess(selectedSTP);
            // An STP name the model does not recognise also falls back to the selection page.
            if (stp == null) {
                forward = mapping.findForward("selectWizard");
            } else {
                // The new step is linked both ways with the current step and made current, so the
                // customWizard forward renders it.
                STPWizardStep next = new STPWizardStep(stp);
                wizard.addStep(next);
                wizard.setCurrentStep(next);
                next.setPrev(currentStep);
                currentStep.setNext(next);
            }
        }

        return forward;
    }
    
    @Override
    protected ActionForward doCancel(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        log.debug("< doCancel()");
        
        // Reset the custom wizard before cancelling
        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        CustomWizardModel wizard = (CustomWizardModel) crSession.get("customWizard");
        // Reset happens only when a model exists; a cancel without one still reaches the base
        // handler.
        if (wizard != null) {
            wizard.reset();
        }
        
        ActionForward forward = super.doCancel(mapping, form, request, response);

        log.debug("> doCancel()");
        return forward;
    }


}
