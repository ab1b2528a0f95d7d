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
 * Java class for ListCampaignBriefCustomDetailsOutputType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ListCampaignBriefCustomDetailsOutputType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CustomDetails" type="CustomDetails" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListCampaignBriefCustomDetailsOutputType", propOrder = { "customDetails" })
public class ListCampaignBriefCustomDetailsOutputType implements Serializable {

	private static final long serialVersionUID = 1L;

	// Each CustomDetails element maps to one entry, kept in document order. With no elements
	// present the field may remain null, so read it through the getter.
	@XmlElement(name = "CustomDetails")
	protected List<CustomDetails> customDetails;

	/**
	 * Gets the value of the customDetails property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the customDetails property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCustomDetails().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CustomDetails }
	 * 
	 * 
	 */
	public List<CustomDetails> getCustomDetails() {
		// Created lazily so the getter never returns null. Changes to the returned list are the
		// object's own state, and an empty list marshals to no CustomDetails elements.
		if (customDetails == null) {
			customDetails = new ArrayList<CustomDetails>();
		}
		return this.customDetails;
	}

}
