package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An aggregate type containing a target name with its decision data and decision metadata.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMTargetAttribute", propOrder = {
    "name",
    "decData",
    "decMeta"
})
public class EMTargetAttribute implements Serializable{

	// decData and decMeta are separate types with the same shape, so each must be set with its own
	// type. The element order is name, decData, decMeta.
	private static final long serialVersionUID = 1L;
	/**
	 * To provide a corrosponding represnation to the xml element as String.
	 */
    @XmlElement(required = true)
    protected String name;
    /**
     * To provide a corrosponding represnation to the xml element as DecData.
     */
    @XmlElement(required = true)
    protected DecData decData;
    /**
     * To provide a corrosponding represnation to the xml element as DecMeta.
     */
    @XmlElement(required = true)
    protected DecMeta decMeta;

    /**
     * Gets the value of the name property.
     * 
     */
    public String getName() {
        // This may be null despite required = true, which only affects the generated schema.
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
     * Gets the value of the decData property.
     * 
     */
    public DecData getDecData() {
        // Returns the stored DecData itself. When it is non-null its lists are live, so adding to
        // getDecData().getObs() changes this target.
        return decData;
    }

    /**
     * Sets the value of the decData property.
     * 
     * @param value
     *     allowed object is
     *     {@link DecData }
     *     
     */
    public void setDecData(DecData value) {
        this.decData = value;
    }

    /**
     * Gets the value of the decMeta property.
     * 
     * @return
     *     possible object is
     *     {@link DecMeta }
     *     
     */
    public DecMeta getDecMeta() {
        return decMeta;
    }

    /**
     * Sets the value of the decMeta property.
     * 
     * @param value
     *     allowed object is
     *     {@link DecMeta }
     *     
     */
    public void setDecMeta(DecMeta value) {
        // The passed reference is kept as is. Null is accepted and drops the decMeta element on
        // marshal.
        this.decMeta = value;
    }

}
