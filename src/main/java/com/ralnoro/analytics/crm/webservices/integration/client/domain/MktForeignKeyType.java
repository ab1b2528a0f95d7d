package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             Cell and mktCommunication information
 *             
 * 
 * <p>Java class for MktForeignKeyType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MktForeignKeyType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CommunicationCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CellCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlType(name = "MktForeignKeyType", propOrder = {
    "communicationCode",
    "cellCode",
    "foreignKey"
})
public class MktForeignKeyType implements Serializable {

	// Fixed so serialized forms stay compatible.
	private static final long serialVersionUID = 1L;

	// All three strings are required and written in this order: CommunicationCode, CellCode,
	// ForeignKey. The setters accept null, and a null field is left out when marshalling, so the
	// output would not fit the schema.
	@XmlElement(name = "CommunicationCode", required = true)
    protected String communicationCode;
    @XmlElement(name = "CellCode", required = true)
    protected String cellCode;
    // The class defines no equals or hashCode. Two instances with identical strings are still
    // distinct entries in a list or set.
    @XmlElement(name = "ForeignKey", required = true)
    protected String foreignKey;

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
     * Gets the value of the cellCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCellCode() {
        return cellCode;
    }

    /**
     * Sets the value of the cellCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCellCode(String value) {
        this.cellCode = value;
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
