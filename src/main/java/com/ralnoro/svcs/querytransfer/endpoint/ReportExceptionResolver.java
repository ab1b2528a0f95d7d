/*
 * Turns a ReportExceptionHolder thrown by an endpoint into a SOAP fault whose detail holds the
 * exception's ExceptionWithMessage data as a ReportException element. Any other exception is
 * declined so another resolver can handle it.
 */
package com.ralnoro.svcs.querytransfer.endpoint;

import com.ralnoro.svcs.commons.webservice.impl.exception.SoapFaultDetailExceptionResolver;
import com.ralnoro.svcs.querytransfer.client.ReportExceptionHolder;
import com.ralnoro.svcs.querytransfer.client.domain.ExceptionWithMessage;
import com.ralnoro.svcs.querytransfer.client.domain.ObjectFactory;

import java.io.IOException;

import javax.xml.bind.JAXBElement;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;

public class ReportExceptionResolver extends SoapFaultDetailExceptionResolver {

	@Override
	protected final boolean resolveExceptionInternal(MessageContext messageContext, Object endpoint, Exception ex) {
		if (ex instanceof ReportExceptionHolder) {
			ExceptionWithMessage exData = ((ReportExceptionHolder) ex).getExceptionWithMessage();
			JAXBElement<ExceptionWithMessage> exDataDoc = new ObjectFactory().createReportException(exData);
			SoapFault fault = addFault(messageContext);
			SoapFaultDetail detail = fault.addFaultDetail();
			try {
				// If marshalling fails with IOException, only a stack trace is printed and true is
				// still returned, so the fault remains, possibly without detail content.
				marshaller.marshal(exDataDoc, detail.getResult());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}
		// Returning false tells Spring-WS this resolver did not handle the exception.
		return false;
	}

}
