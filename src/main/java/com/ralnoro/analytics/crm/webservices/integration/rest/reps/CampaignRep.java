package com.ralnoro.analytics.crm.webservices.integration.rest.reps;

import com.ralnoro.analytics.crm.webservices.integration.models.CampaignModel;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class represents a Campaign JSON/XML request and response.
 *
 */
@XmlRootElement(name = "campaignModel")
public class CampaignRep {
    /**
     * REST API VERSION.
     */
    private static final int API_VERSION = 1;
    
    /**
     * Every getter except getVersion and getLinks reads through this model, so it must not be
     * null.
     */
    private final CampaignModel campaignModel;

    /**
     * An empty model keeps the getters from failing on an instance created without arguments.
     */
    public CampaignRep() {
        campaignModel = new CampaignModel();
    }

    /**
     * This initializer runs before either constructor body even though it is declared after the
     * first one, so links is never null.
     */
    private Links links = new Links();

    public CampaignRep(final CampaignModel campaignModel) {
        this.campaignModel = campaignModel;
        // getId is called here, so a null model fails at construction.
        Link link = new Link("GET", "self", "/campaigns/"+campaignModel.getId());
        link.setType("application/vnd.sas.marketingautomation.campaign");
        links.add(link);
    }

    /**
     * Getter for the version field.
     * 
     * @return The version field.
     */
    @XmlAttribute(name = "version", required = false)
    public int getVersion() {
        return API_VERSION;
    }

    /**
     * Setter for the version field.
     * 
     * @param version
     */
    public void setVersion(int version) {
        // Accepts 1 or 0 and throws otherwise. The value is not stored, so getVersion always
        // returns API_VERSION.
        if (version != API_VERSION && 0 != version) {
            throw new IllegalArgumentException("CampaignModel.version != "
                    + API_VERSION);
        }
    }

    /**
     * Returns the name property of the campaign
     * @return name property
     */
    @XmlAttribute(name = "name", required = true)
    public String getName() {
        return campaignModel.getName();
    }

    /**
     * Returns the description property of the campaign
     * @return description property.
     */
    @XmlElement(name = "description", required = false)
    public String getDescription() {
        return campaignModel.getDescription();
    }

    /**
     * Returns the cellsDynamicWhenRefdByLink property of the campaign
     * @return cellsDynamicWhenRefdByLink property
     */
    @XmlElement(name = "cellsDynamicWhenRefdByLink", required = false)
    public String getCellsDynamicWhenRefdByLink() {
        Boolean cellsDynamicWhenRefdByLink = campaignModel.getCellsDynamicWhenRefdByLink();
        // Null maps to null so the element is left out; otherwise the value is written as "true"
        // or "false".
        return (cellsDynamicWhenRefdByLink == null) ? null : cellsDynamicWhenRefdByLink.toString();
    }

    /**
     *  gets the links field
     *  @return List<Link> list of links
     */
    @XmlElementWrapper(name = "links")
    @XmlElement(name = "link", required = false)
    public List<Link> getLinks() {
        return links().getLinks();
    }

    /**
     * gets links field
     * @return links
     */
    public Links links() {
        return this.links;
    }

    public void setLinks(List<Link> links) {
        // This replaces the whole link set, which drops the self link built in the constructor.
        this.links = new Links(links);
    }

    /**
     * gets the Campaign ID
     * @return String
     */
    @XmlAttribute(required=false)
    public String getId() {
        return campaignModel.getId();
    }

    @Override
    public String toString() {
        return campaignModel.toString();
    }
}
