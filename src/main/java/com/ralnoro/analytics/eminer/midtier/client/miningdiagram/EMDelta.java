package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * An aggregate type containing a variable name with an attribute name and value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMDelta")
public class EMDelta implements Serializable {

	/**
	 * All three values are XML attributes, so a null value simply omits its attribute. Nothing
	 * enforces that attributeName and attributeValue are set together, or that variable is set at
	 * all.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * To provide a corrosponding representation of the xml attribute as String
	 */
    @XmlAttribute
    protected String variable;
    /**
     * To provide a corrosponding representation of the xml attribute as String
     */
    @XmlAttribute
    protected String attributeName;
    /**
     * To provide a corrosponding representation of the xml attribute as String
     */
    @XmlAttribute
    protected String attributeValue;

    /**
     * Gets the value of the variable property.
     * 
     */
    public String getVariable() {
        // Returns null when the variable attribute was absent. No default is supplied.
        return variable;
    }

    /**
     * Sets the value of the variable property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVariable(String value) {
        this.variable = value;
    }

    /**
     * Gets the value of the attributeName property.
     * 
     */
    public String getAttributeName() {
        return attributeName;
    }

    /**
     * Sets the value of the attributeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAttributeName(String value) {
        this.attributeName = value;
    }

    /**
     * Gets the value of the attributeValue property.
     * 
     */
    public String getAttributeValue() {
        return attributeValue;
    }

    /**
     * Sets the value of the attributeValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAttributeValue(String value) {
        // The value is kept as text whatever the attribute means, so any numeric value must be
        // parsed by the caller.
        this.attributeValue = value;
    }

}
