package com.ralnoro.analytics.eminer.midtier.client.exception;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExceptionWithMessage complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ExceptionWithMessage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="exceptionMessage" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExceptionWithMessage", propOrder = {
    "exceptionMessage"
})
@XmlSeeAlso({
    // These types are plain serializable beans, not Throwables. Every subclass must be listed here
    // so that a context built from this base type can marshal and unmarshal it.
    MiningSASServiceException.class,
    MiningDataSourceException.class,
    MiningProjectException.class,
    BinningServiceException.class,
    MiningResultException.class,
    DecisionTreeException.class,
    MiningDiagramException.class,
    EnterpriseMinerException.class
})
public class ExceptionWithMessage implements Serializable {
	// Changing this rejects instances serialized under 1L.
	private static final long serialVersionUID = 1L;
	// Every subclass inherits this field and writes it before its own elements. The value may be
	// null even though it is marked required.
	@XmlElement(required = true)
    protected String exceptionMessage;

    /**
     * Gets the value of the exceptionMessage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExceptionMessage() {
        return exceptionMessage;
    }

    /**
     * Sets the value of the exceptionMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExceptionMessage(String value) {
        this.exceptionMessage = value;
    }

}
