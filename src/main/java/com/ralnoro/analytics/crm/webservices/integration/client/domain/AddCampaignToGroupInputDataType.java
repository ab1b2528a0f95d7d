package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The five strings are written in propOrder sequence. propOrder lists field names, so renaming a
 * field without updating it makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "addCampaignToGroupInputDataType", propOrder = {"businessContextName", "campaignName", "campaignFolder", "groupName", "groupFolder"})
public class AddCampaignToGroupInputDataType implements Serializable {

	// Changing this value breaks Java deserialization of instances serialized before the change.
	private static final long serialVersionUID = 1L;
	// required only shapes a generated schema. A null field is left out when marshalling unless
	// the marshaller validates against a schema.
	@XmlElement(name = "BusinessContextName", required = true)
	protected String businessContextName;
	@XmlElement(name = "CampaignName", required = true)
	protected String campaignName;
	@XmlElement(name = "CampaignFolder", required = true)
	protected String campaignFolder;
	@XmlElement(name = "GroupName", required = true)
	protected String groupName;
	@XmlElement(name = "GroupFolder", required = true)
	protected String groupFolder;

	/**
	 * Gets the value of the businessContextName property.
	 * 
	 * @return
	 * possible object is
	 * {@link String }
	 * 
	 */
	public String getBusinessContextName() {
		return businessContextName;
	}

	/**
	 * Sets the value of the businessContextName property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link String }
	 * 
	 */
	public void setBusinessContextName(String value) {
		// The value is stored as given, with no trimming or check for empty or null.
		this.businessContextName = value;
	}

	/**
	 * Gets the value of the campaignName property.
	 * 
	 * @return
	 * possible object is
	 * {@link String }
	 * 
	 */
	public String getCampaignName() {
		return campaignName;
	}

	/**
	 * Sets the value of the campaignName property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link String }
	 * 
	 */
	public void setCampaignName(String value) {
		this.campaignName = value;
	}

	/**
	 * Gets the value of the campaignFolder property.
	 * 
	 * @return
	 * possible object is
	 * {@link String }
	 * 
	 */
	public String getCampaignFolder() {
		return campaignFolder;
	}

	/**
	 * Sets the value of the campaignFolder property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link String }
	 * 
	 */
	public void setCampaignFolder(String value) {
		this.campaignFolder = value;
	}

	/**
	 * Gets the value of the groupName property.
	 * 
	 * @return
	 * possible object is
	 * {@link String }
	 * 
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * Sets the value of the groupName property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link String }
	 * 
	 */
	public void setGroupName(String value) {
		this.groupName = value;
	}

	/**
	 * Gets the value of the groupFolder property.
	 * 
	 * @return
	 * possible object is
	 * {@link String }
	 * 
	 */
	public String getGroupFolder() {
		return groupFolder;
	}

	/**
	 * Sets the value of the groupFolder property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link String }
	 * 
	 */
	public void setGroupFolder(String value) {
		this.groupFolder = value;
	}

}
