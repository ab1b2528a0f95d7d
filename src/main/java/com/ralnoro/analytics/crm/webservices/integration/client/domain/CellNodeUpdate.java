package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CellNodeUpdate complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CellNodeUpdate">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="NodeName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="NewNodeName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Code" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="AvailableForLinking" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="RepresentsAControlGroup" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CellNodeUpdate", propOrder = {
    "nodeName",
    "newNodeName",
    "description",
    "code",
    "availableForLinking",
    "representsAControlGroup"
})
public class CellNodeUpdate implements Serializable {

	// Only NodeName is required. The other five elements are optional in the schema above, so any
	// of them can be left null, and that element is then omitted.
	private static final long serialVersionUID = 1L;
	@XmlElement(name = "NodeName", required = true)
    protected String nodeName;
    // A null NewNodeName, Description or Code omits the element. An empty string is different: it
    // writes an empty element.
    @XmlElement(name = "NewNodeName")
    protected String newNodeName;
    @XmlElement(name = "Description")
    protected String description;
    @XmlElement(name = "Code")
    protected String code;
    // This is a boxed Boolean rather than boolean so the element can be absent. Null omits
    // AvailableForLinking, while a primitive would always write true or false.
    @XmlElement(name = "AvailableForLinking")
    protected Boolean availableForLinking;
    // The same reasoning applies here: a null leaves RepresentsAControlGroup out of the message
    // instead of sending false.
    @XmlElement(name = "RepresentsAControlGroup")
    protected Boolean representsAControlGroup;

    /**
     * Gets the value of the nodeName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNodeName() {
        return nodeName;
    }

    /**
     * Sets the value of the nodeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNodeName(String value) {
        this.nodeName = value;
    }

    /**
     * Gets the value of the newNodeName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNewNodeName() {
        return newNodeName;
    }

    /**
     * Sets the value of the newNodeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNewNodeName(String value) {
        this.newNodeName = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCode(String value) {
        this.code = value;
    }

    /**
     * Gets the value of the availableForLinking property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getAvailableForLinking() {
        // This may return null when the element was absent. Assigning the result straight to a
        // boolean unboxes it and throws NullPointerException.
        return availableForLinking;
    }

    /**
     * Sets the value of the availableForLinking property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAvailableForLinking(Boolean value) {
        this.availableForLinking = value;
    }

    /**
     * Gets the value of the representsAControlGroup property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getRepresentsAControlGroup() {
        // This can be null like getAvailableForLinking, so unboxing without a null check throws
        // NullPointerException.
        return representsAControlGroup;
    }

    /**
     * Sets the value of the representsAControlGroup property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRepresentsAControlGroup(Boolean value) {
        this.representsAControlGroup = value;
    }

}
