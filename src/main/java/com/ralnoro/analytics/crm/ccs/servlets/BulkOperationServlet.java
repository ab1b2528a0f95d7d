/*
 * A servlet that reads the "action" request parameter and routes the request to one of three
 * injected web-service clients: an execution status lookup, an RH bulk insert or a CH bulk update.
 * It then writes the result back as a small XML document. On every path the TSTID and TS
 * parameters go to the chosen service unchanged, as its first two arguments. init must run before
 * any request, because it has Spring call the three setters that fill the client fields. Any other
 * action value, including a missing one, gets a 404 status and no body.
 */
package com.ralnoro.analytics.crm.ccs.servlets;

import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateInterface;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateInterface;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.StatusExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.StatusInterface;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.support.SpringBeanAutowiringSupport;
import org.springframework.web.servlet.FrameworkServlet;

/**
 * Servlet implementation class for Servlet: BulkOperations
 * 
 */
public class BulkOperationServlet extends FrameworkServlet {

	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(BulkOperationServlet.class);

	/**
	 * The three clients are set once, during init, and after that handleRequest only reads them.
	 */
	private CHUpdateInterface chUpdateWS;
	private RHUpdateInterface rhUpdateWS;
	private StatusInterface statusWS;

	/**
	 * required = true makes the injection in init fail if the context has no bean of this type, so
	 * the servlet does not start with a null client.
	 */
	@Autowired(required = true)
	public void setChUpdateWS(CHUpdateInterface chUpdateWS) {
		this.chUpdateWS = chUpdateWS;
	}

	@Autowired(required = true)
	public void setRhUpdateWS(RHUpdateInterface rhUpdateWS) {
		this.rhUpdateWS = rhUpdateWS;
	}

	@Autowired(required = true)
	public void setStatusWS(StatusInterface statusWS) {
		this.statusWS = statusWS;
	}

	/**
	 * FrameworkServlet routes every HTTP method here, so GET and POST both end up in
	 * handleRequest.
	 */
	protected void doService(HttpServletRequest servletRequest,
			HttpServletResponse servletResponse) throws Exception {
		handleRequest(servletRequest, servletResponse);
	}

	/**
	 * Figures out from the "action" parameter which bulk operation needs to be called.
	 * Following are the valid bulk operations that can be supported in the CCS.
	 * 
	 * 1. Submitting Bulk Updates
	 * 		 1.1 Bulk updates to CH
	 * 		 1.2 Bulk Updates to RH
	 * 2. Get Status on a particular execution for
	 * 		BULK_UP / BULK_IN operations
	 * 
	 * Any other action results in a 404 response.
	 * 
	 * @param servletRequest
	 * @param servletResponse
	 * @throws ServletException
	 * @throws IOException
	 * @throws StatusExceptionHolder
	 * @throws RHUpdateExceptionHolder
	 * @throws CHUpdateExceptionHolder
	 */
	protected void handleRequest(HttpServletRequest servletRequest, HttpServletResponse servletResponse)
			throws ServletException, IOException, StatusExceptionHolder,
			RHUpdateExceptionHolder, CHUpdateExceptionHolder {
		String action = servletRequest.getParameter("action");
		final String tstId = servletRequest.getParameter("TSTID");
		final String ts = servletRequest.getParameter("TS");

		String xmlMapLocation;
		String xmlDataLocation;

		if (log.isDebugEnabled()) {
			log.debug("Inside handleRequest of BulkOperationServlet");
		}
		// Putting the literal first means a null action skips every branch and reaches the 404
		// branch without a NullPointerException.
		if ("status".equals(action)) {
			final String ticket = servletRequest.getParameter("EXECUTION_TICKET");
			// Only the text "true", in any case, gives true. For example "TRUE" gives true, while
			// "yes" or a missing parameter gives false.
			final boolean disposeStatus = "true".equalsIgnoreCase(
					servletRequest.getParameter("DISPOSE_STATUS")) ? true : false;

			// Without EXECUTION_TICKET the status service is never called, and the reply is
			// <STATUS-element><ERROR>No ticket passed</ERROR></STATUS-element>.
			if (ticket == null) {
				List<String> tempList = new LinkedList<String>();
				tempList.add("No ticket passed");
				sendMessage(servletResponse, Constants.XML_ELEMENT_STATUS, tempList.get(0), true);
			} else {
				// making sure that you have a ticket when you are calling for a status

				final List<String> statusReturn =
						statusWS.getStatusOfExecution(tstId, ts, disposeStatus, ticket);
				// constructMessage reads entries 0 and 1 of the returned list, so the service has
				// to return at least two entries.
				final String message = constructMessage(statusReturn);	
				PrintWriter out = servletResponse.getWriter();
				out.println(message);
				out.flush();
				out.close();
			}
		} else if ("RHBulkInsert".equals(action)) {
			// Both locations are passed to the service as they are, so a missing parameter arrives
			// there as null.
			xmlMapLocation =
					servletRequest.getParameter("BULK_UPD_XMLMAP_LOCATION");
			xmlDataLocation =
					servletRequest.getParameter("BULK_UPD_DATA_LOCATION");
			// The service's return value is sent as the EXECUTION_TICKET element, and a client can
			// later pass it back to the "status" action.
			final String ticket = rhUpdateWS.doBulkInsert(tstId, ts, xmlDataLocation, xmlMapLocation);
			sendMessage(servletResponse, Constants.XML_ELEMENT_RHUPDATE, ticket, false);

		} else if ("CHBulkUpdate".equals(action)) {
			xmlMapLocation =
					servletRequest.getParameter("BULK_UPD_XMLMAP_LOCATION");
			xmlDataLocation =
					servletRequest.getParameter("BULK_UPD_DATA_LOCATION");

			final String ticket = chUpdateWS.doBulkUpdate(tstId, ts, xmlDataLocation, xmlMapLocation);
			sendMessage(servletResponse, Constants.XML_ELEMENT_CHUPDATE, ticket, false);

		} else {
			// Only the status code is set here; nothing is written to the response body.
			servletResponse.setStatus(404);
		}
	}

