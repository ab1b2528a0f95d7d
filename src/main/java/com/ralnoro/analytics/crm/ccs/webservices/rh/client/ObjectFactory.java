package com.ralnoro.analytics.crm.ccs.webservices.rh.client;

import com.ralnoro.svcs.commons.webservice.jaxb.JaxbDateTimeXmlAdapter;

import java.util.Date;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.ralnoro.analytics.crm.ccs.webservices.rh.client package.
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
  /** Qualified name for 'treatments' element */
  private static final QName _Treatments_QNAME  = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "treatments"                              );
  /** Qualified name for 'Message' element */
  private static final QName _Message_QNAME = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "Message"                                 );
  /** Qualified name for 'responseDateTime' element */
  private static final QName _ResponseDateTime_QNAME  = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "responseDateTime"                              );
  /** Qualified name for 'responseChannelCode' element */
  private static final QName _ResponseChannelCode_QNAME = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "responseChannelCode"                                 );
  /** Qualified name for 'xmlDataURI' element */
  private static final QName _XmlDataURI_QNAME  = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "xmlDataURI"                              );
  /** Qualified name for 'testServiceReturn' element */
  private static final QName _TestServiceReturn_QNAME = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "testServiceReturn"                             );
  /** Qualified name for 'responseTrackingCode' element */
  private static final QName _ResponseTrackingCode_QNAME  = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "responseTrackingCode"                              );
  /** Qualified name for 'inferredResponseFlag' element */
  private static final QName _InferredResponseFlag_QNAME  = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "inferredResponseFlag"                              );
  /** Qualified name for 'subjectids' element */
  private static final QName _Subjectids_QNAME  = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "subjectids"                              );
  /** Qualified name for 'xmlMAPURI' element */
  private static final QName _XmlMAPURI_QNAME = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "xmlMAPURI"                               );
  /** Qualified name for 'recordHistory' element */
  private static final QName _RecordHistory_QNAME = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "recordHistory"                             );
  /** Qualified name for 'subjectIdCode' element */
  private static final QName _SubjectIdCode_QNAME = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "subjectIdCode"                             );
  /** Qualified name for 'doBulkInsertReturn' element */
  private static final QName _DoBulkInsertReturn_QNAME  = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "doBulkInsertReturn"                              );
  /** Qualified name for 'responseCodes' element */
  private static final QName _ResponseCodes_QNAME = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "responseCodes"                             );
  /** Qualified name for 'tstid' element */
  private static final QName _Tstid_QNAME = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "tstid"                           );
  /** Qualified name for 'ts' element */
  private static final QName _Ts_QNAME  = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "ts"                              );
  /** Qualified name for 'externalResponseInfoID1' element */
  private static final QName _ExternalResponseInfoID1_QNAME = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "externalResponseInfoID1"                                 );
  /** Qualified name for 'externalResponseInfoID2' element */
  private static final QName _ExternalResponseInfoID2_QNAME = new QName(
      "rh.webservices.ccs.crm.analytics.ralnoro.com",
      "externalResponseInfoID2"                                 );

  /**
   * Create a new ObjectFactory that can be used to create new instances of
   * schema derived classes for package:
   * com.ralnoro.analytics.crm.ccs.webservices.rh.client
   *
   */
  public ObjectFactory() {
  }

  /**
   * Create an instance of {@link DoBulkInsertResponse }
   *
   * @return DoBulkInsertResponse
   */
  public DoBulkInsertResponse createDoBulkInsertResponse() {
    // Each create method here returns a fresh instance with every field at its default (null, or
    // false for primitive booleans). Nothing is cached or shared between calls.
    return new DoBulkInsertResponse();
  }

  /**
   * Create an instance of {@link TestServiceResponse }
   *
   * @return TestServiceResponse
   */
  public TestServiceResponse createTestServiceResponse() {
    // The result has testServiceReturn set to false until it is set explicitly.
    return new TestServiceResponse();
  }

  /**
   * Create an instance of {@link RHUpdateException }
   *
   * @return RHUpdateException
   */
  public RHUpdateException createRHUpdateException() {
    // The message is null until setMessage is called; RHUpdateExceptionHolder's message
    // constructors fill it.
    return new RHUpdateException();
  }

  /**
   * Create an instance of {@link TestService }
   *
   * @return TestService
   */
  public TestService createTestService() {
    // TestService has no bound fields, so every instance marshals to the same empty element.
    return new TestService();
  }

  /**
   * Create an instance of {@link DoRHTricklingInsert }
   *
   * @return DoRHTricklingInsert
   */
  public DoRHTricklingInsert createDoRHTricklingInsert() {
    // The three list properties start null, and their getters create them on first call.
    return new DoRHTricklingInsert();
  }

  /**
   * Create an instance of {@link DoBulkInsert }
   *
   * @return DoBulkInsert
   */
  public DoBulkInsert createDoBulkInsert() {
    // All four string fields start null and are left out when marshalled until they are set.
    return new DoBulkInsert();
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * representing the 'treatments' element.
   *
   * @param value
   *          String value for the element
   * @return JAXBElement<String>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "treatments")
  public JAXBElement<String> createTreatments(String value) {
    // The null scope argument marks this as a global element. Each QName constant must stay equal
    // to the namespace and name in its @XmlElementDecl, because the annotation registers the
    // element for unmarshalling while the QName names it when marshalling. Change both together or
    // neither.
    return new JAXBElement<String>(_Treatments_QNAME,
      String.class,
      null                          , value             );
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * representing the 'Message' element
   *
   * @param value
   *          String value for the element
   * @return JAXBElement<String>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "Message")
  public JAXBElement<String> createMessage(String value) {
    // Message is capitalized here to match the element name bound to RHUpdateException.message.
    return new JAXBElement<String>(_Message_QNAME,
      String.class,
      null                         ,
      value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Date }{@code >}
   * representing the 'responseDateTime' element.
   *
   * @param value
   *          Date value for the element
   * @return JAXBElement<Date>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "responseDateTime")
  @XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
  public JAXBElement<Date> createResponseDateTime(Date value) {
    // This is declared as Date, so the element value goes through the JaxbDateTimeXmlAdapter named
    // on this method. That adapter governs how the Date is turned into text.
    return new JAXBElement<Date>(_ResponseDateTime_QNAME,
      Date.class,
      null                     ,
      value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * representing the 'responseChannelCode' element.
   *
   * @param value
   *          String value for the element
   * @return JAXBElement<String>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "responseChannelCode")
  public JAXBElement<String> createResponseChannelCode(String value) {
    // As with the other factories here, a null value makes isNil() true on the returned element
    // rather than dropping it.
    return new JAXBElement<String>(_ResponseChannelCode_QNAME,
      String.class,
      null                         ,
      value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * representing the 'xmlDataURI' element.
   *
   * @param value
   *          String value for the element
   * @return JAXBElement<String>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "xmlDataURI")
  public JAXBElement<String> createXmlDataURI(String value) {
    // This builds a standalone xmlDataURI element. Inside a DoBulkInsert the same value is the
    // plain xmlDataURI field, not a JAXBElement.
    return new JAXBElement<String>(_XmlDataURI_QNAME,
      String.class,
      null                      ,
      value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code
   * >} representing the 'testServiceReturn' element.
   *
   * @param value
   *          Boolean value for the element
   * @return JAXBElement<Boolean>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "testServiceReturn")
  public JAXBElement<Boolean> createTestServiceReturn(Boolean value) {
    // This is a boxed Boolean, unlike the primitive field in TestServiceResponse, so this element
    // can hold null, which marks it nil.
    return new JAXBElement<Boolean>(_TestServiceReturn_QNAME,
      Boolean.class,
      null                             ,
      value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * representing the 'responseTrackingCode' element.
   *
   * @param value
   *          String value for the element
   * @return JAXBElement<String>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "responseTrackingCode")
  public JAXBElement<String> createResponseTrackingCode(String value) {
    // Each call builds one element, and the value is stored as given, including null.
    return new JAXBElement<String>(_ResponseTrackingCode_QNAME,
      String.class,
      null                           ,
      value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * representing the 'inferredResponseFlag' element.
   *
   * @param value
   *          String value for the element
   * @return JAXBElement<String>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "inferredResponseFlag")
  public JAXBElement<String> createInferredResponseFlag(String value) {
    // The flag is carried as a string, not a boolean, so any text passes through unchanged.
    return new JAXBElement<String>(_InferredResponseFlag_QNAME,
      String.class,
      null                            ,
      value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * representing the 'subjectids' element.
   *
   * @param value
   *          String value for the element
   * @return JAXBElement<String>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "subjectids")
  public JAXBElement<String> createSubjectids(String value) {
    // This builds a single subjectids item. A list of n ids in DoRHTricklingInsert marshals as n
    // such elements, so call this once per id when building elements by hand.
    return new JAXBElement<String>(_Subjectids_QNAME,
      String.class,
      null                       , value    );
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * representing the 'xmlMAPURI' element.
   *
   * @param value
   *          String value for the element
   * @return JAXBElement<String>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "xmlMAPURI")
  public JAXBElement<String> createXmlMAPURI(String value) {
    // The capitalization of MAPURI must match the element name exactly, since XML names are
    // case-sensitive.
    return new JAXBElement<String>(_XmlMAPURI_QNAME,
      String.class,
      null                     , value    );
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code
   * >} representing the 'recordHistory' element.
   *
   * @param value
   *          Boolean value for the element
   * @return JAXBElement<Boolean>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "recordHistory")
  public JAXBElement<Boolean> createRecordHistory(Boolean value) {
    // This is boxed here while DoRHTricklingInsert uses a primitive. A null value gives a nil
    // element, which the primitive field cannot express.
    return new JAXBElement<Boolean>(_RecordHistory_QNAME,
      Boolean.class,
      null                         , value    );
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * representing the 'subjectIdCode' element.
   *
   * @param value
   *          String value for the element
   * @return JAXBElement<String>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "subjectIdCode")
  public JAXBElement<String> createSubjectIdCode(String value) {
    return new JAXBElement<String>(_SubjectIdCode_QNAME,
      String.class,
      null                      , value    );
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * representing the 'doBulkInsertReturn' element.
   *
   * @param value
   *          String value for the element
   * @return JAXBElement<String>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "doBulkInsertReturn")
  public JAXBElement<String> createDoBulkInsertReturn(String value) {
    // This wraps the reply string that DoBulkInsertResponse otherwise holds as a plain field.
    return new JAXBElement<String>(_DoBulkInsertReturn_QNAME,
      String.class,
      null                          , value    );
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * representing the 'responseCodes' element.
   *
   * @param value
   *          String value for the element
   * @return JAXBElement<String>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "responseCodes")
  public JAXBElement<String> createResponseCodes(String value) {
    // This builds one responseCodes item; repeat it per code, as with subjectids.
    return new JAXBElement<String>(_ResponseCodes_QNAME,
      String.class,
      null                      ,
      value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * representing the 'tstid' element.
   *
   * @param value
   *          String value for the element
   * @return JAXBElement<String>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "tstid")
  public JAXBElement<String> createTstid(String value) {
    // The string is wrapped as given; nothing here checks its content or length.
    return new JAXBElement<String>(_Tstid_QNAME,
      String.class,
      null              ,
      value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * representing the 'ts' element.
   *
   * @param value
   *          String value for the element
   * @return JAXBElement<String>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "ts")
  public JAXBElement<String> createTs(String value) {
    return new JAXBElement<String>(_Ts_QNAME      ,
      String.class,
      null                  ,
      value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * representing the 'externalResponseInfoID1' element.
   *
   * @param value
   *          String value for the element
   * @return JAXBElement<String>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "externalResponseInfoID1")
  public JAXBElement<String> createExternalResponseInfoID1(String value) {
    // externalResponseInfoID1 and ID2 differ only by the final digit. Each factory must use its
    // own QName constant, or values would be sent under the wrong element.
    return new JAXBElement<String>(_ExternalResponseInfoID1_QNAME,
      String.class,
      null                                 ,
      value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * representing the 'externalResponseInfoID2' element.
   *
   * @param value
   *          String value for the element
   * @return JAXBElement<String>
   */
  @XmlElementDecl(namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com",
      name = "externalResponseInfoID2")
  public JAXBElement<String> createExternalResponseInfoID2(String value) {
    return new JAXBElement<String>(_ExternalResponseInfoID2_QNAME,
      String.class,
      null                                 ,
      value);
  }

}
