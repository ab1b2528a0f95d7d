package com.ralnoro.analytics.crm.ccs.webservices.pt.client;

import com.ralnoro.svcs.commons.webservice.jaxb.JaxbDateTimeXmlAdapter;

import java.util.Date;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the pt.webservices.ccs.crm.analytics.ralnoro.com package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and
 * classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every name shares one namespace. Each local name must match the element refs in the bound
     * classes, or those elements will not resolve.
     */
    private static final QName _Treatments_QNAME = new QName("pt.webservices.ccs.crm.analytics.ralnoro.com", "treatments");
    /**
     * "Message" is capitalised to match the element name declared on PTUpdateException.message.
     */
    private static final QName _Message_QNAME = new QName("pt.webservices.ccs.crm.analytics.ralnoro.com", "Message");
    private static final QName _ExternalPresentedInfoId2_QNAME = new QName("pt.webservices.ccs.crm.analytics.ralnoro.com",
            "externalPresentedInfoId2");
    private static final QName _ExternalPresentedInfoId1_QNAME = new QName("pt.webservices.ccs.crm.analytics.ralnoro.com",
            "externalPresentedInfoId1");
    private static final QName _TestServiceReturn_QNAME = new QName("pt.webservices.ccs.crm.analytics.ralnoro.com",
            "testServiceReturn");
    private static final QName _ResponseTrackingCode_QNAME = new QName("pt.webservices.ccs.crm.analytics.ralnoro.com",
            "responseTrackingCode");
    private static final QName _Subjectids_QNAME = new QName("pt.webservices.ccs.crm.analytics.ralnoro.com", "subjectids");
    private static final QName _RecordHistory_QNAME = new QName("pt.webservices.ccs.crm.analytics.ralnoro.com",
            "recordHistory");
    private static final QName _PresentedDateTime_QNAME = new QName("pt.webservices.ccs.crm.analytics.ralnoro.com", "presentedDateTime");
    private static final QName _SubjectIdCode_QNAME = new QName("pt.webservices.ccs.crm.analytics.ralnoro.com",
            "subjectIdCode");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: pt.webservices.ccs.crm.analytics.ralnoro.com
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PTUpdateException }
     * 
     */
    public PTUpdateException createPTUpdateException() {
        // PTUpdateExceptionHolder uses this to build the fault bean that carries the message.
        return new PTUpdateException();
    }

    /**
     * Create an instance of {@link TestServiceResponse }
     * 
     */
    public TestServiceResponse createTestServiceResponse() {
        return new TestServiceResponse();
    }

    /**
     * Create an instance of {@link TestService }
     * 
     */
    public TestService createTestService() {
        return new TestService();
    }

    /**
     * Create an instance of {@link DoPTTricklingInsert }
     * 
     */
    public DoPTTricklingInsert createDoPTTricklingInsert() {
        return new DoPTTricklingInsert();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "pt.webservices.ccs.crm.analytics.ralnoro.com", name = "treatments")
    public JAXBElement<String> createTreatments(String value) {
        // A null scope makes this a global element declaration that any type may reference.
        return new JAXBElement<String>(_Treatments_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "pt.webservices.ccs.crm.analytics.ralnoro.com", name = "Message")
    public JAXBElement<String> createMessage(String value) {
        return new JAXBElement<String>(_Message_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "pt.webservices.ccs.crm.analytics.ralnoro.com", name = "externalPresentedInfoId2")
    public JAXBElement<String> createExternalPresentedInfoId2(String value) {
        return new JAXBElement<String>(_ExternalPresentedInfoId2_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "pt.webservices.ccs.crm.analytics.ralnoro.com", name = "externalPresentedInfoId1")
    public JAXBElement<String> createExternalPresentedInfoId1(String value) {
        return new JAXBElement<String>(_ExternalPresentedInfoId1_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "pt.webservices.ccs.crm.analytics.ralnoro.com", name = "testServiceReturn")
    public JAXBElement<Boolean> createTestServiceReturn(Boolean value) {
        return new JAXBElement<Boolean>(_TestServiceReturn_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "pt.webservices.ccs.crm.analytics.ralnoro.com", name = "responseTrackingCode")
    public JAXBElement<String> createResponseTrackingCode(String value) {
        return new JAXBElement<String>(_ResponseTrackingCode_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "pt.webservices.ccs.crm.analytics.ralnoro.com", name = "subjectids")
    public JAXBElement<String> createSubjectids(String value) {
        // One element holds a single ID. DoPTTricklingInsert repeats this element for each entry
        // in its list.
        return new JAXBElement<String>(_Subjectids_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "pt.webservices.ccs.crm.analytics.ralnoro.com", name = "recordHistory")
    public JAXBElement<Boolean> createRecordHistory(Boolean value) {
        return new JAXBElement<Boolean>(_RecordHistory_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Date }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "pt.webservices.ccs.crm.analytics.ralnoro.com", name = "presentedDateTime")
    @XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
    public JAXBElement<Date> createPresentedDateTime(Date value) {
        return new JAXBElement<Date>(_PresentedDateTime_QNAME, Date.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "pt.webservices.ccs.crm.analytics.ralnoro.com", name = "subjectIdCode")
    public JAXBElement<String> createSubjectIdCode(String value) {
        return new JAXBElement<String>(_SubjectIdCode_QNAME, String.class, null, value);
    }

}
