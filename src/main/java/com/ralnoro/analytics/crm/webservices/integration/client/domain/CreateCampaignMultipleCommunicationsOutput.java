/*
 * Root element of the response to the multi-communication create call; it holds only the operation
 * status, which JAXB sets directly in the field when unmarshalling.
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
@XmlRootElement(name = "createCampaignMultipleCommunicationsOutput")
public class CreateCampaignMultipleCommunicationsOutput implements Serializable {
    
    private static final long serialVersionUID = 1L;
    // This is null if the response had no OperationStatus element, because the required flag is
    // not checked during unmarshalling.
    @XmlElement(name = "OperationStatus", required = true)
    protected OperationStatus operationStatus;

    public OperationStatus getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(OperationStatus value) {
        this.operationStatus = value;
    }
}
