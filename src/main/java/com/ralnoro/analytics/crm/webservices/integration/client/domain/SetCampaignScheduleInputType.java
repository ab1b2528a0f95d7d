package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SetCampaignScheduleInputType complex
 * type.
 * 
 * <p>
 * The following schema fragment specifies the
 * expected content contained within this class.
 *
 * <pre>
 * {@code
 * <complexType name="SetCampaignScheduleInputType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="BusinessContextName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="CampaignName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="Folder" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="CampaignScheduleSetting" type="{http://www.ralnoro.com/xml/schema/mamomintegration}CampaignScheduleSettingType"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SetCampaignScheduleInputType", propOrder = { "businessContextName", "campaignName", "folder",
        "campaignScheduleSetting" })
public class SetCampaignScheduleInputType
    implements Serializable
{

    // A named type, not a root element. It adds CampaignScheduleSetting to the fields of
    // SetCampaignScheduleInput.
    private final static long serialVersionUID = 1L;
    // propOrder fixes the wire sequence and must name every bound field. Renaming a field without
    // editing propOrder makes JAXB fail when it builds its context.
    @XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
    @XmlElement(name = "CampaignName", required = true)
    protected String campaignName;
    @XmlElement(name = "Folder", required = true)
    protected String folder;
    // The setting object is held by reference, not copied. Changes made to it after it is set are
    // sent too.
    @XmlElement(name = "CampaignScheduleSetting", required = true)
    protected CampaignScheduleSettingType campaignScheduleSetting;

    /**
     * Gets the value of the businessContextName
     * property.
     * 
     */
    public String getBusinessContextName() {
        return businessContextName;
    }

    /**
     * Sets the value of the businessContextName
     * property.
     * 
     */
    public void setBusinessContextName(String value) {
        this.businessContextName = value;
    }

    /**
     * Gets the value of the campaignName property.
     * 
     */
    public String getCampaignName() {
        return campaignName;
    }

    /**
     * Sets the value of the campaignName property.
     * 
     */
    public void setCampaignName(String value) {
        this.campaignName = value;
    }

    /**
     * Gets the value of the folder property.
     * 
     */
    public String getFolder() {
        return folder;
    }

    /**
     * Sets the value of the folder property.
     * 
     */
    public void setFolder(String value) {
        this.folder = value;
    }

    /**
     * Gets the value of the campaignScheduleSetting
     * property.
     * 
     * @return possible object is
     *         {@link CampaignScheduleSettingType }
     *     
     */
    public CampaignScheduleSettingType getCampaignScheduleSetting() {
        // Returns the same instance that was set or unmarshalled, so edits to it change this
        // object.
        return campaignScheduleSetting;
    }

    /**
     * Sets the value of the campaignScheduleSetting
     * property.
     * 
     * @param value
     *     allowed object is
     *     {@link CampaignScheduleSettingType }
     *     
     */
    public void setCampaignScheduleSetting(CampaignScheduleSettingType value) {
        this.campaignScheduleSetting = value;
    }

}
