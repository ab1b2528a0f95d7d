package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PublishValues complex type.
 * 
 * <p>
 * The following schema fragment specifies the
 * expected content contained within this class.
 *
 * <pre>
 * {@code
 * <complexType name="PublishValues">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="BusinessContextName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="Folder" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="CampaignName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="Clean" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PublishValues", propOrder = { "businessContextName", "folder", "campaignName", "clean" })
public class PublishValues
    implements Serializable
{

    // Fixed at 1, independent of the field list.
    private final static long serialVersionUID = 1L;
    // Wire order follows propOrder, not field order. Renaming a field means updating propOrder to
    // match. The three names are required by the schema, but a null passes through unchecked.
    @XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
    @XmlElement(name = "Folder", required = true)
    protected String folder;
    @XmlElement(name = "CampaignName", required = true)
    protected String campaignName;
    // A primitive boolean. A new instance has clean false, and an absent Clean element also reads
    // back as false, so false cannot mean "not given".
    @XmlElement(name = "Clean")
    protected boolean clean;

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
     * Gets the value of the clean property.
     * 
     */
    public boolean isClean() {
        return clean;
    }

    /**
     * Sets the value of the clean property.
     * 
     */
    public void setClean(boolean value) {
        this.clean = value;
    }

}
