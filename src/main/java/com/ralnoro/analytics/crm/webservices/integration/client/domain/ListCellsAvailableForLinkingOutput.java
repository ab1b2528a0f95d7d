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
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="TreeNodes" type="TreeNodeType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "treeNodes" })
@XmlRootElement(name = "listCellsAvailableForLinkingOutput")
public class ListCellsAvailableForLinkingOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	// TreeNodes is mandatory in the schema, but the field can still be null, for example before it
	// is set. A null field produces no element, so callers of the getter should handle null.
	@XmlElement(name = "TreeNodes", required = true)
	protected TreeNodeType treeNodes;

	/**
	 * Gets the value of the treeNodes property.
	 * 
	 * @return possible object is {@link TreeNodeType }
	 * 
	 */
	public TreeNodeType getTreeNodes() {
		return treeNodes;
	}

	/**
	 * Sets the value of the treeNodes property.
	 * 
	 * @param value
	 *            allowed object is {@link TreeNodeType }
	 * 
	 */
	public void setTreeNodes(TreeNodeType value) {
		this.treeNodes = value;
	}

}
