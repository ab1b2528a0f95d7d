package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.StoredProcessRunList;
import com.ralnoro.analytics.risk.erm.models.report.DefaultStoredProcessReportRenderer;
import com.ralnoro.analytics.risk.erm.models.report.OdsBasedStoredProcessReportRenderer;
import com.ralnoro.analytics.risk.erm.models.report.StoredProcessReportRenderer;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Runs a live report and forwards to the report view.
 */
public class LiveReportRunAction extends BaseCreditRiskAction
{
    /** logger */
    static Logger log = Logger.getLogger(LiveReportRunAction.class);

    /**
     * Constructor.
     */
    public LiveReportRunAction() {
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

        ActionForward forward = mapping.findForward("blank");
        CreditRiskSession crSession = CreditRiskSession.getFrom(request);

        // get the mappings from session
        Map<Integer, StoredProcess2Interface> mappings = (Map<Integer, StoredProcess2Interface>) crSession.get("report_mappings");

        // Without a report parameter the blank forward shows the no-report message.
        String reportId = request.getParameter("report");
        if (reportId==null) {
            request.setAttribute("optional_message_key", crSession.getRB().getString("live.reports.noreportspecified.txt"));
            return forward;
        }

        StoredProcess2Interface storedProcess = mappings.get(reportId);
        if (storedProcess == null) {
            request.setAttribute("optional_message_key", crSession.getRB().getString("live.reports.nosuchreport.txt"));
            return forward;
        }

        response.setContentType("text/html");
        response.setCharacterEncoding("utf-8");

        // Preparation is done on the real stored process, before it is wrapped.
        StoredProcessRunList.prepareStoredProcess(crSession, storedProcess);

        String title = storedProcess.getName();

        // pick the report renderer for the result type
        int resultType = storedProcess.getResultType();
        // A one-element array serves as an output slot. The wrapper fills it only when execute is
        // called, which happens when the renderer runs, so it stays null until then.
        String[] logHolder = new String[1];
        // Wrapping must come before the renderer is built so the renderer's execute call goes
        // through the wrapper.
        storedProcess = createLogCapturingStoredProcess(storedProcess, logHolder);
        StoredProcessReportRenderer renderer = null;
        // Only result types 1024 and 512 have a renderer; any other value leaves the blank forward
        // with the result-type message.
        if (resultType == 1024) {
            renderer = new OdsBasedStoredProcessReportRenderer(crSession, storedProcess);
        } else if (resultType == 512) {
            renderer = new DefaultStoredProcessReportRenderer(crSession, storedProcess);
        }
        if (renderer != null) {
            request.setAttribute("renderer", renderer);
            request.setAttribute("title", title);
            request.setAttribute("logHolder", logHolder);
            forward =  mapping.findForward("viewReport");
        } else {
            request.setAttribute("optional_message_key", crSession.getRB().getString("live.reports.resulttype.txt"));
        }
        return forward;
    }

    protected void release(ActionMapping map,
                           ActionForm form,
                           HttpServletRequest request,
                           HttpServletResponse response)
               throws Exception
    {
        if (log.isDebugEnabled()) {
            log.debug("release called: " + getClass().getName());
        }
    }

    /** wrap the storedProcessInterface to fetch the log. */
    private StoredProcess2Interface createLogCapturingStoredProcess(final StoredProcess2Interface storedProcess,
                final String [] logHolder) {
    	// Every method named execute is intercepted, whatever its arguments. The log is read right
    	// after execute returns and before the execution is handed back; all other calls pass
    	// straight through.
    	InvocationHandler h = new InvocationHandler() {
    	    public Object invoke(Object proxy, Method method, Object[] args)
    	    throws Throwable {
    	      try {
    	        if ("execute".equals(method.getName())) {
    	            Execution2Interface e2i = (Execution2Interface) method.invoke(storedProcess, args);
		            String log = e2i.readSASLog(2, -1);
		            logHolder[0] = log;
		            return e2i;
    	        } else {
    	           return method.invoke(storedProcess, args);
    	        }
    	      } catch (InvocationTargetException e) {
    	          throw e.getTargetException();
    	      }
    	    }
    	};
        // The proxy implements only StoredProcess2Interface, so callers cannot cast it to the
        // underlying class.
        return (StoredProcess2Interface) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { StoredProcess2Interface.class },
            h);
    }
}
