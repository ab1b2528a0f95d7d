package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * An aggregate type containing the type, extension and name of an EM notes entry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMNotes")
public class EMNotes implements Serializable {

	/**
	 * type, extension and name are XML attributes, so a null value omits its attribute. Nothing
	 * here combines name and extension into a file name.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * To provide a corrosponding represnation to the xml attribute as String.
	 */
    @XmlAttribute
    protected String type;
    /**
     * To provide a corrosponding represnation to the xml attribute as String.
     */
    @XmlAttribute
    protected String extension;
    /**
     * To provide a corrosponding represnation to the xml attribute as String.
     */
    @XmlAttribute
    protected String name;

    /**
     * Gets the value of the type property.
     * 
     */
    public String getType() {
        // Returns null when the type attribute is absent. No allowed values are enforced.
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the extension property.
     * 
     */
    public String getExtension() {
        return extension;
    }

    /**
     * Sets the value of the extension property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtension(String value) {
        // Any String or null is accepted. Null removes the extension attribute on output.
        this.extension = value;
    }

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

}
