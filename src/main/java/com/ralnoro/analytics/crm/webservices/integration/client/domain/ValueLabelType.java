/*
 * Binds a value and a label, both strings, to XML. JAXB reads and writes the fields directly and
 * writes Value before Label as namespace-qualified elements, while the accessors only read or
 * replace each field.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A Value and a Label, both strings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValueLabelType", propOrder = { "value", "label" })
public class ValueLabelType implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlElement(name = "Value")
    protected String value;
    @XmlElement(name = "Label")
    protected String label;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    // The parameter is named value, but it replaces the label field.
    public void setLabel(String value) {
        this.label = value;
    }
}
