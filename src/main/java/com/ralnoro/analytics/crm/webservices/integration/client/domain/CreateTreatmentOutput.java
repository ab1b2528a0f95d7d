/*
 * Root response element for the create-treatment call; it carries only the operation status read
 * back from the service.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is an anonymous type with its own root element name, unlike the named input type it
 * answers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "operationStatus" })
@XmlRootElement(name = "createTreatmentOutput")
public class CreateTreatmentOutput implements Serializable {
    
    private static final long serialVersionUID = 1L;
    // Left null when the response has no OperationStatus element, because unmarshalling does not
    // enforce the required flag.
    @XmlElement(name = "OperationStatus", required = true)
    protected OperationStatus operationStatus;

    public OperationStatus getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(OperationStatus value) {
        this.operationStatus = value;
    }
}
