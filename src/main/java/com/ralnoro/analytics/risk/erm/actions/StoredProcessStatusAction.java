/*
 * Wizard step that shows stored process status, or the log of one result when a library and file
 * are named. It turns on auto-refresh while runs are executing and marks the analysis status menu
 * and tab as selected in the session. With both file and libname parameters, it resolves the
 * library to a directory through the SAS workspace and stores a StoredProcessResultList for that
 * file as the last results in log mode. It then forwards to render_log_file; otherwise it forwards
 * to stored_process_status.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.analytics.risk.erm.StoredProcessResultList;
import com.ralnoro.analytics.risk.erm.StoredProcessRunList;
import com.ralnoro.analytics.risk.erm.WizardAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StoredProcessStatusAction extends WizardAction implements SessionKeys
{
    static Logger log = Logger.getLogger(StoredProcessStatusAction.class);

    @Override
    protected ActionForward doMe(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	log.debug("< doMe()");
        if (StoredProcessRunList.isExecuting(request))
        {
            // Set per request, so auto-refresh is requested only while isExecuting reports true.
            request.setAttribute("auto-refresh", "yes");
        }
        
        ActionForward forward = null;
        String file = request.getParameter("file");
        String libname = request.getParameter("libname");
        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        crSession.put("selectedMenu", "Analysis_Status");
		crSession.put("selectedTab", "analysis_tab");
        
        // Both parameters are required; if either is missing the status page is shown instead of a
        // log.
        if (file != null 
                && libname != null)
        {
            log.debug("Getting log results for " + libname + "." + file);            
            // Opens the workspace through createIOMSession to map the library name to its
            // directory path.
            String directory = crSession.getPathForPermLibName(libname, crSession.createIOMSession().getWorkspace(true));
            StoredProcessResultList results = new StoredProcessResultList(directory, file, "");
            
            StoredProcessResultList.setLogMode(request, true);
            StoredProcessResultList.setLastResults(request, results);
            forward = mapping.findForward("render_log_file");
        }
        else
        {
            StoredProcessResultList.setLogMode(request);
            forward = mapping.findForward("stored_process_status");
        }
        
        log.debug("> doMe()");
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
