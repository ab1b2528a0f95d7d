/*
 * Holds campaign representations for JAXB under a "representation" root, named "campaigns" when
 * built with an accept string; unlike the summary collections, it carries no count and no paging
 * links.
 */
package com.ralnoro.analytics.crm.webservices.integration.rest.util;

import com.ralnoro.analytics.crm.webservices.integration.rest.reps.CampaignRep;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * This class represents a Campaign collection JSON/XML request and response
 *
 */
@XmlRootElement(name = "representation")
@XmlSeeAlso(CampaignRep.class)
public class CampaignCollection extends RepresentationCollection {

    /**
     * add appends to this list, or to whichever list setCampaigns last assigned.
     */
    private List<CampaignRep> campaigns = new ArrayList<CampaignRep>();

    public CampaignCollection(final String accept) {
        super("campaigns", accept);
    }

    /**
     * Used by JAXB; name stays null and accept takes the parent's default.
     */
    public CampaignCollection() {}

    @XmlElement(name = "campaign")
    @XmlElementWrapper(name = "collection")
    public List<CampaignRep> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(final List<CampaignRep> campaignReps) {
        campaigns = campaignReps;
    }

    public void add(final CampaignRep campaignRep) {
        campaigns.add(campaignRep);
    }
}
