/*
 * Holds the reply to updateControlGroups. JAXB fills it from an updateControlGroupsOutput root
 * element whose only child is an OperationStatus, read through the getter.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Output element for updateControlGroups.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "operationStatus" })
@XmlRootElement(name = "updateControlGroupsOutput")
public class UpdateControlGroupsOutput implements Serializable {

	/**
	 * Default Serial ID
	 */
	private static final long serialVersionUID = 1L;

	// JAXB binds this field directly and leaves it null if the response carries no
	// OperationStatus, so callers should check it before use.
	@XmlElement(name = "OperationStatus", required = true)
	protected OperationStatus operationStatus;

	public OperationStatus getOperationStatus() {
		return operationStatus;
	}

	public void setOperationStatus(OperationStatus operationStatus) {
		this.operationStatus = operationStatus;
	}
}
