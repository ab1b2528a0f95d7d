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
 *         &lt;element name="UpdateCampaignInput" type="UpdateCampaignInputType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "updateCampaignInput" })
@XmlRootElement(name = "updateCampaign")
public class UpdateCampaign implements Serializable {

	// This is a request root: the anonymous type (name "") exists only as the updateCampaign
	// element, not as a named schema type.
	private static final long serialVersionUID = 1L;

	// The root name starts in lower case and the child UpdateCampaignInput in upper case. Both
	// strings are wire names and must match the service exactly.
	@XmlElement(name = "UpdateCampaignInput", required = true)
	protected UpdateCampaignInputType updateCampaignInput;

	/**
	 * Gets the value of the updateCampaignInput property.
	 * 
	 * @return possible object is {@link UpdateCampaignInputType }
	 * 
	 */
	public UpdateCampaignInputType getUpdateCampaignInput() {
		return updateCampaignInput;
	}

	/**
	 * Sets the value of the updateCampaignInput property.
	 * 
	 * @param value
	 *            allowed object is {@link UpdateCampaignInputType }
	 * 
	 */
	public void setUpdateCampaignInput(UpdateCampaignInputType value) {
		this.updateCampaignInput = value;
	}
}
