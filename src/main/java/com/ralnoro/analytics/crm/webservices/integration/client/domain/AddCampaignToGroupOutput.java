package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response root. The status is the only payload; it stays null if the response has no
 * OperationStatus element, and a null status is omitted when marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"operationStatus"})
@XmlRootElement(name = "addCampaignToGroupOutput")
public class AddCampaignToGroupOutput implements Serializable {

	private static final long serialVersionUID = 1L;
	@XmlElement(name = "OperationStatus", required = true)
	protected OperationStatus operationStatus;

	/**
	 * Gets the value of the operationStatus property.
	 * 
	 * @return
	 * possible object is
	 * {@link OperationStatus }
	 * 
	 */
	public OperationStatus getOperationStatus() {
		return operationStatus;
	}

	/**
	 * Sets the value of the operationStatus property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link OperationStatus }
	 * 
	 */
	public void setOperationStatus(OperationStatus value) {
		this.operationStatus = value;
	}

}
