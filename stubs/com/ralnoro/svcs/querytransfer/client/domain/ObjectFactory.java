/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client.domain;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/** Wraps the messages of the query transfer web service in their XML elements. */
public class ObjectFactory {
    private static final String NAMESPACE = "http://www.ralnoro.com/xml/schema/sas-svcs/querytransfer";

    public JAXBElement<ReturnVars> createReturnVars(ReturnVars value) {
        return new JAXBElement<>(new QName(NAMESPACE, "ReturnVars"), ReturnVars.class, value);
    }

    public JAXBElement<ExceptionWithMessage> createReportException(ExceptionWithMessage value) {
        return new JAXBElement<>(new QName(NAMESPACE, "ReportException"), ExceptionWithMessage.class, value);
    }

    public JAXBElement<NegotiateProtocolOutputType> createNegotiateProtocolOutput(NegotiateProtocolOutputType value) {
        return new JAXBElement<>(new QName(NAMESPACE, "NegotiateProtocolOutput"), NegotiateProtocolOutputType.class, value);
    }
}
