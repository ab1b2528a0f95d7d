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
 *         &lt;element name="updateCellNodesInput" type="UpdateCellNodesInputType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "updateCellNodesInput" })
@XmlRootElement(name = "updateCellNodes")
public class UpdateCellNodes implements Serializable {

	// This is a request root with an anonymous type, so only the updateCellNodes element exists in
	// the schema.
	private static final long serialVersionUID = 1L;

	// No name is given, so the element name defaults to the field name updateCellNodesInput, with
	// a lower-case u as in the schema. Renaming the field changes the wire name.
	@XmlElement(required = true)
	protected UpdateCellNodesInputType updateCellNodesInput;

	/**
	 * Gets the value of the updateCellNodesInput property.
	 * 
	 * @return possible object is {@link UpdateCellNodesInputType }
	 * 
	 */
	public UpdateCellNodesInputType getUpdateCellNodesInput() {
		return updateCellNodesInput;
	}

	/**
	 * Sets the value of the updateCellNodesInput property.
	 * 
	 * @param value
	 *            allowed object is {@link UpdateCellNodesInputType }
	 * 
	 */
	public void setUpdateCellNodesInput(UpdateCellNodesInputType value) {
		this.updateCellNodesInput = value;
	}
}
