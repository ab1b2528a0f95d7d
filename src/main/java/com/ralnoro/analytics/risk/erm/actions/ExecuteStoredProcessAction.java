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

/**
 * Wizard action that executes the stored process runs held in session.
 * @see com.ralnoro.analytics.risk.erm.StoredProcessRunList
 */
public class ExecuteStoredProcessAction extends WizardAction implements SessionKeys {
  /** Logging */
  static Logger log = Logger.getLogger(ExecuteStoredProcessAction.class);
  /** 
   * Forwards to the execution page, or to the status page if stored processes are still executing.
   */
  protected ActionForward doMe(ActionMapping mapping, 
                               ActionForm form, 
                               HttpServletRequest request, 
                               HttpServletResponse response) 
    throws Exception {
      ActionForward forward = mapping.findForward("execute_stored_process");
      if (StoredProcessRunList.isExecuting(request)) {
        log.debug("Still executing scenarios - moving to status page");
        forward = mapping.findForward("storedProcStatus");
        return forward;
      }
      return forward;
  }
  
  /**
   * Moves back to the previous stored process with prompts, or to the select page
   * if there is none.
   */
  protected ActionForward doPrevious(ActionMapping mapping, 
                               ActionForm form, 
                               HttpServletRequest request, 
                               HttpServletResponse response) 
    throws Exception {
    ActionForward forward=null;
    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    StoredProcessRunList spRuns = StoredProcessRunList.getFrom(request);
    String procNameSubmitted = request.getParameter("_PROGRAM");
    String prevSTP = AnalysisWizardUtils.getPrevSTPWithPrompts(spRuns, procNameSubmitted);
    if (prevSTP == null) {
      forward = mapping.findForward("select");
    }
    else {
      crSession.put("_PROGRAM", prevSTP);
      forward = super.doPrevious(mapping, form, request, response);
    }
    return forward;
  }  
  
  /**
   * Executes the stored process runs held in session, then continues
   * with the default finish handling.
   */
  protected ActionForward doFinish(ActionMapping mapping, 
                               ActionForm form, 
                               HttpServletRequest request, 
                               HttpServletResponse response) 
    throws Exception {    
    CreditRiskSession.getFrom(request);
    StoredProcessRunList spRuns = StoredProcessRunList.getFrom(request);
    spRuns.execute(request);
    return super.doFinish(mapping, form, request, response);
  }  
  
  /* (non-Javadoc)
   * @see org.apache.struts.action.Action#release(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  protected void release(
    ActionMapping map, 
    ActionForm form, 
    HttpServletRequest request, 
    HttpServletResponse response) throws Exception {
    if (log.isDebugEnabled()) {
      log.debug("release called: " + this.getClass().getName());
    }
 }  
  
}
