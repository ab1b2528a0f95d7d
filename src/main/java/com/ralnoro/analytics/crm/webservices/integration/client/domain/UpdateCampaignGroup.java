package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="UpdateCampaignGroupInput" type="UpdateCampaignGroupType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "updateCampaignGroupInput" })
@XmlRootElement(name = "updateCampaignGroup")
public class UpdateCampaignGroup implements Serializable {

	// This is a request root with an anonymous type, so only the updateCampaignGroup element
	// exists in the schema.
	private static final long serialVersionUID = 1L;

	// The element is named UpdateCampaignGroupInput, but its type is UpdateCampaignGroupType. The
	// element name string, not the type name, is what goes on the wire.
	@XmlElement(name = "UpdateCampaignGroupInput", required = true)
	protected UpdateCampaignGroupType updateCampaignGroupInput;

	/**
	 * Gets the value of the updateCampaignGroupInput property.
	 * 
	 * @return possible object is {@link UpdateCampaignGroupType }
	 * 
	 */
	public UpdateCampaignGroupType getUpdateCampaignGroupInput() {
		return updateCampaignGroupInput;
	}

	/**
	 * Sets the value of the updateCampaignGroupInput property.
	 * 
	 * @param value
	 *            allowed object is {@link UpdateCampaignGroupType }
	 * 
	 */
	public void setUpdateCampaignGroupInput(UpdateCampaignGroupType value) {
		this.updateCampaignGroupInput = value;
	}
}
