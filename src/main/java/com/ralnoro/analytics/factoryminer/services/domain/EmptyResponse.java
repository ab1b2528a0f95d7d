/*
 * Serves as a response body with a single value attribute, serialized as an emptyResponse element.
 * The value starts as an empty string rather than null, so the attribute is still written.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "emptyResponse")
@XmlAccessorType(value = XmlAccessType.PROPERTY)
public class EmptyResponse {
    private String value = "";

    public EmptyResponse() {
        super();
    }

    @XmlAttribute
    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
