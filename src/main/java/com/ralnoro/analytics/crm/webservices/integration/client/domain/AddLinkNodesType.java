package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * CampaignRL precedes all LinkNode elements; reordering propOrder changes the element order in the
 * XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddLinkNodesType", propOrder = {"campaignRL", "linkNode"})
public class AddLinkNodesType implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlElement(name = "CampaignRL", required = true)
    protected CampaignRLInputType campaignRL;
    // Bound as repeated LinkNode elements with no wrapper. There is no setter, so callers add to
    // the list returned by getLinkNode.
    @XmlElement(name = "LinkNode", required = true)
    protected List<LinkNodeType> linkNode;

    /**
     * Gets the value of the campaignRL property.
     * 
     * @return
     *     possible object is
     *     {@link CampaignRLInputType }
     *     
     */
    public CampaignRLInputType getCampaignRL() {
        return campaignRL;
    }

    /**
     * Sets the value of the campaignRL property.
     * 
     * @param value
     *     allowed object is
     *     {@link CampaignRLInputType }
     *     
     */
    public void setCampaignRL(CampaignRLInputType value) {
        this.campaignRL = value;
    }

    /**
     * Gets the value of the linkNode property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the linkNode property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLinkNode().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LinkNodeType }
     * 
     * 
     */
    public List<LinkNodeType> getLinkNode() {
        // Lazy creation keeps the getter from returning null. The returned list is the stored one,
        // so edits to it change this object.
        if (linkNode == null) {
            linkNode = new ArrayList<LinkNodeType>();
        }
        return this.linkNode;
    }

}
