package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="BusinessContextName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DefinitionName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DefinitionType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DefinitionFolder" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="CustomDetailsPage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="CustomDetailsName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "businessContextName", "definitionName",
		"definitionType", "definitionFolder", "customDetailsPage",
		"customDetailsName" })
@XmlRootElement(name = "listCustomDetailValues")
public class ListCustomDetailValues implements Serializable {

	// Required and optional elements are bound differently here. The required ones are plain
	// Strings under @XmlElement. The optional ones are JAXBElement wrappers under @XmlElementRef,
	// which name their namespace explicitly.
	private static final long serialVersionUID = 1L;

	// Required plain String: null means the element is left out, and there is no nil form.
	// BusinessContextName is always written first, as propOrder lists it first.
	@XmlElement(name = "BusinessContextName", required = true)
	protected String businessContextName;
	@XmlElement(name = "DefinitionName", required = true)
	protected String definitionName;
	// Optional and wrapped, so absent (null field) and nil (wrapper with null value) stay distinct
	// when marshalled. The same holds for DefinitionFolder and CustomDetailsPage.
	@XmlElementRef(name = "DefinitionType", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
	protected JAXBElement<String> definitionType;
	@XmlElementRef(name = "DefinitionFolder", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
	protected JAXBElement<String> definitionFolder;
	@XmlElementRef(name = "CustomDetailsPage", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
	protected JAXBElement<String> customDetailsPage;
	// Required yet last in propOrder, after the three optional elements. Moving it in propOrder
	// changes the element order, which the schema's sequence fixes.
	@XmlElement(name = "CustomDetailsName", required = true)
	protected String customDetailsName;

	/**
	 * Gets the value of the businessContextName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBusinessContextName() {
		return businessContextName;
	}

	/**
	 * Sets the value of the businessContextName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBusinessContextName(String value) {
		this.businessContextName = value;
	}

	/**
	 * Gets the value of the definitionName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDefinitionName() {
		return definitionName;
	}

	/**
	 * Sets the value of the definitionName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDefinitionName(String value) {
		this.definitionName = value;
	}

	/**
	 * Gets the value of the definitionType property.
	 * 
	 * @return possible object is {@link JAXBElement }{@code <}{@link String }
	 *         {@code >}
	 * 
	 */
	public JAXBElement<String> getDefinitionType() {
		// Returns null when DefinitionType was absent. A non-null wrapper can still hold a null
		// value when the element was nil.
		return definitionType;
	}

	/**
	 * Sets the value of the definitionType property.
	 * 
	 * @param value
	 *            allowed object is {@link JAXBElement }{@code <}
	 *            {@link String }{@code >}
	 * 
	 */
	public void setDefinitionType(JAXBElement<String> value) {
		this.definitionType = value;
	}

	/**
	 * Gets the value of the definitionFolder property.
	 * 
	 * @return possible object is {@link JAXBElement }{@code <}{@link String }
	 *         {@code >}
	 * 
	 */
	public JAXBElement<String> getDefinitionFolder() {
		return definitionFolder;
	}

	/**
	 * Sets the value of the definitionFolder property.
	 * 
	 * @param value
	 *            allowed object is {@link JAXBElement }{@code <}
	 *            {@link String }{@code >}
	 * 
	 */
	public void setDefinitionFolder(JAXBElement<String> value) {
		this.definitionFolder = value;
	}

	/**
	 * Gets the value of the customDetailsPage property.
	 * 
	 * @return possible object is {@link JAXBElement }{@code <}{@link String }
	 *         {@code >}
	 * 
	 */
	public JAXBElement<String> getCustomDetailsPage() {
		return customDetailsPage;
	}

	/**
	 * Sets the value of the customDetailsPage property.
	 * 
	 * @param value
	 *            allowed object is {@link JAXBElement }{@code <}
	 *            {@link String }{@code >}
	 * 
	 */
	public void setCustomDetailsPage(JAXBElement<String> value) {
		this.customDetailsPage = value;
	}

	/**
	 * Gets the value of the customDetailsName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCustomDetailsName() {
		return customDetailsName;
	}

	/**
	 * Sets the value of the customDetailsName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCustomDetailsName(String value) {
		this.customDetailsName = value;
	}

}
