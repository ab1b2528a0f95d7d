/*
 * Turns an RHUpdateExceptionHolder thrown by an endpoint into a SOAP fault whose detail holds the
 * marshalled RHUpdateException. Any other exception returns false and is left for other resolvers.
 */
package com.ralnoro.analytics.crm.ccs.webservices.rh.server.impl.endpoint;

import com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateException;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateExceptionHolder;
import com.ralnoro.svcs.commons.webservice.impl.exception.SoapFaultDetailExceptionResolver;

import java.io.IOException;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;

public class RHUpdateExceptionResolver extends
		SoapFaultDetailExceptionResolver {
	
	@Override
	protected final boolean resolveExceptionInternal(MessageContext messageContext, Object endpoint, Exception ex) {
		if(ex instanceof RHUpdateExceptionHolder) {		
			RHUpdateException exData = ((RHUpdateExceptionHolder)ex).getRHUpdateException();
			Object exDataDoc = exData;
			SoapFault fault = addFault(messageContext);
			SoapFaultDetail detail = fault.addFaultDetail();
			try {
				// If marshalling throws IOException, the stack trace is printed and the method
				// still returns true, reporting the exception as handled.
				marshaller.marshal(exDataDoc, detail.getResult());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
}
