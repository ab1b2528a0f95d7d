package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for deleteTreatmentInputType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="deleteTreatmentInputType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="BusinessContextName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TreatmentName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Folder" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteTreatmentInputType", propOrder = { "businessContextName", "treatmentName", "folder" })
public class DeleteTreatmentInputType implements Serializable {

	// The schema type name here starts in lower case. XML names are case-sensitive, so it must
	// keep that exact spelling.
	private static final long serialVersionUID = 1L;

	// Field names must match propOrder. Required only shapes the generated schema; a null value is
	// omitted on marshalling, not rejected.
	@XmlElement(name = "BusinessContextName", required = true)
	protected String businessContextName;
	@XmlElement(name = "TreatmentName", required = true)
	protected String treatmentName;
	// Folder is written last, following propOrder. Renaming this field without updating propOrder
	// breaks JAXB context creation.
	@XmlElement(name = "Folder", required = true)
	protected String folder;

	/**
	 * Gets the value of the businessContextName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBusinessContextName() {
		return businessContextName;
	}

	/**
	 * Sets the value of the businessContextName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBusinessContextName(String value) {
		this.businessContextName = value;
	}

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
	 * Gets the value of the folder property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFolder() {
		return folder;
	}

	/**
	 * Sets the value of the folder property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFolder(String value) {
		this.folder = value;
	}

}
