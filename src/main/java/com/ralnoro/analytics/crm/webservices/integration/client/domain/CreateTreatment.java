/*
 * Root request element for creating a treatment; it wraps one CreateTreatmentInputType and can be
 * marshalled on its own through XmlRootElement.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty type name makes this an anonymous type, so no named complex type is emitted for it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "createTreatmentInput" })
@XmlRootElement(name = "createTreatment")
public class CreateTreatment implements Serializable {
    
    private static final long serialVersionUID = 1L;
    // The element name defaults to the field name createTreatmentInput, so renaming the field
    // changes the XML tag.
    @XmlElement(required = true)
    protected CreateTreatmentInputType createTreatmentInput;

    public CreateTreatmentInputType getCreateTreatmentInput() {
        return createTreatmentInput;
    }

    public void setCreateTreatmentInput(CreateTreatmentInputType value) {
        this.createTreatmentInput = value;
    }

}
