/* Stand-in for the platform's web service commons (outside code, not available): called members only. */
package com.ralnoro.svcs.commons.webservice.impl.exception;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.springframework.oxm.Marshaller;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.server.endpoint.AbstractEndpointExceptionResolver;
import org.springframework.ws.soap.SoapBody;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapMessage;

/** Resolves an endpoint's exception into a SOAP fault whose detail a subclass writes. */
public abstract class SoapFaultDetailExceptionResolver extends AbstractEndpointExceptionResolver {
    protected Marshaller marshaller;

    public void setMarshaller(Marshaller marshaller) {
        this.marshaller = marshaller;
    }

    /** Adds a server fault, with the exception's message, to the response. */
    protected SoapFault addFault(MessageContext messageContext) {
        SoapBody body = ((SoapMessage) messageContext.getResponse()).getSoapBody();
        return body.addServerOrReceiverFault("Server error", java.util.Locale.ENGLISH);
    }
}
