package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TreatmentTypeList complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TreatmentTypeList"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Treatment" type="TreatmentType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TreatmentTypeList", propOrder = { "treatment" })
public class TreatmentTypeList implements Serializable {

	// Changing this value breaks deserialization of instances already serialized with 1L.
	private static final long serialVersionUID = 1L;

	// There is no wrapper element, so each list entry is written as a sibling Treatment element.
	// An empty or null list writes none, which the schema permits with minOccurs 0.
	@XmlElement(name = "Treatment")
	protected List<TreatmentType> treatment;

	/**
	 * Gets the value of the treatment property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the treatment property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTreatment().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TreatmentType }
	 * 
	 * 
	 */
	public List<TreatmentType> getTreatment() {
		// Lazy creation means this getter never returns null. Calling it on a new object swaps
		// null for an empty list, which marshals the same way.
		if (treatment == null) {
			treatment = new ArrayList<TreatmentType>();
		}
		return this.treatment;
	}
}
