package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "businessContextName",
    "campaignName",
    "folder",
    "approvalAction",
    "approvalDescription"
})
@XmlRootElement(name = "changeApprovalState")
public class ChangeApprovalState implements Serializable{

	// This is an anonymous type (name ""), so the XML carries only the root element name
	// changeApprovalState. That name is matched case-sensitively and starts lower-case, unlike the
	// other root elements here. Changing it changes which element this class binds to.
	private static final long serialVersionUID = 1L;
	// All five strings are required and written in propOrder order. FIELD access means JAXB sets
	// them directly, so setter logic has no effect on unmarshalled instances.
	@XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
    @XmlElement(name = "CampaignName", required = true)
    protected String campaignName;
    @XmlElement(name = "Folder", required = true)
    protected String folder;
    // ApprovalAction is a plain string, not an enum, so nothing on this side checks its value
    // before it is sent.
    @XmlElement(name = "ApprovalAction", required = true)
    protected String approvalAction;
    @XmlElement(name = "ApprovalDescription", required = true)
    protected String approvalDescription;

    /**
     * Gets the value of the businessContextName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBusinessContextName() {
        return businessContextName;
    }

    /**
     * Sets the value of the businessContextName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBusinessContextName(String value) {
        this.businessContextName = value;
    }

    /**
     * Gets the value of the campaignName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCampaignName() {
        return campaignName;
    }

    /**
     * Sets the value of the campaignName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCampaignName(String value) {
        this.campaignName = value;
    }

    /**
     * Gets the value of the folder property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFolder() {
        return folder;
    }

    /**
     * Sets the value of the folder property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFolder(String value) {
        this.folder = value;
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
