package com.ralnoro.analytics.crm.ccs.webservices.rh.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base='{http://www.w3.org/2001/XMLSchema}anyType'>
 *       &lt;sequence>
 *         &lt;element name='Message' type='{http://www.w3.org/2001/XMLSchema}string'/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "message" })
@XmlRootElement(name = "RHUpdateException")
public class RHUpdateException implements Serializable {

  // This class is plain data, not a Throwable, so RHUpdateExceptionHolder carries it to let it be
  // thrown.
  private static final long serialVersionUID = 1L;
  // The Java field is message but the XML element is Message. propOrder uses the field name and
  // this annotation supplies the element name, so both must change together.
  @XmlElement(name = "Message", required = true)
  protected String message;

  /**
   * Gets the value of the message property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getMessage() {
    return message;
  }

  /**
   * Sets the value of the message property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setMessage(String value) {
    this.message = value;
  }

}
