/*
 * Wraps the multi-communication data type under one required
 * CreateCampaignMultipleCommunicationsInputData element; the root request class holds an instance
 * of this as its input.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The schema type name begins in lower case; JAXB uses it as written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createCampaignMultipleCommunicationsInputType", propOrder = { "createCampaignMultipleCommunicationsInputData" })
public class CreateCampaignMultipleCommunicationsInputType implements
		Serializable {
    
    private static final long serialVersionUID = 1L;
    // The element name is given explicitly in upper case, unlike the root class, whose input
    // element takes its lower-case name from the field.
    @XmlElement(name = "CreateCampaignMultipleCommunicationsInputData", required = true)
    protected CreateCampaignMultipleCommunicationsInputDataType createCampaignMultipleCommunicationsInputData;

    public CreateCampaignMultipleCommunicationsInputDataType getCreateCampaignMultipleCommunicationsInputData() {
        return createCampaignMultipleCommunicationsInputData;
    }

    public void setCreateCampaignMultipleCommunicationsInputData(
            CreateCampaignMultipleCommunicationsInputDataType value) {
        this.createCampaignMultipleCommunicationsInputData = value;
    }
}
