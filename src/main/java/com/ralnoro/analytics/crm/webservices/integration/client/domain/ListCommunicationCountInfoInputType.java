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
 * Java class for listCommunicationCountInfoInputType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="listCommunicationCountInfoInputType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CampaignRL" type="CampaignRLInputType"/>
 *         &lt;element name="CommunicationForeignKeyList" type="CommunicationForeignKeyType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listCommunicationCountInfoInputType", propOrder = {
		"campaignRL", "communicationForeignKeyList" })
public class ListCommunicationCountInfoInputType implements Serializable {

	private static final long serialVersionUID = 1L;

	// CampaignRL is required and comes first in propOrder, so it is always written before any
	// CommunicationForeignKeyList elements. A null value is omitted rather than rejected.
	@XmlElement(name = "CampaignRL", required = true)
	protected CampaignRLInputType campaignRL;
	// Zero or more CommunicationForeignKeyList elements map to this list in order. The singular
	// element repeats; there is no wrapping list element.
	@XmlElement(name = "CommunicationForeignKeyList")
	protected List<CommunicationForeignKeyType> communicationForeignKeyList;

	/**
	 * Gets the value of the campaignRL property.
	 * 
	 * @return possible object is {@link CampaignRLInputType }
	 * 
	 */
	public CampaignRLInputType getCampaignRL() {
		return campaignRL;
	}

	/**
	 * Sets the value of the campaignRL property.
	 * 
	 * @param value
	 *            allowed object is {@link CampaignRLInputType }
	 * 
	 */
	public void setCampaignRL(CampaignRLInputType value) {
		this.campaignRL = value;
	}

	/**
	 * Gets the value of the communicationForeignKeyList property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the communicationForeignKeyList property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCommunicationForeignKeyList().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CommunicationForeignKeyType }
	 * 
	 * 
	 */
	public List<CommunicationForeignKeyType> getCommunicationForeignKeyList() {
		// Created on first access so callers never see null. Adding to the returned list adds
		// elements to the marshalled output, and an empty list writes none.
		if (communicationForeignKeyList == null) {
			communicationForeignKeyList = new ArrayList<CommunicationForeignKeyType>();
		}
		return this.communicationForeignKeyList;
	}

}
