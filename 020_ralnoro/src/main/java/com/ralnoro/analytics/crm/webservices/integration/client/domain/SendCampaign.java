package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty XmlType name makes this an anonymous type. XmlRootElement lets JAXB marshal it on its
 * own as the sendCampaign element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{
  "campaignRL",
  "scheduleOption",
  "resendFlag" })
@XmlRootElement(name = "sendCampaign")
public class SendCampaign implements Serializable
{

   private final static long serialVersionUID = 1L;

   // Every field must appear in propOrder. Dropping one from there while keeping the field makes
   // JAXB reject the class when the context is built.
   @XmlElement(name = "CampaignRL", required = true)
   protected CampaignRLInputType campaignRL;

   @XmlElement(name = "ScheduleOption", required = true)
   protected String scheduleOption;

   // ResendFlag is optional, so this stays null when the element is absent.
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
      // Returns null rather than false when the flag was never set, so unboxing it directly can
      // throw.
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
