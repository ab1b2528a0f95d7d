package com.ralnoro.analytics.eminer.midtier.client.exception;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MiningProjectException complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MiningProjectException">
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
@XmlType(name = "MiningProjectException", propOrder = {
    "exceptionId"
})
public class MiningProjectException
    extends ExceptionWithMessage
    implements Serializable
{

    // Keep this at 1L; a different value causes InvalidClassException when earlier serialized
    // instances are read.
    private final static long serialVersionUID = 1L;
    // Under FIELD access this field's name becomes the element name, and propOrder places it after
    // exceptionMessage. Required is a schema hint only, so the field can still be null after
    // unmarshalling.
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
