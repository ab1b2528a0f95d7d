package com.ralnoro.analytics.eminer.midtier.client.exception;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MiningDiagramException complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MiningDiagramException">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ralnoro.com/xml/schema/sas-em/emexception}ExceptionWithMessage">
 *       &lt;sequence>
 *         &lt;element name="exceptionId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningDiagramException", propOrder = {
    "exceptionId"
})
public class MiningDiagramException
    extends ExceptionWithMessage
    implements Serializable
{

	// Changing this value breaks deserialization of instances written under 1L.
	private final static long serialVersionUID = 1L;
	// This field is bound directly, so renaming it changes the XML element name. Per propOrder it
	// follows the inherited exceptionMessage, and required does not prevent a null value.
	@XmlElement(required = true)
	protected String exceptionId;

	/**
	 * Gets the value of the exceptionId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExceptionId() {
		return exceptionId;
	}

	/**
	 * Sets the value of the exceptionId property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setExceptionId(String value) {
		this.exceptionId = value;
	}

}
