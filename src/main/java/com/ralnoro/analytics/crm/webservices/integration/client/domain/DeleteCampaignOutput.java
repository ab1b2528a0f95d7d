package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OperationStatus" type="OperationStatus"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "operationStatus" })
@XmlRootElement(name = "DeleteCampaignOutput")
public class DeleteCampaignOutput implements Serializable {

	// Keep this value fixed to stay compatible with existing serialized instances.
	private static final long serialVersionUID = 1L;
	
	// Required only in the schema. A reply without OperationStatus unmarshals with this field
	// null, so callers should check it before use.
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
