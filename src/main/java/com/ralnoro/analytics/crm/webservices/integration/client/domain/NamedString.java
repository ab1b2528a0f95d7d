/*
 * Binds a name and a value, both strings, to XML. JAXB reads and writes the fields directly and
 * writes Name before Value as namespace-qualified elements, while the accessors only read or
 * replace each field.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A Name and a Value, both strings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NamedString", propOrder = { "name", "value" })
public class NamedString implements Serializable {

    private static final long serialVersionUID = 1L;
    // With field access, this annotation alone sets the element name that JAXB reads and writes.
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Value")
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
