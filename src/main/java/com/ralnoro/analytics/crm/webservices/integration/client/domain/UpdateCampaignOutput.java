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
 *         &lt;element name="OperationStatus" type="OperationStatus"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "operationStatus" })
@XmlRootElement(name = "updateCampaignOutput")
public class UpdateCampaignOutput implements Serializable {

	// This is a response root with an anonymous type. Changing the serial value breaks
	// deserialization of older instances.
	private static final long serialVersionUID = 1L;

	// Without schema validation on the unmarshaller, a missing OperationStatus leaves this null
	// rather than failing. Check for null before use.
	@XmlElement(name = "OperationStatus", required = true)
	protected OperationStatus operationStatus;

	/**
	 * Gets the value of the operationStatus property.
	 * 
	 * @return possible object is {@link OperationStatus }
	 * 
	 */
	public OperationStatus getOperationStatus() {
		return operationStatus;
	}

	/**
	 * Sets the value of the operationStatus property.
	 * 
	 * @param value
	 *            allowed object is {@link OperationStatus }
	 * 
	 */
	public void setOperationStatus(OperationStatus value) {
		this.operationStatus = value;
	}
}
