package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response root. The setter stores the status reference as given, so later changes to that object
 * appear in this one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"operationStatus"})
@XmlRootElement(name = "addExportDefinitionsToCommunicationNodesOutput")
public class AddExportDefinitionsToCommunicationNodesOutput implements Serializable {

	private static final long serialVersionUID = 1L;
	// Stays null after unmarshalling if the response has no OperationStatus element.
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
