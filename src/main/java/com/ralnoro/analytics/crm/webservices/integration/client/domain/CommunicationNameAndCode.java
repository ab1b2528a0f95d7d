package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for CommunicationNameAndCode complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CommunicationNameAndCode"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CommunicationName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="CommunicationCode" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunicationNameAndCode", propOrder = { "communicationName", "communicationCode" })
public class CommunicationNameAndCode implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlElement(name = "CommunicationName", required = true)
    protected String communicationName;
    @XmlElement(name = "CommunicationCode", required = true)
    protected String communicationCode;

    /**
     * Gets the value of the communicationName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCommunicationName() {
        return communicationName;
    }

    /**
     * Sets the value of the communicationName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCommunicationName(String value) {
        communicationName = value;
    }

    /**
     * Gets the value of the communicationCode property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCommunicationCode() {
        return communicationCode;
    }

    /**
     * Sets the value of the communicationCode property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCommunicationCode(String value) {
        communicationCode = value;
    }

}
