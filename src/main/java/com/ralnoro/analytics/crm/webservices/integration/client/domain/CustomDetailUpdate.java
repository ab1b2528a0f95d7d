/*
 * Carries an update for one custom field: a required field name and any number of ValueLabelType
 * values. Unlike CustomDetails, it has no type code or column name.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomDetailUpdate", propOrder = { "customFieldName",
		"customFieldValue" })
public class CustomDetailUpdate implements Serializable {
    
    private static final long serialVersionUID = 1L;
    @XmlElement(name = "CustomFieldName", required = true)
    protected String customFieldName;
    // Holds the values as repeated CustomFieldValue elements; an empty list writes none.
    @XmlElement(name = "CustomFieldValue")
    protected List<ValueLabelType> customFieldValue;

    public String getCustomFieldName() {
        return customFieldName;
    }

    public void setCustomFieldName(String value) {
        this.customFieldName = value;
    }

    // Created on the first call and reused after that, so callers fill it in place; there is no
    // setter.
    public List<ValueLabelType> getCustomFieldValue() {
        if (customFieldValue == null) {
            customFieldValue = new ArrayList<ValueLabelType>();
        }
        return this.customFieldValue;
    }
}
