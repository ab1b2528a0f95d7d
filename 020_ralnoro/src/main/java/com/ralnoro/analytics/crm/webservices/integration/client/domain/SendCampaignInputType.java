package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SendCampaignInputType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SendCampaignInputType", propOrder =
{
  "campaignRL",
  "scheduleOption",
  "resendFlag" })
public class SendCampaignInputType implements Serializable
{

   private final static long serialVersionUID = 1L;

   // The fields and their order match SendCampaign, but this is a named type with no root element
   // of its own.
   @XmlElement(name = "CampaignRL", required = true)
   protected CampaignRLInputType campaignRL;

   @XmlElement(name = "ScheduleOption", required = true)
   protected String scheduleOption;

   // Optional element. The Boolean wrapper keeps "absent" (null) apart from an explicit false.
   @XmlElement(name = "ResendFlag")
   protected Boolean resendFlag;

   /**
    * Gets the value of the campaignRL property.
    * 
    * @return
    *     possible object is
    *     {@link CampaignRLInputType }
    *     
    */
   public CampaignRLInputType getCampaignRL()
   {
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
   public void setCampaignRL(CampaignRLInputType value)
   {
      this.campaignRL = value;
   }

   /**
    * Gets the value of the scheduleOption property.
    * 
    * @return
    *     possible object is
    *     {@link String }
    *     
    */
   public String getScheduleOption()
   {
      return scheduleOption;
   }

   /**
    * Sets the value of the scheduleOption property.
    * 
    * @param value
    *     allowed object is
    *     {@link String }
    *     
    */
   public void setScheduleOption(String value)
   {
      this.scheduleOption = value;
   }

   /**
    * Gets the value of the resendFlag property.
    * 
    * @return
    *     possible object is
    *     {@link Boolean }
    *     
    */
   public Boolean isResendFlag()
   {
      // May return null. Check for it before using the value in a boolean condition.
      return resendFlag;
   }

   /**
    * Sets the value of the resendFlag property.
    * 
    * @param value
    *     allowed object is
    *     {@link Boolean }
    *     
    */
   public void setResendFlag(Boolean value)
   {
      this.resendFlag = value;
   }

}
