package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ListCampaignCommunicationsOutputType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ListCampaignCommunicationsOutputType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="list" type="CommunicationNameAndCode" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListCampaignCommunicationsOutputType", propOrder = { "list" })
public class ListCampaignCommunicationsOutputType implements Serializable {

	private static final long serialVersionUID = 1L;

	// No @XmlElement, so the element name defaults to the field name, lowercase list, as the
	// schema expects. Renaming this field renames the XML element and must also change the
	// propOrder entry.
	protected List<CommunicationNameAndCode> list;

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
	 * {@link CommunicationNameAndCode }
	 * 
	 * 
	 */
	public List<CommunicationNameAndCode> getList() {
		// Created lazily so the getter never returns null. The returned list is live, and an empty
		// list marshals to no list elements.
		if (list == null) {
			list = new ArrayList<CommunicationNameAndCode>();
		}
		return this.list;
	}

}
