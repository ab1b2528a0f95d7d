package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root element of the copy reply. Its empty type name makes it an anonymous type that carries
 * only the operation status.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "operationStatus" })
@XmlRootElement(name = "copyCampaignOutput")
public class CopyCampaignOutput implements Serializable {

    private static final long serialVersionUID = 1L;
    // A required, non-nillable element. A null status is omitted on output.
    @XmlElement(name = "OperationStatus", required = true)
    protected OperationStatus operationStatus;

    /**
     * Gets the value of the operationStatus property.
     * 
     * @return possible object is {@link OperationStatus }
     * 
     */
    public OperationStatus getOperationStatus() {
        return operationStatus;
    }

    /**
     * Sets the value of the operationStatus property.
     * 
     * @param value
     *            allowed object is {@link OperationStatus }
     * 
     */
    public void setOperationStatus(OperationStatus value) {
        operationStatus = value;
    }

}
