package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SendCampaignInputType complex
 * type.
 * 
 * <p>
 * The following schema fragment specifies the
 * expected content contained within this class.
 *
 * <pre>
 * {@code
 * <complexType name="SendCampaignInputType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="CampaignRL" type="{http://www.ralnoro.com/xml/schema/mamomintegration}CampaignRLInputType"/>
 *         <element name="ScheduleOption" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="ResendFlag" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SendCampaignInputType", propOrder = { "campaignRL", "scheduleOption", "resendFlag" })
public class SendCampaignInputType
    implements Serializable
{

    // The named form of the sendCampaign content, used nested in other types. It is not a root
    // element, so marshalling it alone needs a JAXBElement wrapper.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "CampaignRL", required = true)
    protected CampaignRLInputType campaignRL;
    // Free text. Nothing here limits it to the ScheduleOptionType values.
    @XmlElement(name = "ScheduleOption", required = true)
    protected String scheduleOption;
    // Optional. Leave it null to omit ResendFlag.
    @XmlElement(name = "ResendFlag")
    protected Boolean resendFlag;

    /**
     * Gets the value of the campaignRL property.
     * 
     * @return possible object is
     *         {@link CampaignRLInputType }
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
     * Gets the value of the scheduleOption property.
     * 
     */
    public String getScheduleOption() {
        return scheduleOption;
    }

    /**
     * Sets the value of the scheduleOption property.
     * 
     */
    public void setScheduleOption(String value) {
        this.scheduleOption = value;
    }

    /**
     * Gets the value of the resendFlag property.
     * 
     */
    public Boolean getResendFlag() {
        // Null means the element was absent. Guard before unboxing.
        return resendFlag;
    }

    /**
     * Sets the value of the resendFlag property.
     * 
     */
    public void setResendFlag(Boolean value) {
        this.resendFlag = value;
    }

}
