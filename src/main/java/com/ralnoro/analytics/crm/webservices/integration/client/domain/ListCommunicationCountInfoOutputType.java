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
 * Java class for ListCommunicationCountInfoOutputType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ListCommunicationCountInfoOutputType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="List" type="CommunicationCountInfoType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListCommunicationCountInfoOutputType", propOrder = { "list" })
public class ListCommunicationCountInfoOutputType implements Serializable {

	private static final long serialVersionUID = 1L;
	// Each List element, capital L, becomes one CommunicationCountInfoType entry in document
	// order. With none present the field may remain null.
	@XmlElement(name = "List")
	protected List<CommunicationCountInfoType> list;

	/**
	 * Gets the value of the list property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the list property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getList().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CommunicationCountInfoType }
	 * 
	 * 
	 */
	public List<CommunicationCountInfoType> getList() {
		// Created on first access so the getter never returns null. The list is live, and an empty
		// list marshals to no List elements.
		if (list == null) {
			list = new ArrayList<CommunicationCountInfoType>();
		}
		return this.list;
	}

}
