/*
 * Answers GET and POST alike with an XML health report. It builds a base URL from the server's own
 * host name and port, asks a DiagnosticsFacade for its report, and writes the text inside a
 * Diagnostics element. A CICommonException from the facade is logged and returned in an ERROR
 * element instead.
 */
package com.ralnoro.analytics.crm.ccs.webservices;

import com.ralnoro.analytics.crm.ccs.client.DiagnosticsFacade;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Diagnostics Implementation
 * @see javax.servlet.http.HttpServlet  
 * 
 */
public class DiagnosticServiceFacadeServlet
    extends CICommonServiceFacadeServlet {
	
    private static final long serialVersionUID = 1L;
    
    protected void doGet(HttpServletRequest servletRequest, HttpServletResponse servletResponse) throws ServletException, IOException {
    	handleRequest(servletRequest, servletResponse);
    }
    
    protected void doPost(HttpServletRequest servletRequest, HttpServletResponse servletResponse) throws ServletException, IOException {
    	handleRequest(servletRequest, servletResponse);
    }
    
    private void handleRequest(HttpServletRequest servletRequest, HttpServletResponse servletResponse) throws IOException {
    	try {
    		
			String serverName = servletRequest.getLocalName();
			String portNo = servletRequest.getLocalPort() + "";
			
			if(portNo.equals("") || portNo.equals("null")) {
				portNo = "80";
			}
			
			String url = "http://" + serverName + ":" + portNo;
			
	    	DiagnosticsFacade facade = new DiagnosticsFacade(url);
	    	String message = facade.talkToMeBaby(url);
	    	sendMessage(servletResponse, "Diagnostics", message, false);
			
		} catch (CICommonException e) {
			getLog().error("Could not send data to the Diagnostics webservice", e);
			sendMessage(servletResponse, "Diagnostics", e.getMessage(), true);
		}
    	
    }
    
	/**
	 * Overrides the base version to wrap a successful reply in a Message element instead of
	 * EXECUTION_TICKET, and appends the message without escapeXml, which is private to the base
	 * class.
	 */
	protected void sendMessage(HttpServletResponse response, String updateType, String message, boolean isError) throws IOException {
	  	response.setContentType("text/xml");
	  	StringBuilder data = new StringBuilder("<?xml version='1.0' encoding='utf-8'?>");
	  	data.append("<" + updateType + ">");
	  	data.append("<" + (isError ? "ERROR" : "Message" ) + ">");
	  	data.append(message);
	  	data.append("</" + (isError ? "ERROR" : "Message" ) + ">");
	  	data.append("</" + updateType + ">");
	  	PrintWriter out=response.getWriter();
	  	out.println(data);
	  	out.flush();
	  	out.close();
    }
    
}
