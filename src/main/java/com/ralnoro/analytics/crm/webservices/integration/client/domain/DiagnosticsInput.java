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
 *         &lt;element name="DummyParameter" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "dummyParameter" })
@XmlRootElement(name = "DiagnosticsInput")
public class DiagnosticsInput implements Serializable {

	// Keep this value fixed to stay compatible with existing serialized instances.
	private static final long serialVersionUID = 1L;
	
	// The schema requires this element, but a null value is simply omitted on marshalling. Set it
	// to get a DummyParameter element in the request.
	@XmlElement(name = "DummyParameter", required = true)
	protected String dummyParameter;

	/**
	 * Gets the value of the dummyParameter property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDummyParameter() {
		return dummyParameter;
	}

	/**
	 * Sets the value of the dummyParameter property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDummyParameter(String value) {
		this.dummyParameter = value;
	}

}
