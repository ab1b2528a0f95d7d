package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Named type holding zero or more BusinessContextName strings. Unlike the other lists here, the
 * element is not marked required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessContextNameList", propOrder = {"businessContextName"})
public class BusinessContextNameList implements Serializable {

	private static final long serialVersionUID = 1L;
	@XmlElement(name = "BusinessContextName")
	protected List<String> businessContextName;

	/**
	 * Gets the value of the businessContextName property.
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the businessContextName property.
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getBusinessContextName().add(newItem);
	 * </pre>
	 * Objects of the following type(s) are allowed in the list
	 * {@link String }
	 */
	public List<String> getBusinessContextName() {
		// Never returns null. The list is a plain ArrayList, so duplicates are kept in insertion
		// order.
		if (businessContextName == null) {
			businessContextName = new ArrayList<String>();
		}
		return this.businessContextName;
	}

}
