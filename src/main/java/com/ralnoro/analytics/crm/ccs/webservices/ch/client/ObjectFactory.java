package com.ralnoro.analytics.crm.ccs.webservices.ch.client;

import com.ralnoro.svcs.commons.webservice.jaxb.JaxbDateTimeXmlAdapter;

import java.util.Date;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the ch.webservices.ccs.crm.analytics.ralnoro.com package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {
    private final static QName _ResponseTrackingCode_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "responseTrackingCode");
    private final static QName _DateUDFNameValue_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "dateUDFNameValue");
    private final static QName _ContributingCellPackageSK_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "contributingCellPackageSK");
    private final static QName _DoBulkUpdateReturn_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "doBulkUpdateReturn");
    private final static QName _TreatmentTrackingCode_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "treatmentTrackingCode");
    private final static QName _TestServiceReturn_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "testServiceReturn");
    private final static QName _XmlDataURI_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "xmlDataURI");
    /**
     * The local part is "Message" with a capital M, unlike its neighbours. XML names are
     * case-sensitive, so lowering it produces a different element.
     */
    private final static QName _Message_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "Message");
    private final static QName _Tstid_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "tstid");
    private final static QName _Ts_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "ts");
    private final static QName _PackageSK_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "packageSK");
    private final static QName _CharUDFNameValue_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "charUDFNameValue");
    /**
     * externalContactInfoId1 and externalContactInfoId2 are separate elements, each with its own
     * QName and annotated factory method. Adding another needs both a constant and a method.
     */
    private final static QName _ExternalContactInfoId1_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "externalContactInfoId1");
    private final static QName _ExternalContactInfoId2_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "externalContactInfoId2");
    private final static QName _SubjectIds_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "subjectIds");
    private final static QName _DoBulkInsertReturn_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "doBulkInsertReturn");
    private final static QName _StatusCode_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "statusCode");
    private final static QName _SequenceNumber_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "sequenceNumber");
    private final static QName _UdfSeparator_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "udfSeparator");
    /**
     * contactDateTime is the only element here typed as Date; every other value travels as String
     * or Boolean.
     */
    private final static QName _ContactDateTime_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "contactDateTime");
    private final static QName _NumUDFNameValue_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "numUDFNameValue");
    private final static QName _XmlMAPURI_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "xmlMAPURI");
    private final static QName _TreatmentSK_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "treatmentSK");
    private final static QName _RecordHistory_QNAME = new QName("ch.webservices.ccs.crm.analytics.ralnoro.com", "recordHistory");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: ch.webservices.ccs.crm.analytics.ralnoro.com
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DoCHTricklingInsertForOfferArbitration }
     *
     */
    public DoCHTricklingInsertForOfferArbitration createDoCHTricklingInsertForOfferArbitration() {
        // JAXB needs a public no-argument constructor on each bound class. These methods only call
        // it, so the returned object starts with every field at its Java default.
        return new DoCHTricklingInsertForOfferArbitration();
    }

    /**
     * Create an instance of {@link DoBulkUpdateResponse }
     *
     */
    public DoBulkUpdateResponse createDoBulkUpdateResponse() {
        return new DoBulkUpdateResponse();
    }

    /**
     * Create an instance of {@link DoBulkUpdate }
     *
     */
    public DoBulkUpdate createDoBulkUpdate() {
        return new DoBulkUpdate();
    }

    /**
     * Create an instance of {@link TestServiceResponse }
     *
     */
    public TestServiceResponse createTestServiceResponse() {
        return new TestServiceResponse();
    }

    /**
     * Create an instance of {@link CHUpdateException }
     *
     */
    public CHUpdateException createCHUpdateException() {
        return new CHUpdateException();
    }

    /**
     * Create an instance of {@link TestService }
     *
     */
    public TestService createTestService() {
        return new TestService();
    }

    /**
     * Create an instance of {@link GetCHTreatmentHashValuesForOfferArbitration }
     *
     */
    public GetCHTreatmentHashValuesForOfferArbitration createGetCHTreatmentHashValuesForOfferArbitration() {
        return new GetCHTreatmentHashValuesForOfferArbitration();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "responseTrackingCode")
    public JAXBElement<String> createResponseTrackingCode(String value) {
        // The null scope marks this as a global element rather than one local to a containing
        // class. A null value is accepted: JAXBElement then reports itself as nil, which marshals
        // as an element with xsi:nil rather than being left out.
        return new JAXBElement<String>(_ResponseTrackingCode_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "dateUDFNameValue")
    public JAXBElement<String> createDateUDFNameValue(String value) {
        return new JAXBElement<String>(_DateUDFNameValue_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "contributingCellPackageSK")
    public JAXBElement<String> createContributingCellPackageSK(String value) {
        // Keys such as this one, packageSK, treatmentSK and sequenceNumber are declared as String.
        // No numeric check or conversion happens on this side, so any text passes through.
        return new JAXBElement<String>(_ContributingCellPackageSK_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "doBulkUpdateReturn")
    public JAXBElement<String> createDoBulkUpdateReturn(String value) {
        return new JAXBElement<String>(_DoBulkUpdateReturn_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "treatmentTrackingCode")
    public JAXBElement<String> createTreatmentTrackingCode(String value) {
        return new JAXBElement<String>(_TreatmentTrackingCode_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "testServiceReturn")
    public JAXBElement<Boolean> createTestServiceReturn(Boolean value) {
        // Boolean is boxed here so null can be carried. The primitive field in TestServiceResponse
        // cannot do this, and a missing element there reads as false.
        return new JAXBElement<Boolean>(_TestServiceReturn_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "xmlDataURI")
    public JAXBElement<String> createXmlDataURI(String value) {
        return new JAXBElement<String>(_XmlDataURI_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "Message")
    public JAXBElement<String> createMessage(String value) {
        return new JAXBElement<String>(_Message_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "tstid")
    public JAXBElement<String> createTstid(String value) {
        return new JAXBElement<String>(_Tstid_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "ts")
    public JAXBElement<String> createTs(String value) {
        return new JAXBElement<String>(_Ts_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "packageSK")
    public JAXBElement<String> createPackageSK(String value) {
        return new JAXBElement<String>(_PackageSK_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "charUDFNameValue")
    public JAXBElement<String> createCharUDFNameValue(String value) {
        return new JAXBElement<String>(_CharUDFNameValue_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "externalContactInfoId1")
    public JAXBElement<String> createExternalContactInfoId1(String value) {
        return new JAXBElement<String>(_ExternalContactInfoId1_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "externalContactInfoId2")
    public JAXBElement<String> createExternalContactInfoId2(String value) {
        return new JAXBElement<String>(_ExternalContactInfoId2_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "subjectIds")
    public JAXBElement<String> createSubjectIds(String value) {
        return new JAXBElement<String>(_SubjectIds_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "doBulkInsertReturn")
    public JAXBElement<String> createDoBulkInsertReturn(String value) {
        return new JAXBElement<String>(_DoBulkInsertReturn_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "statusCode")
    public JAXBElement<String> createStatusCode(String value) {
        return new JAXBElement<String>(_StatusCode_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "sequenceNumber")
    public JAXBElement<String> createSequenceNumber(String value) {
        return new JAXBElement<String>(_SequenceNumber_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "udfSeparator")
    public JAXBElement<String> createUdfSeparator(String value) {
        // The separator is sent exactly as given. Nothing here checks that it is non-empty or a
        // single character.
        return new JAXBElement<String>(_UdfSeparator_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Date }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "contactDateTime")
    @XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
    public JAXBElement<Date> createContactDateTime(Date value) {
        // The adapter annotation makes JAXB convert the Date through JaxbDateTimeXmlAdapter for
        // this element only. Dropping it falls back to JAXB's default date handling for the
        // timestamp text.
        return new JAXBElement<Date>(_ContactDateTime_QNAME, Date.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "numUDFNameValue")
    public JAXBElement<String> createNumUDFNameValue(String value) {
        return new JAXBElement<String>(_NumUDFNameValue_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "xmlMAPURI")
    public JAXBElement<String> createXmlMAPURI(String value) {
        return new JAXBElement<String>(_XmlMAPURI_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "treatmentSK")
    public JAXBElement<String> createTreatmentSK(String value) {
        return new JAXBElement<String>(_TreatmentSK_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", name = "recordHistory")
    public JAXBElement<Boolean> createRecordHistory(Boolean value) {
        // Like testServiceReturn, recordHistory is a boxed Boolean, so a null or nil value stays
        // distinct from false.
        return new JAXBElement<Boolean>(_RecordHistory_QNAME, Boolean.class, null, value);
    }
}
