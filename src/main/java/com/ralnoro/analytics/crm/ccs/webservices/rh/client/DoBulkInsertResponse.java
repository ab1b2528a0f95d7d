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
 *         &lt;element name="doBulkInsertReturn" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "doBulkInsertReturn" })
@XmlRootElement(name = "doBulkInsertResponse")
public class DoBulkInsertResponse implements Serializable {

  // Keep this fixed so serialized instances stay readable across builds.
  private static final long serialVersionUID = 1L;
  // This is the service's reply string. If the element is missing from the response it stays null,
  // because required = true is not checked on unmarshal without a schema, so callers must handle
  // null.
  @XmlElement(required = true)
  protected String doBulkInsertReturn;

  /**
   * Gets the value of the doBulkInsertReturn property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getDoBulkInsertReturn() {
    return doBulkInsertReturn;
  }

  /**
   * Sets the value of the doBulkInsertReturn property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setDoBulkInsertReturn(String value) {
    this.doBulkInsertReturn = value;
  }

}
