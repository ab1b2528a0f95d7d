package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Identifies a treatment by name and folder. Neither element is required, so either may be null
 * after unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CampaignBriefTreatment", propOrder = {"treatmentName", "treatmentFolder"})
public class CampaignBriefTreatment implements Serializable {

	private static final long serialVersionUID = 1L;
	// The capitalised element names differ from the field names, and propOrder must keep using the
	// field names.
	@XmlElement(name = "TreatmentName")
	protected String treatmentName;
	@XmlElement(name = "TreatmentFolder")
	protected String treatmentFolder;

	/**
	 * Gets the value of the treatmentName property.
	 * 
	 * @return
	 * possible object is
	 * {@link String }
	 * 
	 */
	public String getTreatmentName() {
		return treatmentName;
	}

	/**
	 * Sets the value of the treatmentName property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link String }
	 * 
	 */
	public void setTreatmentName(String value) {
		this.treatmentName = value;
	}

	/**
	 * Gets the value of the treatmentFolder property.
	 * 
	 * @return
	 * possible object is
	 * {@link String }
	 * 
	 */
	public String getTreatmentFolder() {
		return treatmentFolder;
	}

	/**
	 * Sets the value of the treatmentFolder property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link String }
	 * 
	 */
	public void setTreatmentFolder(String value) {
		this.treatmentFolder = value;
	}

}
