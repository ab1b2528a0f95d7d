package com.ralnoro.analytics.crm.ccs.webservices.status.client;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.ralnoro.analytics.crm.ccs.webservices.status.client
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every element name shares one namespace string. It must match the service's schema
     * namespace, or elements built here will not bind to the peer's elements.
     */
    private final static QName _Message_QNAME = new QName("status.webservices.ccs.crm.analytics.ralnoro.com", "Message");
    private final static QName _ErrorCode_QNAME = new QName("status.webservices.ccs.crm.analytics.ralnoro.com", "errorCode");
    private final static QName _DisposeStatus_QNAME = new QName("status.webservices.ccs.crm.analytics.ralnoro.com", "disposeStatus");
    private final static QName _TestServiceReturn_QNAME = new QName("status.webservices.ccs.crm.analytics.ralnoro.com", "testServiceReturn");
    private final static QName _ExecutionTicket_QNAME = new QName("status.webservices.ccs.crm.analytics.ralnoro.com", "executionTicket");
    private final static QName _Ts_QNAME = new QName("status.webservices.ccs.crm.analytics.ralnoro.com", "ts");
    private final static QName _GetErrorReportReturn_QNAME = new QName("status.webservices.ccs.crm.analytics.ralnoro.com", "getErrorReportReturn");
    private final static QName _GetStatusOfExecutionReturn_QNAME = new QName("status.webservices.ccs.crm.analytics.ralnoro.com", "getStatusOfExecutionReturn");
    private final static QName _Tstid_QNAME = new QName("status.webservices.ccs.crm.analytics.ralnoro.com", "tstid");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.ralnoro.analytics.crm.ccs.webservices.status.client
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GetErrorReportResponse }
     * 
     */
    public GetErrorReportResponse createGetErrorReportResponse() {
        // The wrapper factories return fresh, empty beans. Callers fill the fields afterwards.
        return new GetErrorReportResponse();
    }

    /**
     * Create an instance of {@link TestServiceResponse }
     * 
     */
    public TestServiceResponse createTestServiceResponse() {
        return new TestServiceResponse();
    }

    /**
     * Create an instance of {@link GetStatusOfExecutionResponse }
     * 
     */
    public GetStatusOfExecutionResponse createGetStatusOfExecutionResponse() {
        return new GetStatusOfExecutionResponse();
    }

    /**
     * Create an instance of {@link StatusException }
     * 
     */
    public StatusException createStatusException() {
        // StatusExceptionHolder calls this to build its fault payload, so any change here changes
        // every fault message bean.
        return new StatusException();
    }

    /**
     * Create an instance of {@link GetErrorReport }
     * 
     */
    public GetErrorReport createGetErrorReport() {
        return new GetErrorReport();
    }

    /**
     * Create an instance of {@link TestService }
     * 
     */
    public TestService createTestService() {
        return new TestService();
    }

    /**
     * Create an instance of {@link GetStatusOfExecution }
     * 
     */
    public GetStatusOfExecution createGetStatusOfExecution() {
        return new GetStatusOfExecution();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code
     * >}}
     * 
     */
    @XmlElementDecl(namespace = "status.webservices.ccs.crm.analytics.ralnoro.com", name = "Message")
    public JAXBElement<String> createMessage(String value) {
        // A null scope declares these as global elements, not local to one type. The value may be
        // null.
        return new JAXBElement<String>(_Message_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code
     * >}}
     * 
     */
    @XmlElementDecl(namespace = "status.webservices.ccs.crm.analytics.ralnoro.com", name = "errorCode")
    public JAXBElement<String> createErrorCode(String value) {
        return new JAXBElement<String>(_ErrorCode_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean
     * }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "status.webservices.ccs.crm.analytics.ralnoro.com", name = "disposeStatus")
    public JAXBElement<Boolean> createDisposeStatus(Boolean value) {
        // Boolean rather than boolean, so a wrapper with a null value can be built.
        // GetStatusOfExecution itself stores a primitive.
        return new JAXBElement<Boolean>(_DisposeStatus_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean
     * }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "status.webservices.ccs.crm.analytics.ralnoro.com", name = "testServiceReturn")
    public JAXBElement<Boolean> createTestServiceReturn(Boolean value) {
        // Declares testServiceReturn as a global element, alongside the field in
        // TestServiceResponse.
        return new JAXBElement<Boolean>(_TestServiceReturn_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code
     * >}}
     * 
     */
    @XmlElementDecl(namespace = "status.webservices.ccs.crm.analytics.ralnoro.com", name = "executionTicket")
    public JAXBElement<String> createExecutionTicket(String value) {
        return new JAXBElement<String>(_ExecutionTicket_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code
     * >}}
     * 
     */
    @XmlElementDecl(namespace = "status.webservices.ccs.crm.analytics.ralnoro.com", name = "ts")
    public JAXBElement<String> createTs(String value) {
        return new JAXBElement<String>(_Ts_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code
     * >}}
     * 
     */
    @XmlElementDecl(namespace = "status.webservices.ccs.crm.analytics.ralnoro.com", name = "getErrorReportReturn")
    public JAXBElement<String> createGetErrorReportReturn(String value) {
        return new JAXBElement<String>(_GetErrorReportReturn_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code
     * >}}
     * 
     */
    @XmlElementDecl(namespace = "status.webservices.ccs.crm.analytics.ralnoro.com", name = "getStatusOfExecutionReturn")
    public JAXBElement<String> createGetStatusOfExecutionReturn(String value) {
        // Each call wraps one list item, so a reply of n strings needs n wrappers.
        return new JAXBElement<String>(_GetStatusOfExecutionReturn_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code
     * >}}
     * 
     */
    @XmlElementDecl(namespace = "status.webservices.ccs.crm.analytics.ralnoro.com", name = "tstid")
    public JAXBElement<String> createTstid(String value) {
        return new JAXBElement<String>(_Tstid_QNAME, String.class, null, value);
    }

}
