/*
 * Holds the reply to updateCommunicationNodesDefinition. JAXB fills it when it unmarshals an
 * updateCommunicationNodesDefinitionOutput root element whose only child is an OperationStatus.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Output element for updateCommunicationNodesDefinition.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "operationStatus" })
@XmlRootElement(name = "updateCommunicationNodesDefinitionOutput")
public class UpdateCommunicationNodesDefinitionOutput implements Serializable {

	/**
	 * Default Serial ID
	 */
	private static final long serialVersionUID = 1L;

	// JAXB binds this by field access under the name OperationStatus, and it stays null if the
	// response lacks that element, so callers should check it before use.
	@XmlElement(name = "OperationStatus", required = true)
	protected OperationStatus operationStatus;

	public OperationStatus getOperationStatus() {
		return operationStatus;
	}

	public void setOperationStatus(OperationStatus operationStatus) {
		this.operationStatus = operationStatus;
	}
}
