package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Mining result registration info objet
 * 			
 * 
 * <p>Java class for MiningResultRegisterAttribute complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MiningResultRegisterAttribute">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="Name" type="{http://www.w3.org/2000/10/XMLSchema}string" />
 *       &lt;attribute name="ParentFolder" type="{http://www.w3.org/2000/10/XMLSchema}string" />
 *       &lt;attribute name="Description" type="{http://www.w3.org/2000/10/XMLSchema}string" />
 *       &lt;attribute name="WebDavUrl" type="{http://www.w3.org/2000/10/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningResultRegisterAttribute")
public class MiningResultRegisterAttribute implements Serializable{
	
	/**
	 * Fixed so serialized instances stay readable across compatible changes. Changing it breaks
	 * reading older streams.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Attribute names are set explicitly with capital letters ("Name", "ParentFolder",
	 * "Description", "WebDavUrl"). Renaming a field leaves the XML unchanged, but changing a name
	 * value no longer matches documents already written. The class has only attributes, so it
	 * needs no propOrder.
	 */
	@XmlAttribute(name = "Name")
    protected String name;
    @XmlAttribute(name = "ParentFolder")
    protected String parentFolder;
    @XmlAttribute(name = "Description")
    protected String description;
    /**
     * Kept as a plain string. No URL parsing or checking happens here, and null leaves the
     * attribute out.
     */
    @XmlAttribute(name = "WebDavUrl")
    protected String webDavUrl;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the parentFolder property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParentFolder() {
        return parentFolder;
    }

    /**
     * Sets the value of the parentFolder property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParentFolder(String value) {
        this.parentFolder = value;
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
     * Gets the value of the webDavUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWebDavUrl() {
        return webDavUrl;
    }

    /**
     * Sets the value of the webDavUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWebDavUrl(String value) {
        this.webDavUrl = value;
    }

}
