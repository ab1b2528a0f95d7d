package com.ralnoro.analytics.crm.ccs.webservices.rh.client;

import com.ralnoro.svcs.commons.webservice.jaxb.JaxbDateTimeXmlAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="subjectids" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *         &lt;element name="responseTrackingCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="subjectIdCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="responseCodes" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *         &lt;element name="responseDateTime" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="treatments" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *         &lt;element name="inferredResponseFlag" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="responseChannelCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="recordHistory" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="externalResponseInfoID1" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="externalResponseInfoID2" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "subjectids", "responseTrackingCode", "subjectIdCode", "responseCodes",
    "responseDateTime", "treatments", "inferredResponseFlag", "responseChannelCode", "recordHistory",
    "externalResponseInfoID1", "externalResponseInfoID2" })
@XmlRootElement(name = "doRHTricklingInsert")
public class DoRHTricklingInsert implements Serializable {

  private static final long serialVersionUID = 1L;
  // The three list fields map to repeated elements, one per item, at their propOrder position. The
  // schema fragment expects at least one item each, but an empty list writes no elements at all.
  @XmlElement(required = true)
  protected List<String> subjectids;
  @XmlElement(required = true)
  protected String responseTrackingCode;
  @XmlElement(required = true)
  protected String subjectIdCode;
  @XmlElement(required = true)
  protected List<String> responseCodes;
  // The adapter converts between Date and the string written for this element. type = String.class
  // names that string as the bound XML type, so the adapter's format decides the dateTime text on
  // the wire.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
  @XmlSchemaType(name = "dateTime")
  protected Date responseDateTime;
  @XmlElement(required = true)
  protected List<String> treatments;
  @XmlElement(required = true)
  protected String inferredResponseFlag;
  @XmlElement(required = true)
  protected String responseChannelCode;
  // This primitive has no @XmlElement, so it is always written. It defaults to false when the
  // element is missing on unmarshal, so absent and false cannot be told apart.
  protected boolean recordHistory;
  @XmlElement(required = true)
  protected String externalResponseInfoID1;
  @XmlElement(required = true)
  protected String externalResponseInfoID2;

  /**
   * Gets the value of the subjectids property.
   *
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getSubjectids().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link String }
   *
   *
   */
  public List<String> getSubjectids() {
    // The list is created on first access, so this getter never returns null, even after
    // setSubjectids(null). The returned list is the stored one, so edits to it change what is
    // sent.
    if (subjectids == null) {
      subjectids = new ArrayList<String>();
    }
    return this.subjectids;
  }

  /**
   * Gets the value of the responseTrackingCode property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getResponseTrackingCode() {
    return responseTrackingCode;
  }

  /**
   * Sets the value of the responseTrackingCode property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setResponseTrackingCode(String value) {
    this.responseTrackingCode = value;
  }

  /**
   * Gets the value of the subjectIdCode property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getSubjectIdCode() {
    return subjectIdCode;
  }

  /**
   * Sets the value of the subjectIdCode property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setSubjectIdCode(String value) {
    this.subjectIdCode = value;
  }

  /**
   * Gets the value of the responseCodes property.
   *
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getResponseCodes().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link String }
   *
   *
   */
  public List<String> getResponseCodes() {
    // This uses the same lazy creation as getSubjectids: it is never null, and the returned list
    // is the live one.
    if (responseCodes == null) {
      responseCodes = new ArrayList<String>();
    }
    return this.responseCodes;
  }

  /**
   * Gets the value of the responseDateTime property.
   *
   * @return possible object is {@link Date }
   *
   */
  public Date getResponseDateTime() {
    // This returns the stored Date itself, so mutating it changes the value that will be
    // marshalled.
    return responseDateTime;
  }

  /**
   * Sets the value of the responseDateTime property.
   *
   * @param value
   *          allowed object is {@link Date }
   *
   */
  public void setResponseDateTime(Date value) {
    this.responseDateTime = value;
  }

  /**
   * Gets the value of the treatments property.
   *
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getTreatments().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link String }
   *
   *
   */
  public List<String> getTreatments() {
    // This uses the same lazy creation as getSubjectids: it is never null, and edits to the
    // returned list are sent.
    if (treatments == null) {
      treatments = new ArrayList<String>();
    }
    return this.treatments;
  }

  /**
   * Gets the value of the inferredResponseFlag property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getInferredResponseFlag() {
    return inferredResponseFlag;
  }

  /**
   * Sets the value of the inferredResponseFlag property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setInferredResponseFlag(String value) {
    this.inferredResponseFlag = value;
  }

  /**
   * Gets the value of the responseChannelCode property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getResponseChannelCode() {
    return responseChannelCode;
  }

  /**
   * Sets the value of the responseChannelCode property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setResponseChannelCode(String value) {
    this.responseChannelCode = value;
  }

  /**
   * Gets the value of the recordHistory property.
   *
   */
  public boolean isRecordHistory() {
    return recordHistory;
  }

  /**
   * Sets the value of the recordHistory property.
   *
   */
  public void setRecordHistory(boolean value) {
    this.recordHistory = value;
  }

  /**
   * Gets the value of the externalResponseInfoID1 property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getExternalResponseInfoID1() {
    return externalResponseInfoID1;
  }

  /**
   * Sets the value of the externalResponseInfoID1 property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setExternalResponseInfoID1(String value) {
    this.externalResponseInfoID1 = value;
  }

  /**
   * Gets the value of the externalResponseInfoID2 property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getExternalResponseInfoID2() {
    return externalResponseInfoID2;
  }

  /**
   * Sets the value of the externalResponseInfoID2 property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setExternalResponseInfoID2(String value) {
    this.externalResponseInfoID2 = value;
  }

  // This stores the caller's list reference without copying, so later changes the caller makes to
  // that list are sent too. Passing null clears it, and the next getter call then supplies a new
  // empty list.
  public void setSubjectids(List<String> subjectids) {
    this.subjectids = subjectids;
  }

  // As with setSubjectids, the reference is kept, and null is replaced by an empty list on the
  // next getResponseCodes call.
  public void setResponseCodes(List<String> responseCodes) {
    this.responseCodes = responseCodes;
  }

  // As with setSubjectids, the reference is kept, and null is replaced by an empty list on the
  // next getTreatments call.
  public void setTreatments(List<String> treatments) {
    this.treatments = treatments;
  }

}
