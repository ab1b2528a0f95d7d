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
 * Java class for MiningProjectStatus complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MiningProjectStatus">
 *   &lt;complexContent>
 *     &lt;extension base="EnterpriseMinerStatus">
 *       &lt;sequence>
 *         &lt;element name="projectId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="macroVariables" type="nameValuePair" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="projectProperties" type="Properties"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningProjectStatus", propOrder = {"projectId", "macroVariables", "projectProperties"})
public class MiningProjectStatus extends EnterpriseMinerStatus implements Serializable
{
	// Extends EnterpriseMinerStatus, so projectId, macroVariables and projectProperties are
	// written after all base-class elements, in this propOrder.
	private static final long serialVersionUID = 1L;

	@XmlElement(required = true)
	protected String projectId;
	// One macroVariables element per pair; no duplicate or null check is made here.
	protected List<NameValuePair> macroVariables;
	// Properties is this package's own type, not java.util.Properties, since that class is not
	// imported. It is marked required but may still be null.
	@XmlElement(required = true)
	protected Properties projectProperties;

	/**
	 * Gets the value of the projectId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProjectId()
	{
		return projectId;
	}

	/**
	 * Sets the value of the projectId property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setProjectId(String value)
	{
		this.projectId = value;
	}

	/**
	 * Gets the value of the macroVariables property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the macroVariables property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMacroVariables().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link NameValuePair }
	 * 
	 * 
	 */
	public List<NameValuePair> getMacroVariables()
	{
		// Created on first use so the getter never returns null; an empty list writes nothing.
		if(macroVariables == null)
		{
			macroVariables = new ArrayList<NameValuePair>();
		}
		return this.macroVariables;
	}

	/**
	 * Gets the value of the projectProperties property.
	 * 
	 * @return possible object is {@link Properties }
	 * 
	 */
	public Properties getProjectProperties()
	{
		return projectProperties;
	}

	/**
	 * Sets the value of the projectProperties property.
	 * 
	 * @param value allowed object is {@link Properties }
	 * 
	 */
	public void setProjectProperties(Properties value)
	{
		this.projectProperties = value;
	}
}
