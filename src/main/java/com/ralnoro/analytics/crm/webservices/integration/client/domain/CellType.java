package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CellType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CellType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CellName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CellFolder" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CellCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CellDescription" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CellType", propOrder = {
    "cellName",
    "cellFolder",
    "cellCode",
    "cellDescription"
})
public class CellType implements Serializable{

	// All four elements are required and written in the order CellName, CellFolder, CellCode,
	// CellDescription. Reordering propOrder changes the XML sequence that a schema-checking reader
	// expects. required is not checked when marshalling, so a null field is simply omitted.
	private static final long serialVersionUID = 1L;
	// FIELD access lets JAXB set these fields directly. Any logic added to the setters below is
	// therefore not applied to unmarshalled instances.
	@XmlElement(name = "CellName", required = true)
    protected String cellName;
    @XmlElement(name = "CellFolder", required = true)
    protected String cellFolder;
    @XmlElement(name = "CellCode", required = true)
    protected String cellCode;
    @XmlElement(name = "CellDescription", required = true)
    protected String cellDescription;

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
     * Gets the value of the cellFolder property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCellFolder() {
        return cellFolder;
    }

    /**
     * Sets the value of the cellFolder property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCellFolder(String value) {
        this.cellFolder = value;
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
     * Gets the value of the cellDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCellDescription() {
        return cellDescription;
    }

    /**
     * Sets the value of the cellDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCellDescription(String value) {
        this.cellDescription = value;
    }

}
