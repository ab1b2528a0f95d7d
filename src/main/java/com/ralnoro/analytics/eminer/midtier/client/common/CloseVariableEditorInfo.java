package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CloseVariableEditorInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CloseVariableEditorInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="datasourceId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="nodeId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="subset" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="transactionTable" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="columnMetadataTable" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="port" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CloseVariableEditorInfo", propOrder = {
    "datasourceId",
    "nodeId",
    "subset",
    "transactionTable",
    "columnMetadataTable",
    "port"
})
public class CloseVariableEditorInfo implements Serializable
{
	// JAXB ignores this value; it matters only to Java serialization. Change it when a field
	// change makes already-serialized instances incompatible.
	private static final long serialVersionUID = 1L;

	// With FIELD access JAXB binds these fields directly, so each field name is also its XML
	// element name and renaming one changes the wire format. Every element field must also stay
	// listed in propOrder, or creating the JAXBContext fails.
	@XmlElement(required = true)
	protected String datasourceId;
	@XmlElement(required = true)
	protected String nodeId;
	@XmlElement(required = true)
	protected String subset;
	@XmlElement(required = true)
	protected String transactionTable;
	@XmlElement(required = true)
	protected String columnMetadataTable;
	// required = true only shapes the schema. A null value is left out when marshalling, and
	// nothing rejects it unless a schema is set for validation. The port is carried as a string
	// with no numeric or range check.
	@XmlElement(required = true)
	protected String port;

	/**
	 * Gets the value of the datasourceId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDatasourceId()
	{
		return datasourceId;
	}

	/**
	 * Sets the value of the datasourceId property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDatasourceId(String value)
	{
		// Setters store the value as given, null or empty included; no trimming or validation
		// happens here.
		this.datasourceId = value;
	}

	/**
	 * Gets the value of the nodeId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNodeId()
	{
		return nodeId;
	}

	/**
	 * Sets the value of the nodeId property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setNodeId(String value)
	{
		this.nodeId = value;
	}

	/**
	 * Gets the value of the subset property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSubset()
	{
		return subset;
	}

	/**
	 * Sets the value of the subset property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSubset(String value)
	{
		this.subset = value;
	}

	/**
	 * Gets the value of the transactionTable property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTransactionTable()
	{
		return transactionTable;
	}

	/**
	 * Sets the value of the transactionTable property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setTransactionTable(String value)
	{
		this.transactionTable = value;
	}

	/**
	 * Gets the value of the columnMetadataTable property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getColumnMetadataTable()
	{
		return columnMetadataTable;
	}

	/**
	 * Sets the value of the columnMetadataTable property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setColumnMetadataTable(String value)
	{
		this.columnMetadataTable = value;
	}

	/**
	 * Gets the value of the port property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPort()
	{
		return port;
	}

	/**
	 * Sets the value of the port property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setPort(String value)
	{
		this.port = value;
	}
}
