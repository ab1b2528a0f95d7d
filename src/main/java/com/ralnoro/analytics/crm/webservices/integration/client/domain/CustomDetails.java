/*
 * Describes one custom field: its required name, numeric type code and column name, plus any
 * number of ValueLabelType values. It extends the CustomDetailUpdate shape with the type and
 * column elements, which propOrder places between the name and the values.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomDetails", propOrder = { "customFieldName",
		"customFieldType", "customFieldColumnName", "customFieldValue" })
public class CustomDetails implements Serializable {
    
    private static final long serialVersionUID = 1L;
    @XmlElement(name = "CustomFieldName", required = true)
    protected String customFieldName;
    // BigInteger maps to an unbounded schema integer, so the type code is not limited to the range
    // of int or long.
    @XmlElement(name = "CustomFieldType", required = true)
    protected BigInteger customFieldType;
    @XmlElement(name = "CustomFieldColumnName", required = true)
    protected String customFieldColumnName;
    @XmlElement(name = "CustomFieldValue")
    protected List<ValueLabelType> customFieldValue;

    public String getCustomFieldName() {
        return customFieldName;
    }

    public void setCustomFieldName(String value) {
        this.customFieldName = value;
    }

    public BigInteger getCustomFieldType() {
        return customFieldType;
    }

    public void setCustomFieldType(BigInteger value) {
        this.customFieldType = value;
    }

    public String getCustomFieldColumnName() {
        return customFieldColumnName;
    }

    public void setCustomFieldColumnName(String value) {
        this.customFieldColumnName = value;
    }

    // Creates the list lazily and reuses it; this getter is the only way for callers to add
    // values, while unmarshalling fills the field directly.
    public List<ValueLabelType> getCustomFieldValue() {
        if (customFieldValue == null) {
            customFieldValue = new ArrayList<ValueLabelType>();
        }
        return this.customFieldValue;
    }
}
