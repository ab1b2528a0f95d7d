package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TreatmentType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TreatmentType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="TreatmentName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="TreatmentFolder" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="TreatmentCode" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="TreatmentDescription" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="TreatmentURL" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TreatmentType", propOrder = { "treatmentName",
		"treatmentFolder", "treatmentCode", "treatmentDescription",
		"treatmentURL" })
public class TreatmentType implements Serializable {

	// Changing this value makes previously serialized instances fail to deserialize. Leave it at
	// 1L unless the field layout changes incompatibly.
	private static final long serialVersionUID = 1L;

	// FIELD access binds these five fields directly. The names in propOrder must equal the field
	// names, and their order must match the schema sequence: Name, Folder, Code, Description, URL.
	@XmlElement(name = "TreatmentName", required = true)
	protected String treatmentName;
	@XmlElement(name = "TreatmentFolder", required = true)
	protected String treatmentFolder;
	@XmlElement(name = "TreatmentCode", required = true)
	protected String treatmentCode;
	// All five elements are required by the schema, including description and URL. No setter
	// checks for null, so a caller must supply every value.
	@XmlElement(name = "TreatmentDescription", required = true)
	protected String treatmentDescription;
	// The field is spelled treatmentURL, with URL in upper case. propOrder and the accessor names
	// use the same spelling, so a rename has to change all of them together.
	@XmlElement(name = "TreatmentURL", required = true)
	protected String treatmentURL;

	/**
	 * Gets the value of the treatmentName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTreatmentName() {
		return treatmentName;
	}

	/**
	 * Sets the value of the treatmentName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTreatmentName(String value) {
		this.treatmentName = value;
	}

	/**
	 * Gets the value of the treatmentFolder property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTreatmentFolder() {
		return treatmentFolder;
	}

	/**
	 * Sets the value of the treatmentFolder property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTreatmentFolder(String value) {
		this.treatmentFolder = value;
	}

	/**
	 * Gets the value of the treatmentCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTreatmentCode() {
		return treatmentCode;
	}

	/**
	 * Sets the value of the treatmentCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTreatmentCode(String value) {
		this.treatmentCode = value;
	}

	/**
	 * Gets the value of the treatmentDescription property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTreatmentDescription() {
		return treatmentDescription;
	}

	/**
	 * Sets the value of the treatmentDescription property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTreatmentDescription(String value) {
		this.treatmentDescription = value;
	}

	/**
	 * Gets the value of the treatmentURL property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTreatmentURL() {
		return treatmentURL;
	}

	/**
	 * Sets the value of the treatmentURL property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTreatmentURL(String value) {
		this.treatmentURL = value;
	}
}