	/**
	 * Decodes percent-escapes and '+' as UTF-8. For example "a%20b+c" becomes "a b c".
	 */
	protected String decodeParameter(String parameterValue) throws CICommonException {
		try {
			return URLDecoder.decode(parameterValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new CICommonException("Could not decode parameter " + parameterValue, e);
		}
	}

	/**
	 * Encodes as UTF-8 form data. For example "a b/c" becomes "a+b%2Fc".
	 */
	protected String encodeParameter(String parameterValue) throws CICommonException {
		try {
			return URLEncoder.encode(parameterValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new CICommonException("Could not encode parameter " + parameterValue, e);
		}
	}

	/**
	 * With updateType X, message "42" and isError false, this writes <?xml version='1.0'
	 * encoding='utf-8'?><X><EXECUTION_TICKET>42</EXECUTION_TICKET></X>. With isError true, the
	 * inner tag is ERROR instead.
	 */
	protected void sendMessage(HttpServletResponse response, String updateType, String message, boolean isError)
			throws IOException {
		// The content type has to be set before getWriter is called, or it does not take effect.
		response.setContentType("text/xml");

		StringBuilder data = new StringBuilder("<?xml version='1.0' encoding='utf-8'?>");
		data.append("<").append(updateType).append(">");
		data.append("<").append(isError ? "ERROR" : "EXECUTION_TICKET").append(">");
		data.append(message);
		data.append("</").append(isError ? "ERROR" : "EXECUTION_TICKET").append(">");
		data.append("</").append(updateType).append(">");

		PrintWriter out = response.getWriter();
		out.println(data);
		out.flush();
		// Closing the writer commits and ends the response, so nothing can be written to it after
		// this call.
		out.close();
	}

	/**
	 * Entry 0 becomes EXECUTION_STATUS_KEY and entry 1 becomes EXECUTION_STATUS, both under the
	 * status element. The three error elements are added only for a list of five entries.
	 */
	private String constructMessage(List<String> status) {
		final StringBuilder message = new StringBuilder("<?xml version='1.0' encoding='utf-8'?>");
		message.append("<").append(Constants.XML_ELEMENT_STATUS).append(">");
		message.append("<").append("EXECUTION_STATUS_KEY").append(">");
		message.append(status.get(0));
		message.append("</" + "EXECUTION_STATUS_KEY" + ">");
		message.append("<" + "EXECUTION_STATUS" + ">");
		message.append(status.get(1));
		message.append("</" + "EXECUTION_STATUS" + ">");
		// The size has to be exactly five, so a list of three or four entries produces only the
		// key and the status.
		if (status.size() == 5) {
			message.append("<" + Constants.XML_ELEMENT_ERROR_MESSAGE_KEY).append(">");
			// escapeXml turns &, <, >, " and ' into entities, so "a<b" is written as "a&lt;b".
			message.append(StringEscapeUtils.escapeXml(status.get(2)));
			message.append("</" + Constants.XML_ELEMENT_ERROR_MESSAGE_KEY + ">");
			message.append("<" + Constants.XML_ELEMENT_ERROR_MESSAGE + ">");
			message.append(StringEscapeUtils.escapeXml(status.get(3)));
			message.append("</" + Constants.XML_ELEMENT_ERROR_MESSAGE + ">");
			message.append("<" + Constants.XML_ELEMENT_DETAILED_ERROR_REPORT + ">");
			message.append(StringEscapeUtils.escapeXml(status.get(4)));
			message.append("</" + Constants.XML_ELEMENT_DETAILED_ERROR_REPORT + ">");
		}
		message.append("</" + Constants.XML_ELEMENT_STATUS + ">");
		return message.toString();
	}

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		// super.init has to run first so the servlet is set up. The call here then fills the
		// @Autowired setters from the root web application context of this servlet context.
		SpringBeanAutowiringSupport.processInjectionBasedOnServletContext(this, config.getServletContext());
	}
}
