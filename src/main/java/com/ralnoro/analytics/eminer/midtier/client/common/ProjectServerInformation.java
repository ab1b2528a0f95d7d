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
 * Java class for ProjectServerInformation complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ProjectServerInformation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.ralnoro.com/xml/schema/sas-em/common}serverInformation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="existProject" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProjectServerInformation", propOrder = { "serverInformation",
		"existProject" })
public class ProjectServerInformation implements Serializable {
	private final static long serialVersionUID = 1L;
	// Each entry is written as one serverInformation element, always before existProject as
	// propOrder requires.
	protected List<NameValueKey> serverInformation;
	// Because the field is primitive, existProject is never null: a new object reads false and the
	// element is always written on marshal. The default of false only fills in an element that is
	// present but empty.
	@XmlElement(defaultValue = "false")
	protected boolean existProject;

	/**
	 * Gets the value of the serverInformation property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the serverInformation property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getServerInformation().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NameValueKey }
	 * 
	 * 
	 */
	public List<NameValueKey> getServerInformation() {
		// The list is created lazily, so this never returns null and edits go straight into this
		// object.
		if (serverInformation == null) {
			serverInformation = new ArrayList<NameValueKey>();
		}
		return this.serverInformation;
	}

	/**
	 * Gets the value of the existProject property.
	 * 
	 */
	public boolean isExistProject() {
		return existProject;
	}

	/**
	 * Sets the value of the existProject property.
	 * 
	 */
	public void setExistProject(boolean value) {
		this.existProject = value;
	}

}
