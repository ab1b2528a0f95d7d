package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SendDiagramInputType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SendDiagramInputType", propOrder =
{
  "diagramName",
  "folder",
  "businessContextName",
  "scheduleOption",
  "resendFlag" })
public class SendDiagramInputType implements Serializable
{

   private final static long serialVersionUID = 1L;

   // required only shapes the schema. The setters accept null, and JAXB leaves a null field out of
   // the output rather than failing.
   @XmlElement(name = "DiagramName", required = true)
   protected String diagramName;

   @XmlElement(name = "Folder", required = true)
   protected String folder;

   @XmlElement(name = "BusinessContextName", required = true)
   protected String businessContextName;

   // Held as plain text. No set of allowed values is enforced in this class.
   @XmlElement(name = "ScheduleOption", required = true)
   protected String scheduleOption;

   // ResendFlag is the only optional element here. It stays null unless set or present in the XML.
   @XmlElement(name = "ResendFlag")
   protected Boolean resendFlag;

   /**
    * Gets the value of the diagramName property.
    * 
    * @return
    *     possible object is
    *     {@link String }
    *     
    */
   public String getDiagramName()
   {
      return diagramName;
   }

   /**
    * Sets the value of the diagramName property.
    * 
    * @param value
    *     allowed object is
    *     {@link String }
    *     
    */
   public void setDiagramName(String value)
   {
      this.diagramName = value;
   }

   /**
    * Gets the value of the folder property.
    * 
    * @return
    *     possible object is
    *     {@link String }
    *     
    */
   public String getFolder()
   {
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
   public void setFolder(String value)
   {
      this.folder = value;
   }

   /**
    * Gets the value of the businessContextName property.
    * 
    * @return
    *     possible object is
    *     {@link String }
    *     
    */
   public String getBusinessContextName()
   {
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
   public void setBusinessContextName(String value)
   {
      this.businessContextName = value;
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
      // Returns null, not false, when the flag is absent, so guard before unboxing.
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
