package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TreatmentForeignKeyType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TreatmentForeignKeyType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="TreatmentName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="TreatmentFolder" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="ForeignKey" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TreatmentForeignKeyType", propOrder = { "treatmentName",
		"treatmentFolder", "foreignKey" })
public class TreatmentForeignKeyType implements Serializable {

	// Changing this value makes instances serialized under 1L fail to deserialize with
	// InvalidClassException. Keep it as long as the field layout stays compatible.
	private static final long serialVersionUID = 1L;

	// FIELD access means JAXB reads and writes these fields directly, not through the accessors.
	// Each field name must therefore match its propOrder entry exactly, and that list fixes the
	// element order TreatmentName, TreatmentFolder, ForeignKey.
	@XmlElement(name = "TreatmentName", required = true)
	protected String treatmentName;
	@XmlElement(name = "TreatmentFolder", required = true)
	protected String treatmentFolder;
	// required = true marks all three elements as mandatory in the schema, but the setters accept
	// null. Callers must set every field before marshalling.
	@XmlElement(name = "ForeignKey", required = true)
	protected String foreignKey;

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
	 * Gets the value of the foreignKey property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getForeignKey() {
		return foreignKey;
	}

	/**
	 * Sets the value of the foreignKey property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setForeignKey(String value) {
		this.foreignKey = value;
	}
}
