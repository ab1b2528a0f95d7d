package com.ralnoro.analytics.crm.ccs.webservices.ch.server.impl.endpoint;

import com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateException;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateExceptionHolder;
import com.ralnoro.svcs.commons.webservice.impl.exception.SoapFaultDetailExceptionResolver;

import java.io.IOException;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;

/**
 * The Class CHUpdateExceptionResolver.
 */
public class CHUpdateExceptionResolver extends SoapFaultDetailExceptionResolver {

	/**
	 * 
	 * resolveExceptionInternal.
	 * 
	 * Marshals the CHUpdateException carried by a CHUpdateExceptionHolder into the detail of a new SoapFault.
	 *
	 * @param messageContext
	 *            the message context
	 * @param endpoint
	 *            the endpoint
	 * @param ex
	 *            the ex
	 * @return true, if successful
	 */
	protected final boolean resolveExceptionInternal(MessageContext messageContext, Object endpoint, Exception ex) {
		if (ex instanceof CHUpdateExceptionHolder) {
			CHUpdateException exceptionData = ((CHUpdateExceptionHolder) ex).getCHUpdateException();
			final CHUpdateException exceptionDataDoc = exceptionData;

			SoapFault fault = addFault(messageContext);
			SoapFaultDetail detail = fault.addFaultDetail();
			try {
				marshaller.marshal(exceptionDataDoc, detail.getResult());
			} catch (IOException e) {
				e.printStackTrace();
			}

			return true;
		}

		return false;
	}
}
