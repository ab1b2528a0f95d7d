/*
 * Wraps one CreateCampaignInputDataType under a CreateCampaignInputData element, which gives the
 * single-communication create request its nested input level.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type name begins in lower case while the data type's name begins in upper case; JAXB uses
 * both strings exactly as written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createCampaignInputType", propOrder = { "createCampaignInputData" })
public class CreateCampaignInputType implements Serializable {
    
    private static final long serialVersionUID = 1L;
    @XmlElement(name = "CreateCampaignInputData", required = true)
    protected CreateCampaignInputDataType createCampaignInputData;

    public CreateCampaignInputDataType getCreateCampaignInputData() {
        return createCampaignInputData;
    }

    public void setCreateCampaignInputData(
            CreateCampaignInputDataType value) {
        this.createCampaignInputData = value;
    }
}
