package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An aggregate type containing information about an EM node input or output port.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMNodePort", propOrder = {
    "name",
    "role",
    "sourceNode",
    "sourcePort",
    "dataTable",
    "metadataTable",
    "dataTableExists",
    "metadataTableExists"
})
public class EMNodePort implements Serializable{

	// propOrder writes the six String elements first, then dataTableExists and
	// metadataTableExists. A field renamed without the matching change in propOrder makes JAXB
	// context creation fail.
	private static final long serialVersionUID = 1L;
	/**
	 * To provide a corrosponding represnation to the xml element as String.
	 */
    @XmlElement(required = true)
    protected String name;
    /**
     * To provide a corrosponding represnation to the xml element as String.
     */
    @XmlElement(required = true)
    protected String role;
    /**
     * To provide a corrosponding represnation to the xml element as String.
     */
    @XmlElement(required = true)
    protected String sourceNode;
    /**
     * To provide a corrosponding represnation to the xml element as String.
     */
    @XmlElement(required = true)
    protected String sourcePort;
    /**
     * To provide a corrosponding represnation to the xml element as String.
     */
    @XmlElement(required = true)
    protected String dataTable;
    /**
     * To provide a corrosponding represnation to the xml element as String.
     */
    @XmlElement(required = true)
    protected String metadataTable;
    /**
     * To provide a corrosponding represnation to the xml element as boolean.
     */
    protected boolean dataTableExists;
    /**
     * To provide a corrosponding represnation to the xml element as boolean.
     */
    protected boolean metadataTableExists;

    /**
     * Gets the value of the name property.
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the role property.
     * 
     */
    public String getRole() {
        // This is free-form text. No set of allowed roles is enforced here.
        return role;
    }

    /**
     * Sets the value of the role property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRole(String value) {
        this.role = value;
    }

    /**
     * Gets the value of the sourceNode property.
     * 
     */
    public String getSourceNode() {
        // sourceNode and sourcePort are plain Strings. Nothing here checks that they name an
        // existing node or port, or that both are set together.
        return sourceNode;
    }

    /**
     * Sets the value of the sourceNode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSourceNode(String value) {
        this.sourceNode = value;
    }

    /**
     * Gets the value of the sourcePort property.
     * 
     */
    public String getSourcePort() {
        return sourcePort;
    }

    /**
     * Sets the value of the sourcePort property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSourcePort(String value) {
        this.sourcePort = value;
    }

    /**
     * Gets the value of the dataTable property.
     * 
     */
    public String getDataTable() {
        // Holding a dataTable name does not mean the table exists. dataTableExists is stored
        // separately and is never derived from this value.
        return dataTable;
    }

    /**
     * Sets the value of the dataTable property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDataTable(String value) {
        this.dataTable = value;
    }

    /**
     * Gets the value of the metadataTable property.
     * 
     */
    public String getMetadataTable() {
        return metadataTable;
    }

    /**
     * Sets the value of the metadataTable property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMetadataTable(String value) {
        this.metadataTable = value;
    }

    /**
     * Gets the value of the dataTableExists property.
     * 
     */
    public boolean isDataTableExists() {
        // The field is primitive, so a missing element reads as false, and the value is always
        // written on output.
        return dataTableExists;
    }

    /**
     * Sets the value of the dataTableExists property.
     * 
     */
    public void setDataTableExists(boolean value) {
        this.dataTableExists = value;
    }

    /**
     * Gets the value of the metadataTableExists property.
     * 
     */
    public boolean isMetadataTableExists() {
        // The same rule as dataTableExists applies. The two flags are independent, so either can
        // be true without the other.
        return metadataTableExists;
    }

    /**
     * Sets the value of the metadataTableExists property.
     * 
     */
    public void setMetadataTableExists(boolean value) {
        this.metadataTableExists = value;
    }

}
