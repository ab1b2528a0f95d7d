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
 * Java class for ListCampaignBriefTreatmentInfoOutputType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ListCampaignBriefTreatmentInfoOutputType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="List" type="GetCampaignBriefTreatment" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListCampaignBriefTreatmentInfoOutputType", propOrder = { "list" })
public class ListCampaignBriefTreatmentInfoOutputType implements Serializable {

	private static final long serialVersionUID = 1L;

	// The element is named List with a capital L, and each one becomes a GetCampaignBriefTreatment
	// entry in document order. With none present the field may remain null.
	@XmlElement(name = "List")
	protected List<GetCampaignBriefTreatment> list;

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
	 * {@link GetCampaignBriefTreatment }
	 * 
	 * 
	 */
	public List<GetCampaignBriefTreatment> getList() {
		// Created on first access so the result is never null. The list returned is live: what is
		// added here is what gets marshalled.
		if (list == null) {
			list = new ArrayList<GetCampaignBriefTreatment>();
		}
		return this.list;
	}

}
