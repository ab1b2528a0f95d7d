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
 * <p>
 * Java class for CustomDetailsDefinition complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CustomDetailsDefinition">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CustomFieldName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CustomFieldType" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="DateTime" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false"/>
 *         &lt;element name="CustomFieldColumnName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" minOccurs="0"/>
 *         &lt;element name="Required" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="CustomFieldValue" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomDetailsDefinition", propOrder = { "customFieldName", "customFieldType", "dateTime", "customFieldColumnName", "dynamic", "required", "customFieldValue" })
public class CustomDetailsDefinition implements Serializable {

	// Serialized instances can be read back only while this value stays the same. Change it only
	// when you mean to break compatibility with the serialized form.
	private static final long serialVersionUID = 1L;

	// With field access, JAXB reads and writes these fields directly, and propOrder lists field
	// names. Renaming a field without updating propOrder makes creating the JAXB context fail. The
	// required flag only shapes the generated schema; a null name is left out when marshalling
	// rather than rejected.
	@XmlElement(name = "CustomFieldName", required = true)
	protected String customFieldName;
	// This is a BigInteger because xs:integer has no size limit. A value such as
	// 12345678901234567890 fits here but would overflow a long.
	@XmlElement(name = "CustomFieldType", required = true)
	protected BigInteger customFieldType;
	// Because this field is primitive it is always written, so a fresh instance still emits
	// DateTime as false. An absent element on unmarshalling also leaves it false.
	@XmlElement(name = "DateTime", defaultValue = "false")
	protected boolean dateTime;
	@XmlElement(name = "CustomFieldColumnName", required = true)
	protected String customFieldColumnName;
	// The schema default of true is not applied when the element is absent. Unmarshalling a
	// document without Dynamic leaves this null, so callers must handle null separately from true.
	@XmlElement(name = "Dynamic", defaultValue = "true")
	protected Boolean dynamic;
	// This is null when the element is absent and has no default, so it has three states: null,
	// true and false.
	@XmlElement(name = "Required")
	protected Boolean required;
	@XmlElement(name = "CustomFieldValue")
	protected List<String> customFieldValue;

	/**
	 * Gets the value of the customFieldName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCustomFieldName() {
		return customFieldName;
	}

	/**
	 * Sets the value of the customFieldName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCustomFieldName(String value) {
		this.customFieldName = value;
	}

	/**
	 * Gets the value of the customFieldType property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getCustomFieldType() {
		return customFieldType;
	}

	/**
	 * Sets the value of the customFieldType property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setCustomFieldType(BigInteger value) {
		this.customFieldType = value;
	}

	/**
	 * Gets the value of the dateTime property.
	 * 
	 */
	public boolean isDateTime() {
		return dateTime;
	}

	/**
	 * Sets the value of the dateTime property.
	 * 
	 */
	public void setDateTime(boolean value) {
		this.dateTime = value;
	}

	/**
	 * Gets the value of the customFieldColumnName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCustomFieldColumnName() {
		return customFieldColumnName;
	}

	/**
	 * Sets the value of the customFieldColumnName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCustomFieldColumnName(String value) {
		this.customFieldColumnName = value;
	}

	/**
	 * Gets the value of the dynamic property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean getDynamic() {
		return dynamic;
	}

	/**
	 * Sets the value of the dynamic property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setDynamic(Boolean value) {
		this.dynamic = value;
	}

	/**
	 * Gets the value of the required property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean getRequired() {
		return required;
	}

	/**
	 * Sets the value of the required property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setRequired(Boolean value) {
		this.required = value;
	}

	/**
	 * Gets the value of the customFieldValue property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the customFieldValue property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCustomFieldValue().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 */
	public List<String> getCustomFieldValue() {
		// The list is created on first access and kept, so this getter never returns null. An
		// empty list marshals to no CustomFieldValue elements, so an empty list and an absent one
		// read back the same way.
		if (customFieldValue == null) {
			this.customFieldValue = new ArrayList<String>();
		}
		return this.customFieldValue;
	}

}
