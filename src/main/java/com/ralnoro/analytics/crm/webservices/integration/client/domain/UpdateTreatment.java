/*
 * Wraps an UpdateTreatmentInputType as the updateTreatment request root for JAXB, through field
 * access. The getter and setter serve only code that builds or reads the request.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Update the properties for a treatment.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "updateTreatmentInput" })
@XmlRootElement(name = "updateTreatment")
public class UpdateTreatment implements Serializable {

	/**
	 * Default Serial ID
	 */
	private static final long serialVersionUID = 1L;

	// Since no element name is given, JAXB writes the field name, updateTreatmentInput, as the
	// element name. A null value is omitted from the XML.
	@XmlElement(required = true)
    protected UpdateTreatmentInputType updateTreatmentInput;

	public UpdateTreatmentInputType getUpdateTreatmentInput() {
		return updateTreatmentInput;
	}

	public void setUpdateTreatmentInput(UpdateTreatmentInputType updateTreatmentInput) {
		this.updateTreatmentInput = updateTreatmentInput;
	}

}
