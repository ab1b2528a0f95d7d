package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class MRTargetInfo.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MRTargetInfo")
public class MRTargetInfo implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	/**
	 * The same type serves both MRSegments and MRTargets entries. All values are attributes, and
	 * the capitalized names must match the document exactly because XML names are case-sensitive.
	 */
	@XmlAttribute(name = "Variable")
	protected String variable;
	@XmlAttribute(name = "Level")
	protected String level;
	@XmlAttribute(name = "Type")
	protected String type;
	@XmlAttribute(name = "Format")
	protected String format;
	/**
	 * Order is kept as text; nothing here parses or checks it.
	 */
	@XmlAttribute(name = "Order")
	protected String order;
	/**
	 * An absent attribute leaves the field null, and a null field is left out when marshalling.
	 */
	@XmlAttribute(name = "NodeId")
	protected String nodeId;

	/**
	 * Gets the variable.
	 *
	 * @return the variable
	 */
	public String getVariable() {
		return variable;
	}

	/**
	 * Sets the variable.
	 *
	 * @param value the new variable
	 */
	public void setVariable(String value) {
		this.variable = value;
	}

	/**
	 * Gets the level.
	 *
	 * @return the level
	 */
	public String getLevel() {
		return level;
	}

	/**
	 * Sets the level.
	 *
	 * @param value the new level
	 */
	public void setLevel(String value) {
		this.level = value;
	}

	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the type.
	 *
	 * @param value the new type
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Gets the format.
	 *
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * Sets the format.
	 *
	 * @param value the new format
	 */
	public void setFormat(String value) {
		this.format = value;
	}

	/**
	 * Gets the order.
	 *
	 * @return the order
	 */
	public String getOrder() {
		return order;
	}

	/**
	 * Sets the order.
	 *
	 * @param value the new order
	 */
	public void setOrder(String value) {
		this.order = value;
	}

	/**
	 * Gets the node id.
	 *
	 * @return the node id
	 */
	public String getNodeId() {
		return nodeId;
	}

	/**
	 * Sets the node id.
	 *
	 * @param value the new node id
	 */
	public void setNodeId(String value) {
		this.nodeId = value;
	}

}
