/*
 * Root element for the request that creates a campaign with several communications. XmlRootElement
 * lets it be marshalled on its own. It wraps one input object, which in turn holds the data type.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "createCampaignMultipleCommunicationsInput" })
@XmlRootElement(name = "createCampaignMultipleCommunications")
public class CreateCampaignMultipleCommunications implements Serializable {
    
    private static final long serialVersionUID = 1L;
    // No name is given here, so the element takes the field name
    // createCampaignMultipleCommunicationsInput, and renaming the field changes the XML.
    @XmlElement(required = true)
    protected CreateCampaignMultipleCommunicationsInputType createCampaignMultipleCommunicationsInput;

    public CreateCampaignMultipleCommunicationsInputType getCreateCampaignMultipleCommunicationsInput() {
        return createCampaignMultipleCommunicationsInput;
    }

    public void setCreateCampaignMultipleCommunicationsInput(
            CreateCampaignMultipleCommunicationsInputType value) {
        this.createCampaignMultipleCommunicationsInput = value;
    }
}
