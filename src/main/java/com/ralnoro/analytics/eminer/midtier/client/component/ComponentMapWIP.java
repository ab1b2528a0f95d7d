package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ComponentMapWIP complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ComponentMapWIP">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="components" type="{http://www.ralnoro.com/xml/schema/sas-em/component}ComponentInfoDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="extProperties" type="{http://www.ralnoro.com/xml/schema/sas-em/component}ComponentInfoDTO" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComponentMapWIP", propOrder = { "components",
		"extProperties" })
public class ComponentMapWIP implements Serializable {
	// The value 1 keeps Java serialization compatible. To marshal this type as a document root,
	// wrap it with ObjectFactory.createComponentMapWIP(value), which supplies the componentMapWIP
	// element name.
	private final static long serialVersionUID = 1L;
	protected List<ComponentInfoDTO> components;
	// Both lists hold ComponentInfoDTO. All components elements are written before any
	// extProperties elements, following propOrder.
	protected List<ComponentInfoDTO> extProperties;

	/**
	 * Gets the value of the components property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the components property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getComponents().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ComponentInfoDTO }
	 * 
	 * 
	 */
	public List<ComponentInfoDTO> getComponents() {
		// The list is created on the first call and never returned as null. Changes to the
		// returned list change this object directly.
		if (components == null) {
			components = new ArrayList<ComponentInfoDTO>();
		}
		return this.components;
	}

	/**
	 * Gets the value of the extProperties property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the extProperties property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getExtProperties().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ComponentInfoDTO }
	 * 
	 * 
	 */
	public List<ComponentInfoDTO> getExtProperties() {
		// This list is created lazily as well; an untouched list writes no extProperties elements.
		if (extProperties == null) {
			extProperties = new ArrayList<ComponentInfoDTO>();
		}
		return this.extProperties;
	}

}
