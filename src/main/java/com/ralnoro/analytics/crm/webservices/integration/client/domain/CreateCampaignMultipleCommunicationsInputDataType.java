/*
 * Payload for creating a campaign that carries several communications. It has the same campaign,
 * target and cell parts as the single-communication payload, except that Communication is an
 * optional repeated element and cell communication packages are added. Each collection getter
 * creates its list lazily and returns the live instance. Because there are no list setters, adding
 * to those lists is how callers fill them. JAXB writes the fields in propOrder sequence.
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
@XmlType(name = "CreateCampaignMultipleCommunicationsInputDataType", propOrder = {
		"campaign", "inclusions", "exclusions", "communication",
		"marketingCell", "cellCommunicationPackage" })
public class CreateCampaignMultipleCommunicationsInputDataType implements
		Serializable {
    
    private static final long serialVersionUID = 1L;
    @XmlElement(name = "Campaign", required = true)
    protected CampaignInputType campaign;
    @XmlElement(name = "Inclusions")
    protected List<TargetNodeType> inclusions;
    @XmlElement(name = "Exclusions")
    protected List<TargetNodeType> exclusions;
    // Unlike the single-communication payload, this is a list and is not marked required, so zero
    // communications produce no Communication element.
    @XmlElement(name = "Communication")
    protected List<CommunicationInputType> communication;
    @XmlElement(name = "MarketingCell")
    protected List<MarketingCellType> marketingCell;
    @XmlElement(name = "CellCommunicationPackage")
    protected List<CellCommunicationPackageType> cellCommunicationPackage;

    public CampaignInputType getCampaign() {
        return campaign;
    }

    public void setCampaign(CampaignInputType value) {
        this.campaign = value;
    }

    // Returns the same list on every call after the first; callers change it in place.
    public List<TargetNodeType> getInclusions() {
        if (inclusions == null) {
            inclusions = new ArrayList<TargetNodeType>();
        }
        return this.inclusions;
    }

    public List<TargetNodeType> getExclusions() {
        if (exclusions == null) {
            exclusions = new ArrayList<TargetNodeType>();
        }
        return this.exclusions;
    }

    public List<CommunicationInputType> getCommunication() {
        if (communication == null) {
            communication = new ArrayList<CommunicationInputType>();
        }
        return this.communication;
    }

    public List<MarketingCellType> getMarketingCell() {
        if (marketingCell == null) {
            marketingCell = new ArrayList<MarketingCellType>();
        }
        return this.marketingCell;
    }

    // Entries are written as repeated CellCommunicationPackage elements after the marketing cells,
    // as propOrder sets.
    public List<CellCommunicationPackageType> getCellCommunicationPackage() {
        if (cellCommunicationPackage == null) {
            cellCommunicationPackage = new ArrayList<CellCommunicationPackageType>();
        }
        return this.cellCommunicationPackage;
    }
}
