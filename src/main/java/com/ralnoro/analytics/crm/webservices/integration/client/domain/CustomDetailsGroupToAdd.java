package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CustomDetailsGroupToAdd complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CustomDetailsGroupToAdd">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Folder" type="{http://www.w3.org/2001/XMLSchema}string" default=""/>
 *         &lt;element name="CustomDetailUpdate" type="CustomDetails" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomDetailsGroupToAdd", propOrder = { "name", "folder", "customDetailUpdate" })
public class CustomDetailsGroupToAdd implements Serializable {

	// Keep this value fixed to stay compatible with existing serialized instances.
	private static final long serialVersionUID = 1L;
	// Field names must match propOrder. Name is required only in the generated schema, and a null
	// value is omitted on marshalling rather than rejected.
	@XmlElement(name = "Name", required = true)
	protected String name;
	// A schema element default applies only to an element that is present. A document without
	// Folder leaves this field null.
	@XmlElement(name = "Folder", required = true, defaultValue = "")
	protected String folder;
	@XmlElement(name = "CustomDetailUpdate")
	protected List<CustomDetails> customDetailUpdate;

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the folder property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFolder() {
		return folder;
	}

	/**
	 * Sets the value of the folder property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFolder(String value) {
		this.folder = value;
	}

	/**
	 * Gets the value of the customDetailUpdate property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the customDetailUpdate property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCustomDetailUpdate().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link CustomDetails }
	 * 
	 * 
	 */
	public List<CustomDetails> getCustomDetailUpdate() {
		// The list is created lazily and stored, so this never returns null. Elements are written
		// in list order, and an empty list writes nothing.
		if (customDetailUpdate == null) {
			this.customDetailUpdate = new ArrayList<CustomDetails>();
		}
		return this.customDetailUpdate;
	}

}
