package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DataRows complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DataRows">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="DataRow" type="nameValuePair" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataRows", propOrder = {"dataRow"})
public class DataRows implements Serializable
{
	// The Java serialization id; JAXB does not read it.
	private static final long serialVersionUID = 1L;

	// The XML element is named DataRow, capitalized, and not after the field. Renaming the field
	// leaves the XML unchanged; changing the name attribute breaks existing readers.
	@XmlElement(name = "DataRow")
	protected List<NameValuePair> dataRow;

	/**
	 * Gets the value of the dataRow property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the dataRow property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDataRow().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link NameValuePair }
	 * 
	 * 
	 */
	public List<NameValuePair> getDataRow()
	{
		// If a DataRows is unmarshalled with no DataRow elements, this field stays null. The
		// getter creates the list on first use, so callers never get null, and an empty list
		// marshals to no elements.
		if(dataRow == null)
		{
			dataRow = new ArrayList<NameValuePair>();
		}
		return this.dataRow;
	}
}
