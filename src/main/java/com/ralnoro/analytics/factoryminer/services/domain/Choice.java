/*
 * Holds one selectable option, serialized as a choice element whose name, display name and order
 * number are XML attributes read through the getters. It extends BaseDomain, and its toString puts
 * the inherited text ahead of its own fields.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "choice")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Choice extends BaseDomain<Choice> {
    /**
     * Name and display name default to empty strings and the order to zero, so toString and
     * serialization see values even when no setter is called.
     */
    private String name = "";
    private String displayName = "";
    private Integer orderNumber = 0;

    private static final String TO_STRING = "choice:{ %s, name=%s, displayValue=%s, orderNumber=%d }";

    public Choice() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final String out = String.format(TO_STRING, super.toString(), this.name, this.displayName, this.orderNumber);
        return out;
    }

    @XmlAttribute
    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    @XmlAttribute
    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    @XmlAttribute
    public final Integer getOrderNumber() {
        return orderNumber;
    }

    public final void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }
}
