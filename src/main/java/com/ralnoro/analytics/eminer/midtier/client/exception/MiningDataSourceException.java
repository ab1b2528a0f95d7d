package com.ralnoro.analytics.eminer.midtier.client.exception;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MiningDataSourceException complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MiningDataSourceException">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ralnoro.com/xml/schema/sas-em/emexception}ExceptionWithMessage">
 *       &lt;sequence>
 *         &lt;element name="exceptionId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningDataSourceException", propOrder = {
    "exceptionId"
})
public class MiningDataSourceException
    extends ExceptionWithMessage
    implements Serializable
{

    // Serialized instances carry this value; changing it makes them unreadable with
    // InvalidClassException.
    private final static long serialVersionUID = 1L;
    // FIELD access ties the element name to this field name. The required flag affects only the
    // generated schema, so input that lacks the element leaves the field null and getExceptionId
    // returns null.
    @XmlElement(required = true)
    protected String exceptionId;

    /**
     * Gets the value of the exceptionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExceptionId() {
        return exceptionId;
    }

    /**
     * Sets the value of the exceptionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExceptionId(String value) {
        this.exceptionId = value;
    }

}
