package com.ralnoro.analytics.crm.ccs.webservices.pt.server.impl.endpoint;

import com.ralnoro.analytics.crm.ccs.webservices.pt.client.PTUpdateException;
import com.ralnoro.analytics.crm.ccs.webservices.pt.client.PTUpdateExceptionHolder;
import com.ralnoro.svcs.commons.webservice.impl.exception.SoapFaultDetailExceptionResolver;

import java.io.IOException;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;

/**
 * Add the marshalling ability to the detail element, for complex elements to be able to represent exception
 * details, if any.
 */
public class PTUpdateExceptionResolver extends SoapFaultDetailExceptionResolver {

	/**
	 * Decides whether this endpoint exception resolver can resolve the given exception for the given endpoint.
     */
	@Override
	protected final boolean resolveExceptionInternal(MessageContext messageContext, Object endpoint, Exception ex) {

		if (ex instanceof PTUpdateExceptionHolder){

			PTUpdateException data = ((PTUpdateExceptionHolder)ex).getPTUpdateException();
			PTUpdateException dataDoc = data;
			SoapFault fault = addFault(messageContext);
			SoapFaultDetail detail = fault.addFaultDetail();

			try {
				marshaller.marshal(dataDoc, detail.getResult());
			}
			catch (IOException e) {
				e.printStackTrace();
			}

			return true;
		}

		return false;
	}

}
