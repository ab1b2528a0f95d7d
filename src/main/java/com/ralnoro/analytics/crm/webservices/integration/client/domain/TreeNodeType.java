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
 * Java class for TreeNodeType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TreeNodeType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string" default=""/&gt;
 *         &lt;element name="TreeNode" type="TreeNodeType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="NamedStringList" type="NamedStringList"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TreeNodeType", propOrder = { "name", "treeNode",
		"namedStringList" })
public class TreeNodeType implements Serializable {

	// The type is recursive: a node holds child TreeNodeType entries to any depth. Every node at
	// every level needs its own NamedStringList, because the schema requires it.
	private static final long serialVersionUID = 1L;

	// defaultValue only affects unmarshalling. The getter returns the field as stored, so it is
	// null when Name was never set or was absent from the input.
	@XmlElement(name = "Name", required = true, defaultValue = "")
	protected String name;
	// propOrder places the child nodes between Name and NamedStringList. A node's children are
	// therefore written before that node's own list.
	@XmlElement(name = "TreeNode")
	protected List<TreeNodeType> treeNode;
	@XmlElement(name = "NamedStringList", required = true)
	protected NamedStringList namedStringList;

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the treeNode property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the treeNode property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTreeNode().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TreeNodeType }
	 * 
	 * 
	 */
	public List<TreeNodeType> getTreeNode() {
		// The list is created on first access, so this never returns null and callers add children
		// through the returned live list.
		if (treeNode == null) {
			treeNode = new ArrayList<TreeNodeType>();
		}
		return this.treeNode;
	}

	/**
	 * Gets the value of the namedStringList property.
	 * 
	 * @return possible object is {@link NamedStringList }
	 * 
	 */
	public NamedStringList getNamedStringList() {
		return namedStringList;
	}

	/**
	 * Sets the value of the namedStringList property.
	 * 
	 * @param value
	 *            allowed object is {@link NamedStringList }
	 * 
	 */
	public void setNamedStringList(NamedStringList value) {
		this.namedStringList = value;
	}
}
