package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.prompts.components.webapp.visuals.model.DefaultPromptPropertiesPanelModel;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Shows either the live report wizard or the generic prompts page for a report.
 */
public class LiveReportPromptAction extends BaseCreditRiskAction
{
    /** logger */
    static Logger log = Logger.getLogger(LiveReportPromptAction.class);

    /** model for Report Prompts forward's picker to render */
    protected static final String REPORT_PROMPT_MODEL_KEY = "reportPromptModel";

    /** forward that brings up stored process input prompts dialog */
    private static final String REPORT_PROMPTS_FORWARD =
        "reportPrompts";
    
    /** forward that brings up live report wizard */
    private static final String REPORT_WIZARD_FORWARD =
        "liveReportWizard";
    
    /** forward to no action */
    private static final String BLANK_FORWARD_KEY =
        "blank";
    
    /** report code indicating the stored process was not built
	 * by the wizard.
	 */
	private static final String NON_WIZARD_REPORT = "_null_";

    /**
     * Constructor.
     */
    public LiveReportPromptAction() {
        super();
    }

    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded.
     *
     * @param mapping  The ActionMapping used to select this instance
     * @param form     The ActionForm bean for this request (if any)
     * @param request  The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @throws Exception if a system error occurs
     */
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
                          throws Exception
    {
        // The base action runs first; for a release request its forward is returned as is.
        ActionForward forwardSuper = super.execute(mapping, form, request, response);

        if (isRelease(request)) {
            return forwardSuper;
        }

        // Blank is the default forward for every early return. "optional_message_key" carries
        // resolved bundle text, not a key.
        ActionForward forward = mapping.findForward(BLANK_FORWARD_KEY);
        CreditRiskSession crSession = CreditRiskSession.getFrom(request);

        // get the mappings from session
        Map<Integer, StoredProcess2Interface> mappings = (Map<Integer, StoredProcess2Interface>) crSession.get("report_mappings");

        // No report parameter: ask the user to pick a report.
        String reportId = request.getParameter("report");
        if (reportId==null) {
            request.setAttribute("optional_message_key", crSession.getRB().getString("live.reports.selectreport.txt"));
            return forward;
        }

        // A report id with no entry in the session mapping gets the no-such-report message.
        StoredProcess2Interface storedProcess = mappings.get(reportId);
        if (storedProcess == null) {
            request.setAttribute("optional_message_key", crSession.getRB().getString("live.reports.nosuchreport.txt"));
            return forward;
        }

        /** based on the prompts decide if we show a reportwizard or a
        generic reportprompts page... */
        String reportCode = crSession.getLiveReportManager().getWizardReportCode(storedProcess);
        // "_null_" is the code carried by a stored process not built by the wizard; null means no
        // hidden code prompt at all. Both get the generic prompt page. Looking up the code has
        // already submitted the datetime macro.
        if (reportCode == null || reportCode.equals(NON_WIZARD_REPORT)) {
            // not from wizard
            response.setContentType("text/html");
            // Content type and encoding are set before the prompt page renders.
            response.setCharacterEncoding("utf-8");

            DefaultPromptPropertiesPanelModel promptModel =
                new DefaultPromptPropertiesPanelModel(storedProcess.getPromptValues(), request.getLocale());
            // The model is initialized before it is stored, so the page gets a ready model.
            promptModel.initialize();
            request.setAttribute(REPORT_PROMPT_MODEL_KEY, promptModel);
            forward = mapping.findForward(REPORT_PROMPTS_FORWARD);
        } else {
            // from wizard
            request.setAttribute("reportCode", reportCode);
            // The wizard page needs the report code and the stored process name.
            request.setAttribute("stpName", storedProcess.getName());
            forward = mapping.findForward(REPORT_WIZARD_FORWARD);
        }

        return forward;
    }

    /**
     * Nothing to release; only logs.
     */
    protected void release(ActionMapping map,
                           ActionForm form,
                           HttpServletRequest request,
                           HttpServletResponse response)
                    throws Exception {
        if (log.isDebugEnabled()) {
            log.debug("release called: " + getClass().getName());
        }
    }
}
