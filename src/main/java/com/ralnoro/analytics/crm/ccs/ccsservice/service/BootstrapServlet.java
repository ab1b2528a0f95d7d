/*
 * Servlet whose only job is to tie a CCSService to the web container's lifecycle. init copies
 * every init parameter into a Properties object, adds the application-context key, logs the set
 * through the servlet context and starts the service. destroy shuts that same service down.
 * Requests are not handled.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.service;

import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.GenericServlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class BootstrapServlet extends GenericServlet {
	@SuppressWarnings("unused")
	CCSService service;
	Log log;
	private static final long serialVersionUID = 1L;
	

	/**
	 * Left empty, so a request routed here gets a response with nothing written to it.
	 */
	public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException {
    }

	public void init(ServletConfig sConfig) throws ServletException {
		try {
			super.init(sConfig);
			Properties paramMap = new Properties();
			@SuppressWarnings("rawtypes")
			Enumeration enumeration = sConfig.getInitParameterNames();
			StringBuilder buffer = new StringBuilder("Starting CCS Service with paramaters{\n");
			while (enumeration.hasMoreElements()) {
				// The raw Enumeration yields Object, so concatenating with an empty string turns
				// each name into a String.
				String pName = enumeration.nextElement() + "";
				String pValue = sConfig.getInitParameter(pName);
				
				buffer.append("     " +pName +"=" + pValue +"\n");
				paramMap.setProperty(pName, pValue);
			}
			// Set after the loop, so it overrides an init parameter of the same name.
			paramMap.setProperty(Constants.KEY_APP_CONTEXT_NAME, LoggingManager.KEY_CCSSERVICE_APP_CONTEXT);
			buffer.append("}");
			sConfig.getServletContext().log(buffer.toString());
			
			service = new CCSService(paramMap);
			try {
				// A start error is only printed, so the servlet still initialises.
				service.start();
			} catch (CICommonException e) {
				e.printStackTrace();
			}
		} catch (ServletException e) {
			e.printStackTrace();
			throw e;
		}
	}
    
    /**
     * Shutdown errors are only printed, and super.destroy runs afterwards either way.
     */
    public void destroy() {
    	try {
			service.shutDown();
		} catch (CICommonException ce) {
			ce.printStackTrace();
		}
        super.destroy();        
    }

}
