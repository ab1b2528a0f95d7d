/*
 * Describes one setting of a flow component, identified by group, component and property name, and
 * carries a value and its value type as strings. The constructor sets the strings to empty and the
 * order number to zero, while position stays null until set. getNameKey joins the three names into
 * a lookup key that is hidden from XML and JSON. toString prints a missing position as -1.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Defines a Flow Property.
 * 
 */
@XmlRootElement(name = "flowProperty")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class FlowProperty extends BaseDomain<FlowProperty> {

    private String groupName;

    private String componentName;

    private String propertyName;

    private String propertyValueType;

    private String propertyValue;

    /**
     * Order number defaults to 0 in the constructor and is printed with %d in toString.
     */
    private Integer orderNumber;

    /**
     * Position is the only field the constructor leaves null; toString substitutes -1 for it while
     * it is unset.
     */
    private Integer position = null;

    // Constants
    private static final String TO_STRING = 
        "flowProperty:{ %s, orderNumber=%d, position=%d, groupName=%s, componentName=%s, propertyName=%s, propertyValueType=%s, propertyValue=%s";

    /*
     * Constructor(s).
     */

    public FlowProperty() {
        super();

        this.groupName = "";
        this.componentName = "";
        this.propertyName = "";
        this.propertyValueType = "";
        this.propertyValue = "";
        this.orderNumber = 0;
    }

    /*
     * Inherited methods.
     */

    @Override
    public List<Link> getLinks() {
        return super.getLinks();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        // Mapping null to -1 keeps the position text numeric, so a property with no position shows
        // position=-1 instead of 'null'.
        final Integer position = this.position == null ? -1 : this.position.intValue();

        final String out = String.format(TO_STRING, super.toString(), this.orderNumber, position,
            this.groupName, this.componentName, this.propertyName, this.propertyValueType,
            this.propertyValue);
        return out;
    }

    /*
     * public accessor methods.
     */
    @XmlTransient
    @JsonIgnore
    public String getNameKey() {
        // Concatenates the names with no separator, so group 'g', component 'c' and property 'p'
        // give the key 'gcp'. A name set to null appears as the text 'null' in the key.
        return this.groupName + this.componentName + this.propertyName;
    }

    @XmlAttribute
    public final Integer getPosition() {
        return this.position;
    }

    public final void setPosition(Integer position) {
        this.position = position;
    }

    @XmlAttribute
    public final String getGroupName() {
        return this.groupName;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @XmlAttribute
    public final String getComponentName() {
        return this.componentName;
    }

    public final void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    @XmlAttribute
    public final String getPropertyName() {
        return this.propertyName;
    }

    public final void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    @XmlAttribute
    public final String getPropertyValueType() {
        return this.propertyValueType;
    }

    public final void setPropertyValueType(String propertyValueType) {
        this.propertyValueType = propertyValueType;
    }

    @XmlAttribute
    public final String getPropertyValue() {
        return this.propertyValue;
    }

    public final void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    @XmlAttribute
    public final Integer getOrderNumber() {
        return this.orderNumber;
    }

    public final void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }
}
