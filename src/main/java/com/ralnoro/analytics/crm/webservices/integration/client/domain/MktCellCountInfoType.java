package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             Mktcommunication information
 *             
 * 
 * <p>Java class for MktCellCountInfoType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MktCellCountInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CommunicationName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CommunicationCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CellName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CellCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CellCount" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="Treatments" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Subject" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlType(name = "MktCellCountInfoType", propOrder = {
    "communicationName",
    "communicationCode",
    "cellName",
    "cellCode",
    "cellCount",
    "treatments",
    "subject",
    "foreignKey"
})
public class MktCellCountInfoType implements Serializable {

	// Fixed so serialized forms stay compatible.
	private static final long serialVersionUID = 1L;

	// Every single-valued element here is required, in the order fixed by propOrder. Only
	// Treatments may be absent or repeated.
	@XmlElement(name = "CommunicationName", required = true)
    protected String communicationName;
    @XmlElement(name = "CommunicationCode", required = true)
    protected String communicationCode;
    @XmlElement(name = "CellName", required = true)
    protected String cellName;
    @XmlElement(name = "CellCode", required = true)
    protected String cellCode;
    // xs:integer is unbounded, so BigInteger holds it. Converting with intValue() or longValue()
    // silently drops high bits for large counts; for example, 3000000000 does not fit in an int.
    @XmlElement(name = "CellCount", required = true)
    protected BigInteger cellCount;
    // Zero or more plain strings, one element per entry. Null and an empty list both marshal to
    // nothing.
    @XmlElement(name = "Treatments")
    protected List<String> treatments;
    @XmlElement(name = "Subject", required = true)
    protected String subject;
    // Together with CommunicationCode and CellCode, this repeats the same three fields that
    // MktForeignKeyType carries.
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
     * Gets the value of the cellName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCellName() {
        return cellName;
    }

    /**
     * Sets the value of the cellName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCellName(String value) {
        this.cellName = value;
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
     * Gets the value of the cellCount property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getCellCount() {
        return cellCount;
    }

    /**
     * Sets the value of the cellCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setCellCount(BigInteger value) {
        // Accepts null and negative values. No range check is made here.
        this.cellCount = value;
    }

    /**
     * Gets the value of the treatments property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the treatments property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTreatments().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getTreatments() {
        // Created on first access, so it is never null. It returns the live list, not a snapshot.
        if (treatments == null) {
            treatments = new ArrayList<String>();
        }
        return this.treatments;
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
