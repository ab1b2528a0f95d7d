package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * Data required to copy a campaign
 * 
 * <p>
 * Java class for CopyCampaingInputDataType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CopyCampaingInputDataType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="SourceName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="SourceFolder" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="BusinessContext" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="CampaignType" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true"/&gt;
 *         &lt;element name="TargetCampaign" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="TargetFolder" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="RetainCodes" type="{http://www.w3.org/2001/XMLSchema}boolean" nillable="true"/&gt;
 *         &lt;element name="CampaignGroup" type="{http://www.ralnoro.com/xml/schema/mamomintegration}CampaignGroupType" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CopyCampaingInputDataType", propOrder = { "sourceName", "sourceFolder", "businessContext", "campaignType", "targetCampaign",
        "targetFolder", "retainCodes", "campaignGroup" })
public class CopyCampaingInputDataType implements Serializable {

    // Keep this value fixed so that serialized instances stay readable.
    private static final long serialVersionUID = 1L;
    // The required string fields here are not nillable. A null leaves the element out rather than
    // sending xsi:nil.
    @XmlElement(name = "SourceName", required = true)
    protected String sourceName;
    @XmlElement(name = "SourceFolder", required = true)
    protected String sourceFolder;
    @XmlElement(name = "BusinessContext", required = true)
    protected String businessContext;
    // This element is nillable, so a null campaign type is still written, as an element with
    // xsi:nil="true".
    @XmlElement(name = "CampaignType", required = true, nillable = true)
    protected String campaignType;
    @XmlElement(name = "TargetCampaign", required = true)
    protected String targetCampaign;
    @XmlElement(name = "TargetFolder", required = true)
    protected String targetFolder;
    // The Boolean wrapper lets null be written as nil. A primitive would always send true or
    // false.
    @XmlElement(name = "RetainCodes", required = true, type = Boolean.class, nillable = true)
    protected Boolean retainCodes;
    // An optional element held as a JAXBElement. A null field omits CampaignGroup, and the
    // JAXBElement otherwise carries the group. Its name and namespace must match an element
    // declaration registered with the JAXB context.
    @XmlElementRef(name = "CampaignGroup", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
    protected JAXBElement<CampaignGroupType> campaignGroup;

    /**
     * Gets the value of the sourceName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * Sets the value of the sourceName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSourceName(String value) {
        sourceName = value;
    }

    /**
     * Gets the value of the sourceFolder property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSourceFolder() {
        return sourceFolder;
    }

    /**
     * Sets the value of the sourceFolder property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSourceFolder(String value) {
        sourceFolder = value;
    }

    /**
     * Gets the value of the businessContext property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBusinessContext() {
        return businessContext;
    }

    /**
     * Sets the value of the businessContext property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setBusinessContext(String value) {
        businessContext = value;
    }

    /**
     * Gets the value of the campaignType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCampaignType() {
        return campaignType;
    }

    /**
     * Sets the value of the campaignType property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCampaignType(String value) {
        campaignType = value;
    }

    /**
     * Gets the value of the targetCampaign property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTargetCampaign() {
        return targetCampaign;
    }

    /**
     * Sets the value of the targetCampaign property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTargetCampaign(String value) {
        targetCampaign = value;
    }

    /**
     * Gets the value of the targetFolder property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTargetFolder() {
        return targetFolder;
    }

    /**
     * Sets the value of the targetFolder property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTargetFolder(String value) {
        targetFolder = value;
    }

    /**
     * Gets the value of the retainCodes property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean getRetainCodes() {
        return retainCodes;
    }

    /**
     * Sets the value of the retainCodes property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setRetainCodes(Boolean value) {
        retainCodes = value;
    }

    /**
     * Gets the value of the campaignGroup property.
     * 
     * @return possible object is {@link JAXBElement }{@code <}{@link CampaignGroupType }{@code >}
     * 
     */
    public JAXBElement<CampaignGroupType> getCampaignGroup() {
        // Returns null when CampaignGroup was absent. Otherwise the group is read through
        // getValue().
        return campaignGroup;
    }

    /**
     * Sets the value of the campaignGroup property.
     * 
     * @param value
     *            allowed object is {@link JAXBElement }{@code <}{@link CampaignGroupType }{@code >}
     * 
     */
    public void setCampaignGroup(JAXBElement<CampaignGroupType> value) {
        campaignGroup = value;
    }

}
