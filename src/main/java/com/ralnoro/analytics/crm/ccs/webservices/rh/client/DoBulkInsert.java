package com.ralnoro.analytics.crm.ccs.webservices.rh.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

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
 *         &lt;element name="tstid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ts" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="xmlDataURI" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="xmlMAPURI" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "tstid", "ts", "xmlDataURI", "xmlMAPURI" })
@XmlRootElement(name = "doBulkInsert")
public class DoBulkInsert implements Serializable {

  // Changing this value makes previously serialized instances fail to deserialize with an
  // InvalidClassException; keep it fixed while the field set stays compatible.
  private static final long serialVersionUID = 1L;
  // With FIELD access JAXB reads and writes these fields directly, so the setters below are
  // bypassed during marshalling. The propOrder names must match these field names exactly;
  // renaming one without updating propOrder fails when the JAXBContext is built.
  @XmlElement(required = true)
  protected String tstid;
  @XmlElement(required = true)
  protected String ts;
  @XmlElement(required = true)
  protected String xmlDataURI;
  // required = true shapes the schema only. JAXB does not reject a missing element on unmarshal
  // unless a schema is set, and a null field is left out when marshalling.
  @XmlElement(required = true)
  protected String xmlMAPURI;

  /**
   * Gets the value of the tstid property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getTstid() {
    return tstid;
  }

  /**
   * Sets the value of the tstid property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setTstid(String value) {
    this.tstid = value;
  }

  /**
   * Gets the value of the ts property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getTs() {
    return ts;
  }

  /**
   * Sets the value of the ts property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setTs(String value) {
    this.ts = value;
  }

  /**
   * Gets the value of the xmlDataURI property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getXmlDataURI() {
    return xmlDataURI;
  }

  /**
   * Sets the value of the xmlDataURI property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setXmlDataURI(String value) {
    this.xmlDataURI = value;
  }

  /**
   * Gets the value of the xmlMAPURI property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getXmlMAPURI() {
    return xmlMAPURI;
  }

  /**
   * Sets the value of the xmlMAPURI property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setXmlMAPURI(String value) {
    this.xmlMAPURI = value;
  }

}
