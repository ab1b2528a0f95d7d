package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for VariableAttributes complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="VariableAttributes">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="VariableAttribute" type="{http://www.ralnoro.com/xml/schema/sas-em/common}VariableAttribute" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VariableAttributes", propOrder = { "variableAttribute" })
public class VariableAttributes implements Serializable {
	private final static long serialVersionUID = 1L;
	// The XML element name is the capitalised VariableAttribute, while propOrder still uses the
	// field name variableAttribute. Renaming the field leaves the XML unchanged but requires
	// updating propOrder.
	@XmlElement(name = "VariableAttribute")
	protected List<VariableAttribute> variableAttribute;

	/**
	 * Gets the value of the variableAttribute property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the variableAttribute property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getVariableAttribute().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link VariableAttribute }
	 * 
	 * 
	 */
	public List<VariableAttribute> getVariableAttribute() {
		// The list is created lazily and never returned as null; an instance whose list was never
		// touched writes no VariableAttribute elements.
		if (variableAttribute == null) {
			variableAttribute = new ArrayList<VariableAttribute>();
		}
		return this.variableAttribute;
	}

}
