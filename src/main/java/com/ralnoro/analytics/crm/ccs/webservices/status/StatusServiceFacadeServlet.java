/*
 * Exposes the status lookup over HTTP GET and POST, both of which route to handleRequest.
 * handleRequest reads the ticket, credentials and dispose flag from request parameters and calls
 * StatusServiceFacade against this server's own local name and port. It writes the returned array
 * back as an XML document. A missing ticket or a CICommonException is reported through the
 * inherited sendMessage instead.
 */
package com.ralnoro.analytics.crm.ccs.webservices.status;

import com.ralnoro.analytics.crm.ccs.client.status.StatusServiceFacade;
import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.webservices.CICommonServiceFacadeServlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axis.utils.XMLUtils;

public class StatusServiceFacadeServlet extends CICommonServiceFacadeServlet {

	protected void doPost(HttpServletRequest request,HttpServletResponse response)
	    throws ServletException, IOException {
		handleRequest(request, response);
	}
	
	protected void doGet(HttpServletRequest request,HttpServletResponse response)
    throws ServletException, IOException {
	     handleRequest(request, response);
	}
	
	private void handleRequest(HttpServletRequest request,HttpServletResponse response)
    throws ServletException, IOException {
		
			String ticket = request.getParameter("EXECUTION_TICKET");
			String userName = request.getParameter("U");
			String password = request.getParameter("P");
			// Only a case-insensitive "true" consumes the status; a missing or any other value
			// only browses it.
			boolean disposeStatus = "true".equalsIgnoreCase(request.getParameter("DISPOSE_STATUS"));
			if(ticket==null){
				sendMessage(response,Constants.XML_ELEMENT_STATUS, "No ticket is passed", true);
			}else{
				String serverName = request.getLocalName();
				String portNo = request.getLocalPort() + "";
				if((portNo.equals("")) || (portNo.equals("null"))){
					portNo = "80";
				}
				try{
					StatusServiceFacade facade = new StatusServiceFacade("http://"+serverName+":"+portNo);

					String[] status = facade.getStatusOfExecution(userName,password,disposeStatus,ticket);
					String message = constructMessage(status);
					// The writer is closed after the body is written, so nothing more can be sent
					// on this response.
					PrintWriter out = response.getWriter();
					out.println(message);
					out.flush();
					out.close();
					
				}catch(CICommonException e){
					getLog().error("Could not send data to the Status webservice",e);
					sendMessage(response,Constants.XML_ELEMENT_STATUS, e.getMessage(), true);
				}
			}
		}
	
	/**
	 * Writes status[0] and status[1] as the key and the text. Only a five-element array adds the
	 * error code, message and details, each escaped with XMLUtils.xmlEncodeString; any other
	 * length gets just the two status elements.
	 */
	private String constructMessage(String[] status) {
		StringBuilder message=new StringBuilder("<?xml version='1.0' encoding='utf-8'?>");
		message.append("<"+Constants.XML_ELEMENT_STATUS+">");
		message.append("<EXECUTION_STATUS_KEY>");
		message.append(status[0]);
		message.append("</EXECUTION_STATUS_KEY>");
		message.append("<EXECUTION_STATUS>");
		message.append(status[1]);
		message.append("</EXECUTION_STATUS>");
		if(status.length==5){
			message.append("<"+Constants.XML_ELEMENT_ERROR_MESSAGE_KEY+">");
			message.append(XMLUtils.xmlEncodeString(status[2]));
			message.append("</"+Constants.XML_ELEMENT_ERROR_MESSAGE_KEY+">");
			message.append("<"+Constants.XML_ELEMENT_ERROR_MESSAGE+">");
			message.append(XMLUtils.xmlEncodeString(status[3]));
			message.append("</"+Constants.XML_ELEMENT_ERROR_MESSAGE+">");
			message.append("<"+Constants.XML_ELEMENT_DETAILED_ERROR_REPORT+">");
			message.append(XMLUtils.xmlEncodeString(status[4]));
			message.append("</"+Constants.XML_ELEMENT_DETAILED_ERROR_REPORT+">");
			
		}
		message.append("</"+Constants.XML_ELEMENT_STATUS+">");
		return message.toString();
	}
}
