/*
 * Carries the payload for creating a campaign with a single communication. It holds one campaign,
 * optional inclusion and exclusion target lists, one required communication and optional marketing
 * cells. Single values are set through setters, and list entries are added to the live lists the
 * getters return. JAXB reads and writes the fields directly, in propOrder order.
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
@XmlType(name = "CreateCampaignInputDataType", propOrder = { "campaign",
		"inclusions", "exclusions", "communication", "marketingCell" })
public class CreateCampaignInputDataType implements Serializable {
    
    private static final long serialVersionUID = 1L;
    @XmlElement(name = "Campaign", required = true)
    protected CampaignInputType campaign;
    @XmlElement(name = "Inclusions")
    protected List<TargetNodeType> inclusions;
    @XmlElement(name = "Exclusions")
    protected List<TargetNodeType> exclusions;
    @XmlElement(name = "Communication", required = true)
    protected CommunicationInputType communication;
    @XmlElement(name = "MarketingCell")
    protected List<MarketingCellType> marketingCell;

    public CampaignInputType getCampaign() {
        return campaign;
    }

    public void setCampaign(CampaignInputType value) {
        this.campaign = value;
    }

    // Creates the list on the first call and returns the same instance after that, so callers add
    // entries to it; there is no setter, and an empty list writes no Inclusions elements.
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

    public CommunicationInputType getCommunication() {
        return communication;
    }

    public void setCommunication(CommunicationInputType value) {
        this.communication = value;
    }

    // Uses the same lazy pattern as the target lists; each entry becomes one repeated
    // MarketingCell element.
    public List<MarketingCellType> getMarketingCell() {
        if (marketingCell == null) {
            marketingCell = new ArrayList<MarketingCellType>();
        }
        return this.marketingCell;
    }
}
