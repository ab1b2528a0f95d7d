/*
 * Wraps an UpdateControlGroupsType as the updateControlGroups request root for JAXB. The wrapped
 * object holds the real content, and this class only supplies the root element and the input
 * element around it.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Update the control group information for a campaign.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "updateControlGroupsInput" })
@XmlRootElement(name = "updateControlGroups")
public class UpdateControlGroups implements Serializable {

	/**
	 * Default Serial ID
	 */
	private static final long serialVersionUID = 1L;

	// Marshalled as UpdateControlGroupsInput. If it is null, the element is simply omitted,
	// because the required flag affects only a generated schema.
	@XmlElement(name = "UpdateControlGroupsInput", required = true)
    protected UpdateControlGroupsType updateControlGroupsInput;

	public UpdateControlGroupsType getUpdateControlGroupsInput() {
		return updateControlGroupsInput;
	}

	public void setUpdateControlGroupsInput(UpdateControlGroupsType updateControlGroupsInput) {
		this.updateControlGroupsInput = updateControlGroupsInput;
	}

}
