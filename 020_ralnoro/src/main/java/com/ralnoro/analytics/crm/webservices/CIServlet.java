/*
 * Serves as the single HTTP GET entry point. It copies the request parameters into a Properties
 * map, picks a command object by the case-insensitive action parameter, and lets that command
 * write the XML body after the declaration printed here. Any failure, including an unknown action,
 * is logged and reported to the client as a generic error element. init starts a background audit
 * thread and destroy stops it and releases session locks. Both use static fields, so this state is
 * shared by every instance of the servlet in the class loader.
 */
package com.ralnoro.analytics.crm.webservices;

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

public class CIServlet extends AbstractCIServlet {

    private static Logger log = Logger.getLogger(CIServlet.class);
    
	private static final long serialVersionUID = 2L;

	private static ExternalAuditTask  auditor = null;
	private static boolean initCalled = false; 

	/**
	 * doGet - service a servlet request
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		//allow UTF-8 support
		request.setCharacterEncoding("UTF-8");
		// Populate the args from request, and add the HTTP request objects just in case they're needed
		Properties args = new Properties();
		args.put("HttpServletRequest", request);
		args.put("HttpServletResponse", response);
		Enumeration e = request.getParameterNames();
		while (e.hasMoreElements()) {
			// getParameter returns only the first value, so a repeated parameter keeps just its
			// first occurrence.
			String name = (String)e.nextElement();
			String value = request.getParameter(name);
			args.setProperty(name, value);
		}
		

		WebServiceCommandInterface commandToExecute = null;

		// A missing action becomes the empty string, which matches no branch and ends in the
		// not-recognised error.
		String action = args.getProperty("action", "");

		if (action.equalsIgnoreCase("listexportdefinitions")) {
			commandToExecute = new ListExportDefinitions();
		} else if (action.equalsIgnoreCase("listbusinesscontexts")) {
			commandToExecute = new ListBusinessContexts();
		} else if (action.equalsIgnoreCase("test")) {
			commandToExecute = new ConnectionTest();
		} else if (action.equalsIgnoreCase("ci_common")) {
			commandToExecute = new GetCommonReportingURL();
		} else if(action.equalsIgnoreCase("getsession")) {
			commandToExecute = new GetSession();
		} else if(action.equalsIgnoreCase("releasesession")) {
			commandToExecute = new ReleaseSession();
		} else if( action.equalsIgnoreCase("cicommonbusinesscontexts"))	{
			log.warn("Deprecated servlet method invoked.  This will likely be removed in 6.2");
			commandToExecute = new CICommonBusinessContexts();
		} else if( action.equalsIgnoreCase("getresponsecodes"))	{
			commandToExecute = new GetResponseCodes();
		}

                // The response byte stream is wrapped in an explicit UTF-8 writer so the body
                // matches the encoding in the declaration below.
                PrintWriter out = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "UTF-8") );
		                               
		out.println("<?xml version='1.0' encoding='utf-8'?>");
		response.setContentType("text/xml");
		try {
			// Throwing here sends an unknown action through the same catch block as a failing
			// command.
			if (commandToExecute == null) {
				throw new IllegalArgumentException("Command [" + action + "] not recognised.");
			} else {
				commandToExecute.execute(out, args);
			}
		} catch (Exception exception) {
			// The error element follows whatever the command had already printed, so a partial
			// body can come before it. Exception details go only to the log.
			out.println("<error>");
			log.error("Command [" + action + "] failed", exception);
			out.println("Request could not be processed.");
			out.println("</error>");
		}
		
		// The writer is flushed but not closed.
		out.flush();
		
		return;
	}
	

	public void init(ServletConfig config) {
		// This flag tells destroy that init ran; destroy clears it again so the session locks are
		// released once per init.
		initCalled = true;
		startAuditTask();
		super.init(config);
	}
	
	
	public void destroy() {
		
		// After termination the static reference is dropped, so a later startAuditTask creates a
		// new thread.
		if ( null != auditor ) {
			auditor.terminate();
			auditor = null;
		}
		
		if ( initCalled ) {
			MASessionCache.releaseAllSessionLocks(); 
			initCalled = false;
		}
	}

	
	public void startAuditTask(){
		// An existing auditor is reused, and the isAlive check keeps start from being called on a
		// thread that is already running.
		if ( null == auditor ) {
			auditor = new ExternalAuditTask();
		}
		if ( ! auditor.isAlive() ) {
			auditor.start();
		}
	}
	
	/**
	 * Start a task that releases orphaned session locks.
	 */
	
	protected void releaseOrphanedLocks() {
		// Each call starts a new lock-release thread; nothing is kept to stop or reuse it.
		ReleaseLocksTask rlt = new ReleaseLocksTask();
		rlt.start();
	}
	
	
}
