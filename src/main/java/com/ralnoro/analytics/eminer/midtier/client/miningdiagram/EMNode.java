package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import com.ralnoro.analytics.eminer.midtier.client.common.Properties;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An aggregate type containing the properties, ports and attributes of a node in a diagram.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMNode", propOrder = {
    "properties",
    "importPorts",
    "exportPorts",
    "emVariableAttributes",
    "emTargetAttributes",
    "emFileProperties"
})
public class EMNode implements Serializable {

	// Java serialization also writes Properties, NodePorts, EMVariableAttributes,
	// EMTargetAttributes and EMFileProperties, so each of them must be Serializable for an EMNode
	// to serialize. propOrder lists only the six child elements. Attributes such as id, x and y
	// stay out of it because attribute order is not part of the XML mapping. Changing
	// serialVersionUID breaks reading earlier serialized nodes.
	private static final long serialVersionUID = 1L;
	/**
	 * To provide a corrosponding represnation to the xml element as Properties.
	 */
    @XmlElement(required = true)
    protected Properties properties;
    /**
     * To provide a corrosponding represnation to the xml element as NodePorts.
     */
    @XmlElement(required = true)
    protected NodePorts importPorts;
    /**
     * To provide a corrosponding represnation to the xml element as NodePorts.
     */
    @XmlElement(required = true)
    protected NodePorts exportPorts;
    /**
     * To provide a corrosponding represnation to the xml element as EMVariableAttributes.
     */
    @XmlElement(required = true)
    protected EMVariableAttributes emVariableAttributes;
    /**
     * To provide a corrosponding represnation to the xml element as EMTargetAttributes.
     */
    @XmlElement(required = true)
    protected EMTargetAttributes emTargetAttributes;
    /**
     * To provide a corrosponding represnation to the xml element as EMFileProperties.
     */
    @XmlElement(required = true)
    protected EMFileProperties emFileProperties;
    /**
     * To provide a corrosponding represnation to the xml attribute as String.
     */
    @XmlAttribute(name = "class")
    protected String clazz;
    /**
     * To provide a corrosponding represnation to the xml attribute as String.
     */
    @XmlAttribute
    protected String component;
    /**
     * To provide a corrosponding represnation to the xml attribute as String.
     */
    @XmlAttribute
    protected String id;
    /**
     * To provide a corrosponding represnation to the xml attribute as Integer.
     */
    @XmlAttribute
    protected Integer x;
    /**
     * To provide a corrosponding represnation to the xml attribute as Integer.
     */
    @XmlAttribute
    protected Integer y;
    /**
     * To provide a corrosponding represnation to the xml attribute as String.
     */
    @XmlAttribute
    protected String description;
    /**
     * To provide a corrosponding represnation to the xml attribute as String.
     */
    @XmlAttribute
    protected String diagramId;
    /**
     * To provide a corrosponding represnation to the xml attribute as String.
     */
    @XmlAttribute
    protected String parentId;

    /**
     * Gets the value of the properties property.
     * 
     */
    public Properties getProperties() {
        // Returns the stored Properties instance itself, so edits made through it change this
        // node.
        return properties;
    }

    /**
     * Sets the value of the properties property.
     * 
     * @param value
     *     allowed object is
     *     {@link Properties }
     *     
     */
    public void setProperties(Properties value) {
        // No copy is made: the node keeps a reference to the passed Properties. Null is accepted
        // and drops the element on marshal.
        this.properties = value;
    }

    /**
     * Gets the value of the importPorts property.
     * 
     */
    public NodePorts getImportPorts() {
        // importPorts and exportPorts are distinct elements of the same NodePorts type, so the
        // compiler cannot catch the two being swapped.
        return importPorts;
    }

    /**
     * Sets the value of the importPorts property.
     * 
     * @param value
     *     allowed object is
     *     {@link NodePorts }
     *     
     */
    public void setImportPorts(NodePorts value) {
        this.importPorts = value;
    }

    /**
     * Gets the value of the exportPorts property.
     * 
     */
    public NodePorts getExportPorts() {
        return exportPorts;
    }

    /**
     * Sets the value of the exportPorts property.
     * 
     * @param value
     *     allowed object is
     *     {@link NodePorts }
     *     
     */
    public void setExportPorts(NodePorts value) {
        this.exportPorts = value;
    }

    /**
     * Gets the value of the emVariableAttributes property.
     * 
     */
    public EMVariableAttributes getEmVariableAttributes() {
        return emVariableAttributes;
    }

    /**
     * Sets the value of the emVariableAttributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link EMVariableAttributes }
     *     
     */
    public void setEmVariableAttributes(EMVariableAttributes value) {
        this.emVariableAttributes = value;
    }

    /**
     * Gets the value of the emTargetAttributes property.
     * 
     */
    public EMTargetAttributes getEmTargetAttributes() {
        return emTargetAttributes;
    }

    /**
     * Sets the value of the emTargetAttributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link EMTargetAttributes }
     *     
     */
    public void setEmTargetAttributes(EMTargetAttributes value) {
        this.emTargetAttributes = value;
    }

    /**
     * Gets the value of the emFileProperties property.
     * 
     */
    public EMFileProperties getEmFileProperties() {
        // This may be null despite required = true, because that flag only affects the generated
        // schema.
        return emFileProperties;
    }

    /**
     * Sets the value of the emFileProperties property.
     * 
     * @param value
     *     allowed object is
     *     {@link EMFileProperties }
     *     
     */
    public void setEmFileProperties(EMFileProperties value) {
        this.emFileProperties = value;
    }

    /**
     * Gets the value of the clazz property.
     * 
     */
    public String getClazz() {
        // The field is named clazz because class is a Java keyword. The XML attribute is still
        // named class.
        return clazz;
    }

    /**
     * Sets the value of the clazz property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClazz(String value) {
        this.clazz = value;
    }

    /**
     * Gets the value of the component property.
     * 
     */
    public String getComponent() {
        return component;
    }

    /**
     * Sets the value of the component property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComponent(String value) {
        this.component = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        // Returns null when the id attribute is absent. Nothing here checks that ids are unique.
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the x property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getX() {
        // This is an Integer rather than an int, so a missing x attribute stays null. Unboxing
        // that null into an int throws NullPointerException.
        return x;
    }

    /**
     * Sets the value of the x property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setX(Integer value) {
        // Passing null removes the x attribute the next time the node is marshalled.
        this.x = value;
    }

    /**
     * Gets the value of the y property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getY() {
        // The same null rule as getX applies. x and y are independent, so one can be set without
        // the other.
        return y;
    }

    /**
     * Sets the value of the y property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setY(Integer value) {
        this.y = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the diagramId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDiagramId() {
        // diagramId and parentId are plain Strings. Nothing here checks that they refer to an
        // existing diagram or node.
        return diagramId;
    }

    /**
     * Sets the value of the diagramId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDiagramId(String value) {
        this.diagramId = value;
    }

    /**
     * Gets the value of the parentId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParentId() {
        // Returns null when the attribute is absent, with no default.
        return parentId;
    }

    /**
     * Sets the value of the parentId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParentId(String value) {
        this.parentId = value;
    }

}
