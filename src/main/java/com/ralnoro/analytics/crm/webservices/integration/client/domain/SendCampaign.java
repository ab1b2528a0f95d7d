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
@XmlType(name = "", propOrder = { "campaignRL", "scheduleOption", "resendFlag" })
@XmlRootElement(name = "sendCampaign")
public class SendCampaign
    implements Serializable
{

    // An anonymous type bound only as the root element sendCampaign. SendCampaignInputType carries
    // the same three fields as a named type.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "CampaignRL", required = true)
    protected CampaignRLInputType campaignRL;
    // A plain String rather than ScheduleOptionType, so no value check happens here.
    // ScheduleOptionType.fromValue can convert it and throws on text it does not know.
    @XmlElement(name = "ScheduleOption", required = true)
    protected String scheduleOption;
    // A boxed Boolean because the element is optional. Null omits ResendFlag, while true or false
    // sends it.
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
        // May return null. Unboxing the result into a boolean without a check throws
        // NullPointerException.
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
