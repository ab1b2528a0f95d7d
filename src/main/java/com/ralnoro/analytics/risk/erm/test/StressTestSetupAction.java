package com.ralnoro.analytics.risk.erm.test;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.analytics.risk.erm.WizardAction;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StressTestSetupAction extends WizardAction implements SessionKeys
{

    static Logger log = Logger.getLogger(StressTestSetupAction.class);

    /**
     * Creates a new StressTestSetupAction object.
     */
    public StressTestSetupAction()
    {
        super();
    }

    /**
     * Ensures a StressTestSetup is stored in the session and shows the setup page.
     */
    @Override
    protected ActionForward doMe(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception
    {
        ActionForward forward = null;
        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        StressTestSetup stress =
            (StressTestSetup) crSession.get(StressTestSetup.class.getName());

        if ( stress == null ) {
            stress = new StressTestSetup();
            crSession.put(StressTestSetup.class.getName(), stress);
        }

        forward = mapping.findForward("stress_test_setup");

        return forward;
    }

    /**
     * Reads the stress parameters from the request and writes them to the requested file, which
     * is kept in the user's temporary folder.
     */
    @Override
    protected ActionForward doNext(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception
    {

        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        StressTestSetup stress =
            (StressTestSetup) crSession.get(StressTestSetup.class.getName());

        // throw away prior program settings (_PROGRAM from previous screen)
        crSession.remove("_PROGRAM");
        
        log.debug("Before readFrom -" + stress.toString());
        ActionErrors errors = stress.readFrom(request);
        log.debug("After readFrom -" + stress.toString());
        
        if ( !errors.isEmpty() )
        {
            saveErrors(request, errors);
        }
        else
        {
            // write out input stress params to the named file in the user's temporary folder
            String saveFileName = request.getParameter("saveFileName");
            stress.toCSV(new File(crSession.getImageTempDir(true), new File(saveFileName).getName()).getPath());

        }
        
        // get the selected stored procs from the DualList view
        String[] selectedProcs = request.getParameterValues("storedProcName");
        log.debug("selectedProcs is " + selectedProcs);
        if ( (selectedProcs != null) && (selectedProcs.length > 0) )
            crSession.put("dualListStoredProcs", selectedProcs);

        return super.doNext(mapping, form, request, response);
    }

    @Override
    protected void release(
        ActionMapping map,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception
    {

        if ( log.isDebugEnabled() )
        {
            log.debug("release called: " + this.getClass().getName());
        }

    }
}
