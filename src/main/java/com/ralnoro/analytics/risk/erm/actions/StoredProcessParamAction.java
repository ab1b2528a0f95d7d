/*
 * Wizard step that collects prompt values for the selected stored processes, one process at a
 * time. doMe records which processes were chosen, taking them from the request or from a value
 * left in the session, and can hand an upload to UploadFileAction before showing the parameter
 * page. doNext and doPrevious ask AnalysisWizardUtils for the neighbouring process given the
 * submitted "_PROGRAM". When one is returned they put its name under "_PROGRAM" in the session and
 * forward to "redo"; on null they defer to the WizardAction step order.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.AnalysisWizardUtils;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.analytics.risk.erm.StoredProcessRunList;
import com.ralnoro.analytics.risk.erm.WizardAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StoredProcessParamAction extends WizardAction implements SessionKeys
{
    static Logger log = Logger.getLogger(StoredProcessParamAction.class);
    
    /**
     * Called directly rather than through its own mapping, so it receives this action's mapping
     * and form; the form must therefore be an UploadFileForm whenever an upload is submitted.
     */
    private UploadFileAction _uploadAction = new UploadFileAction();
    
    @Override
    protected ActionForward doMe(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        StoredProcessRunList spRuns = StoredProcessRunList.getFrom(request);
        
        // Request values come first; a non-empty array stored in the session under the same key is
        // applied afterwards and so wins when both are present.
        String[] selectedProcs = request.getParameterValues("dualListStoredProcs");
        if (selectedProcs != null && selectedProcs.length > 0)
        {
            spRuns.setSelectedProcs(selectedProcs);
        }
        
        selectedProcs = (String[])crSession.get("dualListStoredProcs");
        log.debug("selectedProcs is " + selectedProcs);
        if (selectedProcs != null && selectedProcs.length > 0)
        {
            spRuns.setSelectedProcs(selectedProcs);
            // Removed after use so a selection left in the session is applied only once.
            crSession.remove("dualListStoredProcs");
        }
        
        String upload = request.getParameter("upload");
        if (upload != null)
        {
            // The forward returned by the upload is discarded; this action always shows
            // stored_process_param.
            _uploadAction.execute(mapping, form, request, response);
        }

        return mapping.findForward("stored_process_param");
    }

    @Override
    protected ActionForward doNext(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        ActionForward forward = null;
        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        StoredProcessRunList spRuns = StoredProcessRunList.getFrom(request);
        
        String procNameSubmitted = request.getParameter("_PROGRAM");
        
        // A null result hands control to the wizard's normal next step; any other name is stored
        // under "_PROGRAM" and the same page is redone.
        String nextSTP = AnalysisWizardUtils.getNextSTPWithPrompts(spRuns, procNameSubmitted);
        if (nextSTP == null)
        {
            forward = super.doNext(mapping, form, request, response);
        }
        else
        {
            crSession.put("_PROGRAM", nextSTP);
            forward = mapping.findForward("redo");
        }
        
        return forward;
    }

    @Override
    protected ActionForward doPrevious(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        ActionForward forward = null;
        boolean doneWithParams = false;
        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        StoredProcessRunList spRuns = StoredProcessRunList.getFrom(request);
        spRuns.getSelectedProcs();
        
        String procNameSubmitted = request.getParameter("_PROGRAM");
        // Mirrors doNext in the other direction: null falls back to the wizard's previous step,
        // otherwise the returned name is stored and the page is redone.
        String prevSTP = AnalysisWizardUtils.getPrevSTPWithPrompts(spRuns, procNameSubmitted);
        if (prevSTP == null)
        {
            forward = super.doPrevious(mapping, form, request, response);
        }
        else
        {
            crSession.put("_PROGRAM", prevSTP);
            forward = mapping.findForward("redo");
        }
        
        return forward;
    }

    @Override
    protected void release(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        if (log.isDebugEnabled())
        {
            log.debug("release called: " + this.getClass().getName());
        }
    }
}
