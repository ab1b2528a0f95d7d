package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ColumnsDTO complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ColumnsDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="columnDescriptors" type="{http://www.ralnoro.com/xml/schema/sas-em/component}ColumnDescriptorDTO" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="displayAll" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColumnsDTO", propOrder = { "columnDescriptors" })
public class ColumnsDTO implements Serializable {
	private final static long serialVersionUID = 1L;
	// Each entry is written as one columnDescriptors element, in list order, and each carries its
	// own required control.
	protected List<ColumnDescriptorDTO> columnDescriptors;
	// displayAll is a string, not a boolean, so any text is kept as given; null leaves the
	// attribute out.
	@XmlAttribute
	protected String displayAll;

	/**
	 * Gets the value of the columnDescriptors property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the columnDescriptors property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getColumnDescriptors().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ColumnDescriptorDTO }
	 * 
	 * 
	 */
	public List<ColumnDescriptorDTO> getColumnDescriptors() {
		// The list is created on the first call and returned live, so it is never null. No setter
		// replaces it.
		if (columnDescriptors == null) {
			columnDescriptors = new ArrayList<ColumnDescriptorDTO>();
		}
		return this.columnDescriptors;
	}

	/**
	 * Gets the value of the displayAll property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDisplayAll() {
		return displayAll;
	}

	/**
	 * Sets the value of the displayAll property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDisplayAll(String value) {
		this.displayAll = value;
	}

}
