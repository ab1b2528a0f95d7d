package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LogicalWorkspaceServers complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LogicalWorkspaceServers">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="logicalWorkspaceServer" type="LogicalWorkspaceServerDTO" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LogicalWorkspaceServers", propOrder = {"logicalWorkspaceServer"})
public class LogicalWorkspaceServers implements Serializable
{
	// The Java serialization id; JAXB does not read it.
	private static final long serialVersionUID = 1L;

	// Each entry becomes its own logicalWorkspaceServer element, singular, carrying that DTO's
	// attributes and pair lists.
	protected List<LogicalWorkspaceServerDTO> logicalWorkspaceServer;

	/**
	 * Gets the value of the logicalWorkspaceServer property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the logicalWorkspaceServer property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLogicalWorkspaceServer().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link LogicalWorkspaceServerDTO }
	 * 
	 * 
	 */
	public List<LogicalWorkspaceServerDTO> getLogicalWorkspaceServer()
	{
		// Created on first call so callers never get null; an empty list writes no
		// logicalWorkspaceServer elements.
		if(logicalWorkspaceServer == null)
		{
			logicalWorkspaceServer = new ArrayList<LogicalWorkspaceServerDTO>();
		}
		return this.logicalWorkspaceServer;
	}
}
