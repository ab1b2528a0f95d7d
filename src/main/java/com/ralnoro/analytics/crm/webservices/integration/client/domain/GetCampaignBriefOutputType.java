package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetCampaignBriefOutputType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetCampaignBriefOutputType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CampaignName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="CampaignCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="CampaignDescription" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="CampaignDefinition" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="CampaignStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="CustomDetails" type="{http://www.ralnoro.com/xml/schema/mamomintegration}CustomDetails" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Budget" type="{http://www.ralnoro.com/xml/schema/mamomintegration}CampaignBriefBudget" minOccurs="0"/>
 *         &lt;element name="Treatment" type="{http://www.ralnoro.com/xml/schema/mamomintegration}GetCampaignBriefTreatment" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Schedule" type="{http://www.ralnoro.com/xml/schema/mamomintegration}CampaignScheduleSettingType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetCampaignBriefOutputType", propOrder = {
    "campaignName",
    "campaignCode",
    "campaignDescription",
    "campaignDefinition",
    "campaignStatus",
    "customDetails",
    "budget",
    "treatment",
    "schedule"
})
public class GetCampaignBriefOutputType
    implements Serializable
{

    // Kept at 1L so that serialized instances remain compatible across builds.
    private final static long serialVersionUID = 1L;
    // Every element in this type is optional, so any getter here may return null after
    // unmarshalling a sparse response.
    @XmlElement(name = "CampaignName")
    protected String campaignName;
    @XmlElement(name = "CampaignCode")
    protected String campaignCode;
    @XmlElement(name = "CampaignDescription")
    protected String campaignDescription;
    @XmlElement(name = "CampaignDefinition")
    protected String campaignDefinition;
    @XmlElement(name = "CampaignStatus")
    protected String campaignStatus;
    // Repeating element with no setter. The list stays null until getCustomDetails() is called, so
    // an untouched list writes no CustomDetails elements.
    @XmlElement(name = "CustomDetails")
    protected List<CustomDetails> customDetails;
    // Single optional Budget. It is null when the response has no Budget element.
    @XmlElement(name = "Budget")
    protected CampaignBriefBudget budget;
    // Repeating Treatment element. It follows the same lazy, setter-less list rule as
    // customDetails.
    @XmlElement(name = "Treatment")
    protected List<GetCampaignBriefTreatment> treatment;
    // Optional Schedule. It is null when absent, unlike the list getters, which never return null.
    @XmlElement(name = "Schedule")
    protected CampaignScheduleSettingType schedule;

    /**
     * Gets the value of the campaignName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCampaignName() {
        // May be null even for a valid response, because CampaignName has minOccurs 0.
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
     * Gets the value of the campaignCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCampaignCode() {
        return campaignCode;
    }

    /**
     * Sets the value of the campaignCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCampaignCode(String value) {
        this.campaignCode = value;
    }

    /**
     * Gets the value of the campaignDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCampaignDescription() {
        return campaignDescription;
    }

    /**
     * Sets the value of the campaignDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCampaignDescription(String value) {
        this.campaignDescription = value;
    }

    /**
     * Gets the value of the campaignDefinition property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCampaignDefinition() {
        return campaignDefinition;
    }

    /**
     * Sets the value of the campaignDefinition property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCampaignDefinition(String value) {
        this.campaignDefinition = value;
    }

    /**
     * Gets the value of the campaignStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCampaignStatus() {
        return campaignStatus;
    }

    /**
     * Sets the value of the campaignStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCampaignStatus(String value) {
        this.campaignStatus = value;
    }

    /**
     * Gets the value of the customDetails property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the customDetails property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCustomDetails().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CustomDetails }
     * 
     * 
     */
    public List<CustomDetails> getCustomDetails() {
        // Creates the list on first access, so callers never see null. Calling the getter does not
        // add any elements to the output by itself.
        if (customDetails == null) {
            customDetails = new ArrayList<CustomDetails>();
        }
        // Returns the live list, not a copy. Adding or removing items changes what this object
        // marshals.
        return this.customDetails;
    }

    /**
     * Gets the value of the budget property.
     * 
     * @return
     *     possible object is
     *     {@link CampaignBriefBudget }
     *     
     */
    public CampaignBriefBudget getBudget() {
        return budget;
    }

    /**
     * Sets the value of the budget property.
     * 
     * @param value
     *     allowed object is
     *     {@link CampaignBriefBudget }
     *     
     */
    public void setBudget(CampaignBriefBudget value) {
        this.budget = value;
    }

    /**
     * Gets the value of the treatment property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the treatment property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTreatment().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GetCampaignBriefTreatment }
     * 
     * 
     */
    public List<GetCampaignBriefTreatment> getTreatment() {
        // Same lazy creation as getCustomDetails. An empty list still writes no Treatment
        // elements.
        if (treatment == null) {
            treatment = new ArrayList<GetCampaignBriefTreatment>();
        }
        // Live list. Edits made through it stay in this object.
        return this.treatment;
    }

    /**
     * Gets the value of the schedule property.
     * 
     * @return
     *     possible object is
     *     {@link CampaignScheduleSettingType }
     *     
     */
    public CampaignScheduleSettingType getSchedule() {
        return schedule;
    }

    /**
     * Sets the value of the schedule property.
     * 
     * @param value
     *     allowed object is
     *     {@link CampaignScheduleSettingType }
     *     
     */
    public void setSchedule(CampaignScheduleSettingType value) {
        this.schedule = value;
    }

}
