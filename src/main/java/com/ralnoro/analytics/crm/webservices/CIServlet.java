/*
 * Serves GET requests whose action parameter names a command, and writes that command's XML reply.
 * doGet puts every request parameter, plus the request and response objects, into one Properties
 * bag, then picks the matching command and runs it against a UTF-8 writer. Any exception,
 * including an unknown action, is logged and answered with a fixed error element. init starts a
 * background audit thread and the system performance manager before the superclass init. destroy
 * stops that thread and, only after init has run, releases all session locks.
 */
package com.ralnoro.analytics.crm.webservices;

import com.ralnoro.analytics.crm.performance.monitoring.SystemPerformanceManager;
import com.ralnoro.analytics.crm.security.ejb.MASessionCache;
import com.ralnoro.ci.services.common.services.AbstractCIServlet;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class CIServlet extends AbstractCIServlet
{
    private static Logger log = Logger.getLogger(CIServlet.class);

    private static final long serialVersionUID = 2L;

    // background audit thread, started on init and terminated on destroy
    private static ExternalAuditTask auditor = null;

    /**
     * Set by init and cleared by destroy, so session locks are released only after an init, and a
     * second destroy does not release them again.
     */
    private static boolean initCalled = false;

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        // The encoding must be set before the first getParameter call, or it does not apply to how
        // the parameters are decoded.
        request.setCharacterEncoding("UTF-8");
        Properties args = new Properties(); // the arguments to each command
        // These two values are objects, not Strings, so commands must read them with get;
        // getProperty returns null for non-String values.
        args.put("HttpServletRequest", request);
        args.put("HttpServletResponse", response);
        for (@SuppressWarnings("unchecked")
        Enumeration<String> e = request.getParameterNames(); e.hasMoreElements();)
        {
            String name = e.nextElement();
            String value = request.getParameter(name);
            // For a parameter sent more than once, getParameter gives only the first value.
            args.setProperty(name, value);
        }

        WebServiceCommandInterface commandToExecute = null;
        // A missing action becomes "", which matches no command and leads to the not-recognised
        // error below. Matching ignores case, so "Test" and "TEST" both select ConnectionTest.
        String action = args.getProperty("action", "");
        if (action.equalsIgnoreCase("listexportdefinitions"))
        {
            commandToExecute = new ListExportDefinitions();
        }
        else if (action.equalsIgnoreCase("listbusinesscontexts"))
        {
            commandToExecute = new ListBusinessContexts();
        }
        else if (action.equalsIgnoreCase("test"))
        {
            commandToExecute = new ConnectionTest();
        }
        else if (action.equalsIgnoreCase("ci_common"))
        {
            commandToExecute = new GetCommonReportingURL();
        }
        else if (action.equalsIgnoreCase("getsession"))
        {
            commandToExecute = new GetSession();
        }
        else if (action.equalsIgnoreCase("releasesession"))
        {
            commandToExecute = new ReleaseSession();
        }
        else if (action.equalsIgnoreCase("cicommonbusinesscontexts"))
        {
            log.warn("Deprecated servlet method invoked.  This will likely be removed in 6.2");
            commandToExecute = new CICommonBusinessContexts();
        }
        else if (action.equalsIgnoreCase("getresponsecodes"))
        {
            commandToExecute = new GetResponseCodes();
        }

        // The XML declaration is written before the command runs, so an error reply also follows
        // it.
        PrintWriter out = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "UTF-8"));
        out.println("<?xml version='1.0' encoding='utf-8'?>");
        response.setContentType("text/xml");

        try
        {
            if (commandToExecute != null)
            {
                commandToExecute.execute(out, args);
            }
            else
            {
                throw new IllegalArgumentException("Command [" + action + "] not recognised.");
            }
        }
        catch (Exception exception)
        {
            // The exception details go only to the log; the client always gets the same fixed
            // message.
            out.println("<error>");
            out.println("<message>An error has occurred. Check the log files for details or contact your administrator</message>");
            out.println("</error>");
            log.error("An error occurred when processing request", exception);
        }
        // The writer buffers its output, so without this flush the reply could stay unsent; the
        // stream is not closed here.
        out.flush();
    }

    @Override
    public void init(ServletConfig config)
    {
        initCalled = true;

        startAuditTask();

        // start the system performance manager
        SystemPerformanceManager.start();

        super.init(config);
    }

    public void destroy()
    {
        if (null != auditor)
        {
            auditor.terminate();
            auditor = null;
        }

        if (initCalled)
        {
            MASessionCache.releaseAllSessionLocks();
            initCalled = false;
        }
    }

    public void startAuditTask()
    {
        // The auditor is created once. start is called only when isAlive is false, so calling this
        // again while the thread runs leaves it alone.
        if (null == auditor)
            auditor = new ExternalAuditTask();
        if (!auditor.isAlive())
            auditor.start();
    }

    protected void releaseOrphanedLocks()
    {
        // Each call creates and starts a new task and returns without waiting for it.
        ReleaseLocksTask rlt = new ReleaseLocksTask();
        rlt.start();
    }
}
