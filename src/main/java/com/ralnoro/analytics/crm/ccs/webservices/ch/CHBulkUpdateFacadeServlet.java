/*
 * Handles a POST that asks for a contact-history bulk update and writes the outcome back as XML.
 * It builds a ContactHistoryFacade aimed at the host name and port that received this request,
 * then hands it the data location, map location and credentials taken from the request parameters.
 * The ticket it returns goes into a CHUpdate XML element. A CICommonException is logged and its
 * message is written into the same element instead.
 */
package com.ralnoro.analytics.crm.ccs.webservices.ch;

import com.ralnoro.analytics.crm.ccs.client.ch.ContactHistoryFacade;
import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.webservices.CICommonServiceFacadeServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class for Servlet: CHBulkUpdateFacadeServlet
 * 
 */
public class CHBulkUpdateFacadeServlet extends CICommonServiceFacadeServlet {

	private static final long	serialVersionUID	= 1L;

	public CHBulkUpdateFacadeServlet() {
		super();
	}

	@Override
	protected void doPost(HttpServletRequest servletRequest, HttpServletResponse response) throws ServletException, IOException {

		try {
			// Get the server address from the request.
			String serverName = servletRequest.getLocalName();
			String portNo = servletRequest.getLocalPort() + "";
			if ((portNo.equals("")) || (portNo.equals("null"))) {
				portNo = "80";
			}

			ContactHistoryFacade chFacade = new ContactHistoryFacade("http://" + serverName + ":" + portNo);

			// Get the parameters for CHUpdate bulk processing
			String xmlMapLocation = servletRequest.getParameter("BULK_UPD_XMLMAP_LOCATION");
			String xmlDataLocation = servletRequest.getParameter("BULK_UPD_DATA_LOCATION");
			// Credentials arrive as the plain request parameters "U" and "P" and are passed
			// through unchanged.
			String userName = servletRequest.getParameter("U");
			String password = servletRequest.getParameter("P");

			// The password is left out of this debug line.
			getLog().debug("Inside doPost of CHBulkUpdateFacadeServlet:- userName=" + userName + " \nXML=" + xmlMapLocation + "\nMAP=" + xmlDataLocation);

			// Do the bulk update
			String ticket = chFacade.doBulkUpdate(userName, password, xmlDataLocation, xmlMapLocation);

			// Send the message to the response
			sendMessage(response, Constants.XML_ELEMENT_CHUPDATE, ticket, false);

		} catch (CICommonException e) {
			getLog().error("Could not send data to the CHUpdate webservice", e);

			// Writes into the same element name as the success path, but passes true where success
			// passes false.
			sendMessage(response, Constants.XML_ELEMENT_CHUPDATE, e.getMessage(), true);
		}

	}

}
