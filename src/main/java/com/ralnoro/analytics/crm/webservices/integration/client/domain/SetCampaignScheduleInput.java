package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the
 * expected content contained within this class.
 *
 * <pre>
 * {@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="BusinessContextName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="CampaignName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="Folder" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "businessContextName", "campaignName", "folder" })
@XmlRootElement(name = "SetCampaignScheduleInput")
public class SetCampaignScheduleInput
    implements Serializable
{

    // The root element SetCampaignScheduleInput. It holds the first three fields of
    // SetCampaignScheduleInputType, without CampaignScheduleSetting.
    private final static long serialVersionUID = 1L;
    // propOrder sets the wire order to BusinessContextName, CampaignName, Folder. Folder comes
    // last here but before CampaignName in PublishValues.
    @XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
    @XmlElement(name = "CampaignName", required = true)
    protected String campaignName;
    // All three are required by the schema. Nothing here checks for null or empty names.
    @XmlElement(name = "Folder", required = true)
    protected String folder;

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

}
