package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for OpenVariableEditorInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class
 * 
 * <pre>
 * &lt;complexType name="OpenVariableEditorInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="datasourceId"/>
 *         &lt;element name="nodeId"/>
 *         &lt;element name="subset"/>
 *         &lt;element name="type"/>
 *         &lt;element name="port"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenVariableEditorInfo", propOrder = { "datasourceId",
		"nodeId", "subset", "type", "port" })
public class OpenVariableEditorInfo implements Serializable {
	// The value 1 keeps Java serialization of this class stable; changing it makes instances
	// serialized earlier fail to deserialize. JAXB binds the fields here, not the accessors, and
	// propOrder must list every element field by its Java name, in the order the five elements are
	// written.
	private final static long serialVersionUID = 1L;
	// required only marks the element as mandatory in a generated schema; the setters accept null,
	// and nothing in this class checks for it.
	@XmlElement(required = true)
	protected String datasourceId;
	@XmlElement(required = true)
	protected String nodeId;
	@XmlElement(required = true)
	protected String subset;
	@XmlElement(required = true)
	protected String type;
	@XmlElement(required = true)
	protected String port;

	/**
	 * Gets the value of the datasourceId property.
	 * 
	 */
	public String getDatasourceId() {
		return datasourceId;
	}

	/**
	 * Sets the value of the datasourceId property.
	 * 
	 */
	public void setDatasourceId(String value) {
		this.datasourceId = value;
	}

	/**
	 * Gets the value of the nodeId property.
	 * 
	 */
	public String getNodeId() {
		return nodeId;
	}

	/**
	 * Sets the value of the nodeId property.
	 * 
	 */
	public void setNodeId(String value) {
		this.nodeId = value;
	}

	/**
	 * Gets the value of the subset property.
	 * 
	 */
	public String getSubset() {
		return subset;
	}

	/**
	 * Sets the value of the subset property.
	 * 
	 */
	public void setSubset(String value) {
		this.subset = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Gets the value of the port property.
	 * 
	 */
	public String getPort() {
		// port is held as text, not a number, so no parsing or range check happens here.
		return port;
	}

	/**
	 * Sets the value of the port property.
	 * 
	 */
	public void setPort(String value) {
		this.port = value;
	}

}
