package com.ralnoro.analytics.crm.ccs.webservices.staging.client;

import com.ralnoro.svcs.commons.webservice.jaxb.JaxbDateTimeXmlAdapter;

import java.util.Date;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the package com.ralnoro.analytics.crm.ccs.webservices.staging.client
 * 
 */
@XmlRegistry
public class ObjectFactory
{
  private static final QName _EndDate_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "endDate");
  private static final QName _ParentFolder_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "parentFolder");
  private static final QName _CharacterUdfValues_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "characterUdfValues");
  private static final QName _UdfCount_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "udfCount");
  private static final QName _TargetEndDate_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "targetEndDate");
  private static final QName _BusinessContextCode_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "businessContextCode");
  private static final QName _Date_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "date");
  private static final QName _DateUdfValues_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "dateUdfValues");
  private static final QName _StartDate_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "startDate");
  private static final QName _NumericUdfValues_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "numericUdfValues");
  private static final QName _RetrieveTreatmentData_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "retrieveTreatmentData");
  private static final QName _TrackingCode_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "trackingCode");
  private static final QName _UdfRequiredFlags_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "udfRequiredFlags");
  private static final QName _Message_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "Message");
  private static final QName _Folder_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "folder");
  private static final QName _UdfTypes_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "udfTypes");
  private static final QName _UdfNames_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "udfNames");
  private static final QName _UrlTxt_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "urlTxt");
  private static final QName _Count_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "count");
  private static final QName _ImageUrl_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "imageUrl");
  private static final QName _UdfDynamicFlags_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "udfDynamicFlags");
  private static final QName _Description_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "description");
  private static final QName _Code_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "code");
  private static final QName _Url_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "url");
  private static final QName _ChannelCode_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "channelCode");
  private static final QName _UdfTags_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "udfTags");
  private static final QName _SubjectIds_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "subjectIds");
  private static final QName _Column_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "column");
  private static final QName _TargetStartDate_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "targetStartDate");
  private static final QName _SubjectIdCode_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "subjectIdCode");
  private static final QName _ContributorSurrogateKey_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "contributorSurrogateKey");
  private static final QName _UdfListValueCounts_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "udfListValueCounts");
  private static final QName _BooleanUdfValues_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "booleanUdfValues");
  private static final QName _UdfListIds_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "udfListIds");
  private static final QName _Name_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "name");
  private static final QName _UdfIds_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "udfIds");
  private static final QName _SubjectHashSalt_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "subjectHashSalt");
  private static final QName _UdfColumnNames_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "udfColumnNames");
  private static final QName _Guid_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "guid");
  private static final QName _SurrogateKey_QNAME = new QName("staging.webservices.ccs.crm.analytics.ralnoro.com", "surrogateKey");
  
  /**
   * Create a new ObjectFactory that can be used to create new instances of
   * schema derived classes for package:
   * com.ralnoro.analytics.crm.ccs.webservices.staging.client
   * 
   */
  public ObjectFactory() {}
  
  /**
   * Create an instance of {@link RetrieveTreatments }
   * 
   */
  public RetrieveTreatments createRetrieveTreatments()
  {
    return new RetrieveTreatments();
  }
  
  /**
   * Create an instance of {@link StagingException }
   * 
   */
  public StagingException createStagingException()
  {
    return new StagingException();
  }
  
  /**
   * Create an instance of {@link RemoveTreatments }
   * 
   */
  public RemoveTreatments createRemoveTreatments()
  {
    return new RemoveTreatments();
  }
  
  /**
   * Create an instance of {@link RetrieveTreatmentsResponse }
   * 
   */
  public RetrieveTreatmentsResponse createRetrieveTreatmentsResponse()
  {
    return new RetrieveTreatmentsResponse();
  }
  
  /**
   * Create an instance of {@link RemoveTreatmentsResponse }
   * 
   */
  public RemoveTreatmentsResponse createRemoveTreatmentsResponse()
  {
    return new RemoveTreatmentsResponse();
  }
  
  /**
   * Create an instance of {@link StagingData }
   * 
   */
  public StagingData createStagingData()
  {
    return new StagingData();
  }
  
  /**
   * Create an instance of {@link AddTreatments }
   * 
   */
  public AddTreatments createAddTreatments()
  {
    return new AddTreatments();
  }
  
  /**
   * Create an instance of {@link Treatments }
   * 
   */
  public Treatments createTreatments()
  {
    return new Treatments();
  }
  
  /**
   * Create an instance of {@link AddTreatmentsResponse }
   * 
   */
  public AddTreatmentsResponse createAddTreatmentsResponse()
  {
    return new AddTreatmentsResponse();
  }
  
  /**
   * Create an instance of {@link TreatmentLookupKey }
   * 
   */
  public TreatmentLookupKey createTreatmentLookupKey()
  {
    return new TreatmentLookupKey();
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Date }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="endDate")
  @XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
  public JAXBElement<Date> createEndDate(Date value)
  {
    return new JAXBElement(_EndDate_QNAME, Date.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="parentFolder")
  public JAXBElement<String> createParentFolder(String value)
  {
    return new JAXBElement(_ParentFolder_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="characterUdfValues")
  public JAXBElement<String> createCharacterUdfValues(String value)
  {
    return new JAXBElement(_CharacterUdfValues_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="udfCount")
  public JAXBElement<Integer> createUdfCount(Integer value)
  {
    return new JAXBElement(_UdfCount_QNAME, Integer.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Date }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="targetEndDate")
  @XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
  public JAXBElement<Date> createTargetEndDate(Date value)
  {
    return new JAXBElement(_TargetEndDate_QNAME, Date.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="businessContextCode")
  public JAXBElement<String> createBusinessContextCode(String value)
  {
    return new JAXBElement(_BusinessContextCode_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Date }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="date")
  @XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
  public JAXBElement<Date> createDate(Date value)
  {
    return new JAXBElement(_Date_QNAME, Date.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Date }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="dateUdfValues")
  @XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
  public JAXBElement<Date> createDateUdfValues(Date value)
  {
    return new JAXBElement(_DateUdfValues_QNAME, Date.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Date }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="startDate")
  @XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
  public JAXBElement<Date> createStartDate(Date value)
  {
    return new JAXBElement(_StartDate_QNAME, Date.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Double }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="numericUdfValues")
  public JAXBElement<Double> createNumericUdfValues(Double value)
  {
    return new JAXBElement(_NumericUdfValues_QNAME, Double.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="retrieveTreatmentData")
  public JAXBElement<Boolean> createRetrieveTreatmentData(Boolean value)
  {
    return new JAXBElement(_RetrieveTreatmentData_QNAME, Boolean.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="trackingCode")
  public JAXBElement<String> createTrackingCode(String value)
  {
    return new JAXBElement(_TrackingCode_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="udfRequiredFlags")
  public JAXBElement<Boolean> createUdfRequiredFlags(Boolean value)
  {
    return new JAXBElement(_UdfRequiredFlags_QNAME, Boolean.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="Message")
  public JAXBElement<String> createMessage(String value)
  {
    return new JAXBElement(_Message_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="folder")
  public JAXBElement<String> createFolder(String value)
  {
    return new JAXBElement(_Folder_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="udfTypes")
  public JAXBElement<String> createUdfTypes(String value)
  {
    return new JAXBElement(_UdfTypes_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="udfNames")
  public JAXBElement<String> createUdfNames(String value)
  {
    return new JAXBElement(_UdfNames_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="urlTxt")
  public JAXBElement<String> createUrlTxt(String value)
  {
    return new JAXBElement(_UrlTxt_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="count")
  public JAXBElement<Integer> createCount(Integer value)
  {
    return new JAXBElement(_Count_QNAME, Integer.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="imageUrl")
  public JAXBElement<String> createImageUrl(String value)
  {
    return new JAXBElement(_ImageUrl_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="udfDynamicFlags")
  public JAXBElement<Boolean> createUdfDynamicFlags(Boolean value)
  {
    return new JAXBElement(_UdfDynamicFlags_QNAME, Boolean.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="description")
  public JAXBElement<String> createDescription(String value)
  {
    return new JAXBElement(_Description_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="code")
  public JAXBElement<String> createCode(String value)
  {
    return new JAXBElement(_Code_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="url")
  public JAXBElement<String> createUrl(String value)
  {
    return new JAXBElement(_Url_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="channelCode")
  public JAXBElement<String> createChannelCode(String value)
  {
    return new JAXBElement(_ChannelCode_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="udfTags")
  public JAXBElement<String> createUdfTags(String value)
  {
    return new JAXBElement(_UdfTags_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="subjectIds")
  public JAXBElement<String> createSubjectIds(String value)
  {
    return new JAXBElement(_SubjectIds_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="column")
  public JAXBElement<String> createColumn(String value)
  {
    return new JAXBElement(_Column_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Date }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="targetStartDate")
  @XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
  public JAXBElement<Date> createTargetStartDate(Date value)
  {
    return new JAXBElement(_TargetStartDate_QNAME, Date.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="subjectIdCode")
  public JAXBElement<String> createSubjectIdCode(String value)
  {
    return new JAXBElement(_SubjectIdCode_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="contributorSurrogateKey")
  public JAXBElement<String> createContributorSurrogateKey(String value)
  {
    return new JAXBElement(_ContributorSurrogateKey_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="udfListValueCounts")
  public JAXBElement<Integer> createUdfListValueCounts(Integer value)
  {
    return new JAXBElement(_UdfListValueCounts_QNAME, Integer.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="booleanUdfValues")
  public JAXBElement<Boolean> createBooleanUdfValues(Boolean value)
  {
    return new JAXBElement(_BooleanUdfValues_QNAME, Boolean.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="udfListIds")
  public JAXBElement<String> createUdfListIds(String value)
  {
    return new JAXBElement(_UdfListIds_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="name")
  public JAXBElement<String> createName(String value)
  {
    return new JAXBElement(_Name_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="udfIds")
  public JAXBElement<String> createUdfIds(String value)
  {
    return new JAXBElement(_UdfIds_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="subjectHashSalt")
  public JAXBElement<String> createSubjectHashSalt(String value)
  {
    return new JAXBElement(_SubjectHashSalt_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="udfColumnNames")
  public JAXBElement<String> createUdfColumnNames(String value)
  {
    return new JAXBElement(_UdfColumnNames_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="guid")
  public JAXBElement<String> createGuid(String value)
  {
    return new JAXBElement(_Guid_QNAME, String.class, null, value);
  }
  
  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
   * 
   */
  @XmlElementDecl(namespace="staging.webservices.ccs.crm.analytics.ralnoro.com", name="surrogateKey")
  public JAXBElement<String> createSurrogateKey(String value)
  {
    return new JAXBElement(_SurrogateKey_QNAME, String.class, null, value);
  }
}
