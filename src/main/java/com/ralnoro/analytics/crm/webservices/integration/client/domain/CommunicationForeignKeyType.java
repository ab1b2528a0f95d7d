package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for CommunicationForeignKeyType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CommunicationForeignKeyType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CommunicationCode" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="ForeignKey" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunicationForeignKeyType", propOrder = { "communicationCode", "foreignKey" })
public class CommunicationForeignKeyType implements Serializable {

    // Keep this value fixed so that serialized instances stay readable by later builds of this
    // class.
    private static final long serialVersionUID = 1L;
    // Field names must match the propOrder entries, which fix the element order: CommunicationCode
    // first, then ForeignKey.
    @XmlElement(name = "CommunicationCode", required = true)
    protected String communicationCode;
    // The element is not nillable, so a null here writes no ForeignKey element at all instead of
    // an xsi:nil one.
    @XmlElement(name = "ForeignKey", required = true)
    protected String foreignKey;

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

    /**
     * Gets the value of the foreignKey property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getForeignKey() {
        return foreignKey;
    }

    /**
     * Sets the value of the foreignKey property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setForeignKey(String value) {
        foreignKey = value;
    }

}
