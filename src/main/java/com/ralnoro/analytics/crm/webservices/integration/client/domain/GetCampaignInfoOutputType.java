package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for GetCampaignInfoOutputType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetCampaignInfoOutputType", propOrder = { "campaignName", "folder", "campaignCode", "campaignDescription",
        "campaignDefinition", "campaignDefinitionFolder", "campaignStatus", "customDetails", "budget", "treatment", "schedule",
        "viewGroups", "editGroups", "lastRunDate", "extraText" })
public class GetCampaignInfoOutputType implements Serializable
{

    // The class uses field access, so JAXB reads and writes these fields directly and the
    // accessors take no part in binding. Each field must be listed in propOrder, which fixes the
    // element order on output. A field left out of propOrder makes JAXB context creation fail.
    // serialVersionUID stays at 1, so Java deserialization of older streams still succeeds after
    // fields change, with missing fields left null.
    private static final long serialVersionUID = 1L;
    // Element names are given explicitly in capitalized form. XML names are case sensitive, so
    // each must match the service's schema exactly. A field may be renamed as long as propOrder is
    // updated with it.
    @XmlElement(name = "CampaignName")
    protected String campaignName;
    @XmlElement(name = "Folder")
    protected String folder;
    @XmlElement(name = "CampaignCode")
    protected String campaignCode;
    @XmlElement(name = "CampaignDescription")
    protected String campaignDescription;
    @XmlElement(name = "CampaignDefinition")
    protected String campaignDefinition;
    @XmlElement(name = "CampaignDefinitionFolder")
    protected String campaignDefinitionFolder;
    @XmlElement(name = "CampaignStatus")
    protected String campaignStatus;
    // The five list fields are repeated elements with no wrapper element. Each item is its own
    // sibling CustomDetails element, and an absent element leaves the field null, not empty.
    @XmlElement(name = "CustomDetails")
    protected List<CustomDetails> customDetails;
    @XmlElement(name = "Budget")
    protected CampaignBriefBudget budget;
    @XmlElement(name = "Treatment")
    protected List<GetCampaignBriefTreatment> treatment;
    @XmlElement(name = "Schedule")
    protected CampaignScheduleSettingType schedule;
    @XmlElement(name = "ViewGroups")
    protected List<ViewGroups> viewGroups;
    @XmlElement(name = "EditGroups")
    protected List<EditGroups> editGroups;
    // Required and nillable: the marshaller always writes LastRunDate and sends null as an empty
    // element with xsi:nil="true" rather than leaving it out.
    @XmlElement(name = "LastRunDate", required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastRunDate;
    @XmlElement(name = "ExtraText")
    protected List<String> extraText;

    /**
     * Gets the value of the campaignName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCampaignName()
    {
        return campaignName;
    }

    /**
     * Sets the value of the campaignName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCampaignName(String value)
    {
        // Setters store the reference as given, with no null check or copy; a null string leaves
        // the element out of the output.
        this.campaignName = value;
    }

    /**
     * Gets the value of the folder property.
     * 
     * @return possible object is {@link String }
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
     *            allowed object is {@link String }
     * 
     */
    public void setFolder(String value)
    {
        this.folder = value;
    }

    /**
     * Gets the value of the campaignCode property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCampaignCode()
    {
        return campaignCode;
    }

    /**
     * Sets the value of the campaignCode property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCampaignCode(String value)
    {
        this.campaignCode = value;
    }

    /**
     * Gets the value of the campaignDescription property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCampaignDescription()
    {
        return campaignDescription;
    }

    /**
     * Sets the value of the campaignDescription property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCampaignDescription(String value)
    {
        this.campaignDescription = value;
    }

    /**
     * Gets the value of the campaignDefinition property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCampaignDefinition()
    {
        return campaignDefinition;
    }

    /**
     * Sets the value of the campaignDefinition property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCampaignDefinition(String value)
    {
        this.campaignDefinition = value;
    }

    /**
     * Gets the value of the campaignDefinitionFolder property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCampaignDefinitionFolder()
    {
        return campaignDefinitionFolder;
    }

    /**
     * Sets the value of the campaignDefinitionFolder property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCampaignDefinitionFolder(String value)
    {
        this.campaignDefinitionFolder = value;
    }

    /**
     * Gets the value of the campaignStatus property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCampaignStatus()
    {
        return campaignStatus;
    }

    /**
     * Sets the value of the campaignStatus property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCampaignStatus(String value)
    {
        this.campaignStatus = value;
    }

    /**
     * Gets the value of the customDetails property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the customDetails property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCustomDetails().add( newItem );
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link CustomDetails }
     * 
     * 
     */
    public List<CustomDetails> getCustomDetails()
    {
        // Created on first call so the getter never returns null, even after reading XML with no
        // CustomDetails. An object never read through the getter still holds null, and JAXB writes
        // no elements for either null or an empty list.
        if (customDetails == null)
        {
            customDetails = new ArrayList<CustomDetails>();
        }
        return this.customDetails;
    }

    /**
     * Gets the value of the budget property.
     * 
     * @return possible object is {@link CampaignBriefBudget }
     * 
     */
    public CampaignBriefBudget getBudget()
    {
        // Single optional elements such as Budget and Schedule stay null when absent; unlike the
        // lists, they are never created on demand.
        return budget;
    }

    /**
     * Sets the value of the budget property.
     * 
     * @param value
     *            allowed object is {@link CampaignBriefBudget }
     * 
     */
    public void setBudget(CampaignBriefBudget value)
    {
        this.budget = value;
    }

    /**
     * Gets the value of the treatment property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the treatment property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTreatment().add( newItem );
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link GetCampaignBriefTreatment }
     * 
     * 
     */
    public List<GetCampaignBriefTreatment> getTreatment()
    {
        // Same lazy creation as getCustomDetails; items keep the order of the Treatment elements
        // as read and are written back in list order.
        if (treatment == null)
        {
            treatment = new ArrayList<GetCampaignBriefTreatment>();
        }
        return this.treatment;
    }

    /**
     * Gets the value of the schedule property.
     * 
     * @return possible object is {@link CampaignScheduleSettingType }
     * 
     */
    public CampaignScheduleSettingType getSchedule()
    {
        return schedule;
    }

    /**
     * Sets the value of the schedule property.
     * 
     * @param value
     *            allowed object is {@link CampaignScheduleSettingType }
     * 
     */
    public void setSchedule(CampaignScheduleSettingType value)
    {
        this.schedule = value;
    }

    /**
     * Gets the value of the viewGroups property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the viewGroups property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getViewGroups().add( newItem );
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ViewGroups }
     * 
     * 
     */
    public List<ViewGroups> getViewGroups()
    {
        if (viewGroups == null)
        {
            viewGroups = new ArrayList<ViewGroups>();
        }
        return this.viewGroups;
    }

    /**
     * Gets the value of the editGroups property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the editGroups property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getEditGroups().add( newItem );
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link EditGroups }
     * 
     * 
     */
    public List<EditGroups> getEditGroups()
    {
        if (editGroups == null)
        {
            editGroups = new ArrayList<EditGroups>();
        }
        return this.editGroups;
    }

    /**
     * Gets the value of the lastRunDate property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getLastRunDate()
    {
        // Can be null: a nil LastRunDate element reads back as null.
        return lastRunDate;
    }

    /**
     * Sets the value of the lastRunDate property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setLastRunDate(XMLGregorianCalendar value)
    {
        // Null is allowed and is marshalled as a nil LastRunDate element, not dropped.
        this.lastRunDate = value;
    }

    /**
     * Gets the value of the extraText property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the extraText property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getExtraText().add( newItem );
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getExtraText()
    {
        if (extraText == null)
        {
            extraText = new ArrayList<String>();
        }
        return this.extraText;
    }

}
