package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for CommunicationCountInfoType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CommunicationCountInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CommunicationName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CommunicationCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CommunicationCount" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="Subject" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DateLastRun" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="ForeignKey" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunicationCountInfoType", propOrder = {
    "communicationName",
    "communicationCode",
    "communicationCount",
    "subject",
    "dateLastRun",
    "foreignKey"
})
public class CommunicationCountInfoType implements Serializable{

	// There are six required elements, written in propOrder order. None is checked for null on
	// marshalling; a null field is simply omitted.
	private static final long serialVersionUID = 1L;
	@XmlElement(name = "CommunicationName", required = true)
    protected String communicationName;
    @XmlElement(name = "CommunicationCode", required = true)
    protected String communicationCode;
    // BigInteger is used because xs:integer has no upper bound. A count of 9223372036854775808,
    // one above Long.MAX_VALUE, unmarshals intact here. Calling longValue() on it wraps to
    // -9223372036854775808, while longValueExact() throws instead.
    @XmlElement(name = "CommunicationCount", required = true)
    protected BigInteger communicationCount;
    @XmlElement(name = "Subject", required = true)
    protected String subject;
    // XmlSchemaType dateTime makes JAXB write the full date-time form. A calendar with no time
    // zone set is written without an offset, so a reader cannot place it on a timeline without an
    // agreed zone.
    @XmlElement(name = "DateLastRun", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateLastRun;
    // ForeignKey is an opaque string here; nothing in this class parses or checks it.
    @XmlElement(name = "ForeignKey", required = true)
    protected String foreignKey;

    /**
     * Gets the value of the communicationName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCommunicationName() {
        return communicationName;
    }

    /**
     * Sets the value of the communicationName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCommunicationName(String value) {
        this.communicationName = value;
    }

    /**
     * Gets the value of the communicationCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCommunicationCode() {
        return communicationCode;
    }

    /**
     * Sets the value of the communicationCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCommunicationCode(String value) {
        this.communicationCode = value;
    }

    /**
     * Gets the value of the communicationCount property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getCommunicationCount() {
        return communicationCount;
    }

    /**
     * Sets the value of the communicationCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setCommunicationCount(BigInteger value) {
        this.communicationCount = value;
    }

    /**
     * Gets the value of the subject property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Sets the value of the subject property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * Gets the value of the dateLastRun property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateLastRun() {
        // This returns the stored calendar itself, and XMLGregorianCalendar is mutable. Changing
        // the returned object therefore changes this instance.
        return dateLastRun;
    }

    /**
     * Sets the value of the dateLastRun property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateLastRun(XMLGregorianCalendar value) {
        this.dateLastRun = value;
    }

    /**
     * Gets the value of the foreignKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getForeignKey() {
        return foreignKey;
    }

    /**
     * Sets the value of the foreignKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setForeignKey(String value) {
        this.foreignKey = value;
    }

}
