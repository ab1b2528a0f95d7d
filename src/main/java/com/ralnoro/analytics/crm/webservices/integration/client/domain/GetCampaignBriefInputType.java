package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetCampaignBriefInputType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetCampaignBriefInputType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="BusinessContextName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CampaignName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Folder" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetCampaignBriefInputType", propOrder = {
    "businessContextName",
    "campaignName",
    "folder"
})
public class GetCampaignBriefInputType
    implements Serializable
{

    // Kept at 1L. Changing it stops previously serialized instances from deserializing.
    private final static long serialVersionUID = 1L;
    // Field names must match the propOrder entries. Elements are written as BusinessContextName,
    // CampaignName, Folder, in that order.
    @XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
    // Required by the schema, but nothing here rejects null. An unset name reaches the service
    // only if validation is off.
    @XmlElement(name = "CampaignName", required = true)
    protected String campaignName;
    // Folder is required as well. No check is made for null, empty or blank values.
    @XmlElement(name = "Folder", required = true)
    protected String folder;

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
        // Stores the value as given, without trimming or checking it.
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

}
