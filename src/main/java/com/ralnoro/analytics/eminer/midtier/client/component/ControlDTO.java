package com.ralnoro.analytics.eminer.midtier.client.component;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ControlDTO complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ControlDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="options" type="{http://www.ralnoro.com/xml/schema/sas-em/common}NameValuePair" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="choices" type="{http://www.ralnoro.com/xml/schema/sas-em/common}NameValuePair" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="attributes" type="{http://www.ralnoro.com/xml/schema/sas-em/common}NameValuePair" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="actions" type="{http://www.ralnoro.com/xml/schema/sas-em/component}ActionDescriptorDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="timeSelections" type="{http://www.ralnoro.com/xml/schema/sas-em/component}TimeSelectionDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="columns" type="{http://www.ralnoro.com/xml/schema/sas-em/component}ColumnsDTO"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ControlDTO", propOrder = { "options", "choices", "attributes",
		"actions", "timeSelections", "columns" })
public class ControlDTO implements Serializable {
	// The value 1 keeps Java serialization compatible. Five repeated element lists are written
	// first, then the single columns element, in propOrder order; name is the only attribute.
	private final static long serialVersionUID = 1L;
	// options, choices and attributes share the NameValuePair type but are separate lists, so
	// moving an entry from one to another changes which element it is written as.
	protected List<NameValuePair> options;
	protected List<NameValuePair> choices;
	protected List<NameValuePair> attributes;
	protected List<ActionDescriptorDTO> actions;
	protected List<TimeSelectionDTO> timeSelections;
	// columns is required in the schema, but a new object has none and the setter accepts null; a
	// null columns is left out when marshalling.
	@XmlElement(required = true)
	protected ColumnsDTO columns;
	@XmlAttribute
	protected String name;

	/**
	 * Gets the value of the options property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the options property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getOptions().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NameValuePair }
	 * 
	 * 
	 */
	public List<NameValuePair> getOptions() {
		// The list is created on the first call and returned live; it is never null.
		if (options == null) {
			options = new ArrayList<NameValuePair>();
		}
		return this.options;
	}

	/**
	 * Gets the value of the choices property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the choices property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getChoices().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NameValuePair }
	 * 
	 * 
	 */
	public List<NameValuePair> getChoices() {
		if (choices == null) {
			choices = new ArrayList<NameValuePair>();
		}
		return this.choices;
	}

	/**
	 * Gets the value of the attributes property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the attributes property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAttributes().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NameValuePair }
	 * 
	 * 
	 */
	public List<NameValuePair> getAttributes() {
		if (attributes == null) {
			attributes = new ArrayList<NameValuePair>();
		}
		return this.attributes;
	}

	/**
	 * Gets the value of the actions property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the actions property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getActions().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ActionDescriptorDTO }
	 * 
	 * 
	 */
	public List<ActionDescriptorDTO> getActions() {
		// This list is created lazily like the others, and its entries are written after every
		// attributes element.
		if (actions == null) {
			actions = new ArrayList<ActionDescriptorDTO>();
		}
		return this.actions;
	}

	/**
	 * Gets the value of the timeSelections property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the timeSelections property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTimeSelections().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TimeSelectionDTO }
	 * 
	 * 
	 */
	public List<TimeSelectionDTO> getTimeSelections() {
		if (timeSelections == null) {
			timeSelections = new ArrayList<TimeSelectionDTO>();
		}
		return this.timeSelections;
	}

	/**
	 * Gets the value of the columns property.
	 * 
	 * @return possible object is {@link ColumnsDTO }
	 * 
	 */
	public ColumnsDTO getColumns() {
		// This stays null until setColumns is called or the element is parsed, so check it before
		// calling getColumnDescriptors.
		return columns;
	}

	/**
	 * Sets the value of the columns property.
	 * 
	 * @param value
	 *            allowed object is {@link ColumnsDTO }
	 * 
	 */
	public void setColumns(ColumnsDTO value) {
		this.columns = value;
	}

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
		// A null name leaves the attribute out of the output.
		this.name = value;
	}

}
