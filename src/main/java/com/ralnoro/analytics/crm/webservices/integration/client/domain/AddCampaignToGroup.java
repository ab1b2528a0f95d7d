package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root request element with an anonymous type. JAXB reads and writes the fields directly, not
 * through the getters and setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"addCampaignToGroupInput"})
@XmlRootElement(name = "addCampaignToGroup")
public class AddCampaignToGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	// No name is given, so the element name is the field name; renaming the field changes the XML
	// sent.
	@XmlElement(required = true)
	protected AddCampaignToGroupInputDataType addCampaignToGroupInput;

	/**
	 * Gets the value of the addCampaignToGroupInput property.
	 * 
	 * @return
	 * possible object is
	 * {@link AddCampaignToGroupInputDataType }
	 * 
	 */
	public AddCampaignToGroupInputDataType getAddCampaignToGroupInput() {
		return addCampaignToGroupInput;
	}

	/**
	 * Sets the value of the addCampaignToGroupInput property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link AddCampaignToGroupInputDataType }
	 * 
	 */
	public void setAddCampaignToGroupInput(AddCampaignToGroupInputDataType value) {
		this.addCampaignToGroupInput = value;
	}

}
