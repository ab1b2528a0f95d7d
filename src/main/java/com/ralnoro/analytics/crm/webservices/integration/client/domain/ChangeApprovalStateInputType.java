package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ChangeApprovalStateInputType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChangeApprovalStateInputType", propOrder = {
    "campaignRL",
    "approvalAction",
    "approvalDescription"
})
public class ChangeApprovalStateInputType implements Serializable{

	// This is a named type with no root element. It can be marshalled only as a child of another
	// element or inside a JAXBElement. The campaign is identified by one CampaignRL element
	// instead of separate context name, campaign name and folder strings.
	private static final long serialVersionUID = 1L;
	// CampaignRL is required, yet a null reference is omitted rather than rejected when
	// marshalled.
	@XmlElement(name = "CampaignRL", required = true)
    protected CampaignRLInputType campaignRL;
    @XmlElement(name = "ApprovalAction", required = true)
    protected String approvalAction;
    @XmlElement(name = "ApprovalDescription", required = true)
    protected String approvalDescription;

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
     * Gets the value of the approvalAction property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApprovalAction() {
        return approvalAction;
    }

    /**
     * Sets the value of the approvalAction property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApprovalAction(String value) {
        this.approvalAction = value;
    }

    /**
     * Gets the value of the approvalDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApprovalDescription() {
        return approvalDescription;
    }

    /**
     * Sets the value of the approvalDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApprovalDescription(String value) {
        this.approvalDescription = value;
    }

}
