package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * An aggregate type containing connection attributes, which is used to specify a connection between two
 * mining diagram nodes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Connection")
public class Connection implements Serializable{

	/**
	 * Changing this value makes earlier serialized Connection objects fail to deserialize. With
	 * FIELD access, JAXB reads and writes fromNode and toNode directly, so these setters are not
	 * called during unmarshalling.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * To provide a corrosponding represnation to the xml attribute as String. 
	 *
	 */
	@XmlAttribute
    protected String fromNode;
    /**
     * To provide a corrosponding represnation to the xml attribute as String. 
     */
    @XmlAttribute
    protected String toNode;

    /**
     * Gets the value of the fromNode property.
     * 
     */
    public String getFromNode() {
        return fromNode;
    }

    /**
     * Sets the value of the fromNode property.
     * 
     */
    public void setFromNode(String value) {
        // Any value is accepted, including null. A null fromNode leaves its attribute out of the
        // marshalled XML.
        this.fromNode = value;
    }

    /**
     * Gets the value of the toNode property.
     * 
     */
    public String getToNode() {
        return toNode;
    }

    /**
     * Sets the value of the toNode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setToNode(String value) {
        this.toNode = value;
    }

}
