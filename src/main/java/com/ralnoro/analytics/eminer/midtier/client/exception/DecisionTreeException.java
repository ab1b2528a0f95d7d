package com.ralnoro.analytics.eminer.midtier.client.exception;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DecisionTreeException complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DecisionTreeException">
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
@XmlType(name = "DecisionTreeException", propOrder = {
    "exceptionId"
})
public class DecisionTreeException
    extends ExceptionWithMessage
    implements Serializable
{

    // Keep this at 1L; any other value rejects previously serialized instances when they are
    // deserialized.
    private final static long serialVersionUID = 1L;
    // Under FIELD access the field name is the XML element name, and propOrder places it after the
    // inherited exceptionMessage. Required only shapes the schema and does not stop a null value.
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
