/*
 * Root response element for the single-communication create call; it has the same single
 * OperationStatus shape as the multi-communication output but a different root name.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "operationStatus" })
@XmlRootElement(name = "createCampaignOutput")
public class CreateCampaignOutput implements Serializable {
    
    private static final long serialVersionUID = 1L;
    // Read after unmarshalling; a missing status element leaves it null, because JAXB does not
    // enforce required without a schema.
    @XmlElement(name = "OperationStatus", required = true)
    protected OperationStatus operationStatus;

    public OperationStatus getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(OperationStatus value) {
        this.operationStatus = value;
    }

}
