package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a dimension of time 'buckets' for variable data, e.g. 1960,
 * 1970,..,2000. There is a many (_many_) to one relationship between a time
 * selection and a time dimension (e.g., a particular variable may have multiple
 * time selections defined and used at different times in the process flow).
 *
 * &lt;p&gt;Java class for TimeSelectionDTO complex type.
 *
 * &lt;p&gt;The following schema fragment specifies the expected content
 * contained within this class.
 *
 * &lt;pre&gt;
 * &lt;complexType name="TimeSelectionDTO"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * &lt;/pre&gt;
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimeSelectionDTO")
public class TimeSelectionDTO implements Serializable {
    
    /**
     * Fixed at 1 to keep Java-serialized forms readable across compatible changes. Changing it
     * makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * This is the only content. The attribute name comes from the field, so renaming the field
     * changes the format. A null value leaves the attribute out, and getName returns null
     * unchanged rather than an empty string.
     */
    @XmlAttribute
    protected String name;
    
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
     * @param value allowed object is {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }
    
}
