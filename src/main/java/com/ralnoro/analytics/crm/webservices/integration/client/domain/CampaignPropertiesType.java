package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Unlike CampaignInputType, no element here is required, so a null code, description or budget is
 * left out of the XML. The three run flags are nillable, so a null on any of them is written as
 * xsi:nil rather than omitted. Setting them to null therefore cannot leave them out of the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CampaignPropertiesType", propOrder = {
    "campaignCode",
    "campaignDescription",
    "budget",
    "runAllLinkNodesOnExecution",
    "runAllNodesOnCommunicationExecution",
    "runAllNodesOnExecution"
})
public class CampaignPropertiesType implements Serializable {

    private final static long serialVersionUID = 1L;

    @XmlElement(name = "CampaignCode")
    protected String campaignCode;
    @XmlElement(name = "CampaignDescription")
    protected String campaignDescription;
    // The budget uses CampaignBriefBudgetNillable, not the CampaignBriefBudget used in
    // CampaignBriefType. They are separate classes and cannot be assigned to each other.
    @XmlElement(name = "Budget")
    protected CampaignBriefBudgetNillable budget;
    // defaultValue "false" applies only when an empty element is read. A new instance holds null,
    // which marshals as nil.
    @XmlElement(name = "RunAllLinkNodesOnExecution", defaultValue = "false", nillable = true)
    protected Boolean runAllLinkNodesOnExecution;
    @XmlElement(name = "RunAllNodesOnCommunicationExecution", defaultValue = "false", nillable = true)
    protected Boolean runAllNodesOnCommunicationExecution;
    // The default here is "true", unlike the two flags above, and it too applies only when an
    // empty element is read.
    @XmlElement(name = "RunAllNodesOnExecution", defaultValue = "true", nillable = true)
    protected Boolean runAllNodesOnExecution;

    /**
     * Gets the value of the campaignCode property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCampaignCode() {
        return campaignCode;
    }

    /**
     * Sets the value of the campaignCode property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCampaignCode(String value) {
        this.campaignCode = value;
    }

    /**
     * Gets the value of the campaignDescription property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCampaignDescription() {
        return campaignDescription;
    }

    /**
     * Sets the value of the campaignDescription property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCampaignDescription(String value) {
        this.campaignDescription = value;
    }

    /**
     * Gets the value of the budget property.
     *
     * @return possible object is {@link CampaignBriefBudgetNillable }
     *
     */
    public CampaignBriefBudgetNillable getBudget() {
        return budget;
    }

    /**
     * Sets the value of the budget property.
     *
     * @param value allowed object is {@link CampaignBriefBudgetNillable }
     *
     */
    public void setBudget(CampaignBriefBudgetNillable value) {
        this.budget = value;
    }

    /**
     * Gets the value of the runAllLinkNodesOnExecution property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean getRunAllLinkNodesOnExecution() {
        return runAllLinkNodesOnExecution;
    }

    /**
     * Sets the value of the runAllLinkNodesOnExecution property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setRunAllLinkNodesOnExecution(Boolean value) {
        this.runAllLinkNodesOnExecution = value;
    }

    /**
     * Gets the value of the runAllNodesOnCommunicationExecution property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean getRunAllNodesOnCommunicationExecution() {
        return runAllNodesOnCommunicationExecution;
    }

    /**
     * Sets the value of the runAllNodesOnCommunicationExecution property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setRunAllNodesOnCommunicationExecution(Boolean value) {
        this.runAllNodesOnCommunicationExecution = value;
    }

    /**
     * Gets the value of the runAllNodesOnExecution property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean getRunAllNodesOnExecution() {
        return runAllNodesOnExecution;
    }

    /**
     * Sets the value of the runAllNodesOnExecution property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setRunAllNodesOnExecution(Boolean value) {
        this.runAllNodesOnExecution = value;
    }
}
