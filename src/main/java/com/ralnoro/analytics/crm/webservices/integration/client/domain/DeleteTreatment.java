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
 *         &lt;element ref="deleteTreatmentInput"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "deleteTreatmentInput" })
@XmlRootElement(name = "deleteTreatment")
public class DeleteTreatment implements Serializable {

	// Keep this value fixed to stay compatible with existing serialized instances.
	private static final long serialVersionUID = 1L;

	// No element name is given, so the XML name is the field name, deleteTreatmentInput, which
	// matches the schema ref. Renaming the field renames the element on the wire.
	@XmlElement(required = true)
	protected DeleteTreatmentInputType deleteTreatmentInput;

	/**
	 * Gets the value of the deleteTreatmentInput property.
	 * 
	 * @return possible object is {@link DeleteTreatmentInputType }
	 * 
	 */
	public DeleteTreatmentInputType getDeleteTreatmentInput() {
		return deleteTreatmentInput;
	}

	/**
	 * Sets the value of the deleteTreatmentInput property.
	 * 
	 * @param value
	 *            allowed object is {@link DeleteTreatmentInputType }
	 * 
	 */
	public void setDeleteTreatmentInput(DeleteTreatmentInputType value) {
		this.deleteTreatmentInput = value;
	}

}
