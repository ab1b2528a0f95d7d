package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.AnalysisWizardUtils;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.analytics.risk.erm.StoredProcessResultList;
import com.ralnoro.analytics.risk.erm.StoredProcessRunList;
import com.ralnoro.analytics.risk.erm.WizardAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.DefaultListModel;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
Lets the user select stored processes to run and sends the user
either to the prompts of the next stored process or to execution.
*/
public class SelectStoredProcessAction extends WizardAction implements SessionKeys {

    static Logger log = Logger.getLogger(SelectStoredProcessAction.class);
  
    // prepares the source and target list models for the stored process
    // selection, or shows the status page while stored processes are executing.
    protected ActionForward doMe (ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
    throws Exception {

        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        ActionForward forward = mapping.findForward("select_stored_process");

        StoredProcessRunList spRuns = StoredProcessRunList.getFrom(request);

        // While stored processes are running, the status page is shown and the list models are
        // left untouched.
        if (StoredProcessRunList.isExecuting(request)) {
            forward = mapping.findForward("storedProcStatus");
            // return to view the results	
            return forward;
        }
        

        
        // doNext branches on StoredProcessResultList.isLogMode, so this call is made each time the
        // selection page is prepared.
        StoredProcessResultList.setLogMode(request);

        // check if the listmodel is saved in the session
        DefaultListModel stpListmodel = 
          (DefaultListModel)(crSession.get("storedprocs_listmodel"));
        // Both list models are created once per session. The same instances are then
        // resynchronized with the run list on every visit.
        if (stpListmodel == null) {
          // if the listmodel isn't saved...
          stpListmodel = new DefaultListModel();
          crSession.put("storedprocs_listmodel", stpListmodel);
        }

        // check if the target listmodel is saved in the session
        DefaultListModel target_listmodel = 
          (DefaultListModel)(crSession.get("target_storedprocs_listmodel"));
        if (target_listmodel == null) {
          // if the listmodel isn't saved...
          target_listmodel = new DefaultListModel();
          crSession.put("target_storedprocs_listmodel", target_listmodel);
        }
        //synchronize the new list and the new target list
        spRuns.synchronizeWith(stpListmodel, target_listmodel);

        return forward;
    }

    // stores the selected stored processes and moves on to the prompts
    // of the next stored process, or to execution if none needs prompts.
    protected ActionForward doNext (ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
    throws Exception {


      String[] selectedProcs = request.getParameterValues("dualListStoredProcs");
      // An empty selection saves an error and returns null, without changing the run list or
      // "_PROGRAM".
      if (selectedProcs == null || selectedProcs.length == 0) {

        // if no scenario is selected, then post a message and return...
        ActionMessage error = new ActionMessage("errors.no.scenario.selected.txt");
        ActionErrors errors = new ActionErrors();
        errors.add(ActionMessages.GLOBAL_MESSAGE, error);
        // Report any errors we have discovered back to the original form
        saveErrors(request, errors);
        return null;
      }

      // is this the log mode
      CreditRiskSession crSession = CreditRiskSession.getFrom(request);
      // In log mode the selection only builds a result list for the status page. The run list and
      // "_PROGRAM" stay unchanged.
      if (StoredProcessResultList.isLogMode(request)) {
        StoredProcessResultList results = 
          new StoredProcessResultList(selectedProcs, request);
        StoredProcessResultList.setLastResults(request, results);
        ActionForward forward = mapping.findForward("storedProcStatus");
        return forward;
      }

      StoredProcessRunList spRuns = StoredProcessRunList.getFrom(request);
      // put the scenario list in the spRuns
      spRuns.setSelectedProcs(selectedProcs);
      //we want to use the wizard to prompt for the inputs.
      //we still have to set the current program, though...
      crSession.remove("_PROGRAM");
      String next = AnalysisWizardUtils.getNextSTPWithPrompts(spRuns, null);

      // A stored process with prompts becomes the current program and the wizard takes over.
      // Otherwise execution starts directly.
      if (next != null) {
        crSession.put("_PROGRAM", next);
        return super.doNext(mapping, form, request, response);
      }

      return mapping.findForward("exec");
    }

    protected void release (ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (log.isDebugEnabled()) log.debug("release called: "+getClass().getName());
    }

}
