package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MarketingCellType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MarketingCellType", propOrder =
{
  "marketingCellName",
  "marketingCellCode",
  "targetCell",
  "treatment" })
public class MarketingCellType implements Serializable
{

   private final static long serialVersionUID = 1L;

   // propOrder on the class fixes element order in the XML, so a renamed field must be renamed
   // there too. The name attribute keeps the XML element name apart from the Java field name.
   @XmlElement(name = "MarketingCellName", required = true)
   protected String marketingCellName;

   @XmlElement(name = "MarketingCellCode", required = true)
   protected String marketingCellCode;

   // The schema allows zero TargetCell elements. If none arrive, JAXB leaves this field null and
   // the getter replaces it with an empty list.
   @XmlElement(name = "TargetCell", required = false)
   protected List<TargetNodeType> targetCell;

   @XmlElement(name = "Treatment", required = false)
   protected List<CampaignBriefTreatment> treatment;

   public String getMarketingCellName()
   {
      return marketingCellName;
   }

   public void setMarketingCellName(String value)
   {
      this.marketingCellName = value;
   }

   public String getMarketingCellCode()
   {
      return marketingCellCode;
   }

   public void setMarketingCellCode(String value)
   {
      this.marketingCellCode = value;
   }

   /**
    * Gets the value of the targetCell property.
    * 
    * <p>This accessor method returns a reference to the live list,
    * not a snapshot. Therefore any modification you make to the
    * returned list will be present inside the JAXB object.
    * 
    */
   public List<TargetNodeType> getTargetCell()
   {
      // Created lazily so the getter never returns null. There is no setter, so callers add items
      // to the returned list.
      if (targetCell == null)
      {
         targetCell = new ArrayList<TargetNodeType>();
      }
      return this.targetCell;
   }

   /**
    * Gets the value of the treatment property.
    * 
    * <p>This accessor method returns a reference to the live list,
    * not a snapshot. Therefore any modification you make to the
    * returned list will be present inside the JAXB object.
    * 
    */
   public List<CampaignBriefTreatment> getTreatment()
   {
      if (treatment == null)
      {
         treatment = new ArrayList<CampaignBriefTreatment>();
      }
      return this.treatment;
   }

}
