package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Field access binding with 25 ordered elements. propOrder must name each field exactly once, and
 * its sequence is the element order in the request. Nearly every element is required and nillable,
 * so an unset reference field is still written, as an xsi:nil element, rather than left out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CampaignInputType", propOrder = {
    "campaignDefinitionName",
    "campaignDefinitionFolder",
    "campaignCode",
    "campaignDescription",
    "endDate",
    "folder",
    "maxBudgetCent",
    "maxNumOffers",
    "minBudgetCent",
    "minNumOffers",
    "campaignName",
    "startDate",
    "businessContextName",
    "campaignStatus",
    "publish",
    "runCounts",
    "runAsync",
    "runAllLinkNodesOnExecution",
    "runAllNodesOnCommunicationExecution",
    "runAllNodesOnExecution",
    "viewGroup",
    "editGroup",
    "treatment",
    "campaignScheduleSetting",
    "customDetails"
})
public class CampaignInputType implements Serializable {

    // This value is fixed at 1, so Java serialization accepts streams written before the field set
    // changed. Fields absent from such a stream read as null.
    private final static long serialVersionUID = 1L;

    @XmlElement(name = "CampaignDefinitionName", required = true, nillable = true)
    protected String campaignDefinitionName;
    // This field is a JAXBElement so that three states stay distinct. A null field omits the
    // element, a JAXBElement marked nil writes xsi:nil, and one holding a value writes that value.
    // The name and namespace must match an element declaration known to the JAXB context, or the
    // reference cannot be resolved.
    @XmlElementRef(name = "CampaignDefinitionFolder", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
    protected JAXBElement<String> campaignDefinitionFolder;
    @XmlElement(name = "CampaignCode", required = true, nillable = true)
    protected String campaignCode;
    @XmlElement(name = "CampaignDescription", required = true, nillable = true)
    protected String campaignDescription;
    // The calendar is stored as given, not copied. XMLGregorianCalendar is mutable, so changing
    // the caller's instance after the set call changes what is sent. It is written as an
    // xsd:dateTime.
    @XmlElement(name = "EndDate", required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar endDate;
    @XmlElement(name = "Folder", required = true, nillable = true)
    protected String folder;
    // Budget bounds are BigDecimal and offer counts are BigInteger, sent exactly as set. This
    // class does not compare the min and max values.
    @XmlElement(name = "MaxBudgetCent", required = true, nillable = true)
    protected BigDecimal maxBudgetCent;
    @XmlElement(name = "MaxNumOffers", required = true, nillable = true)
    protected BigInteger maxNumOffers;
    @XmlElement(name = "MinBudgetCent", required = true, nillable = true)
    protected BigDecimal minBudgetCent;
    @XmlElement(name = "MinNumOffers", required = true, nillable = true)
    protected BigInteger minNumOffers;
    @XmlElement(name = "CampaignName", required = true, nillable = true)
    protected String campaignName;
    @XmlElement(name = "StartDate", required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar startDate;
    @XmlElement(name = "BusinessContextName", required = true, nillable = true)
    protected String businessContextName;
    @XmlElement(name = "CampaignStatus", required = true, nillable = true)
    protected String campaignStatus;
    // The Boolean wrapper lets null stand apart from false. Because the element is nillable, null
    // is written as xsi:nil.
    @XmlElement(name = "Publish", required = true, type = Boolean.class, nillable = true)
    protected Boolean publish;
    // defaultValue applies only when an empty element is read back. A new object still holds null
    // here, and null is sent as nil, not true.
    @XmlElement(name = "RunCounts", required = true, type = Boolean.class, defaultValue = "true", nillable = true)
    protected Boolean runCounts;
    // This is the only primitive field in the class. It starts as false in Java despite
    // defaultValue "true", and it can never be null, so the element is always written. Callers who
    // want true must call setRunAsync(true).
    @XmlElement(name = "RunAsync", defaultValue = "true")
    protected boolean runAsync;
    // The same defaultValue rule applies: the field starts null, not false, and null marshals as
    // nil.
    @XmlElement(name = "RunAllLinkNodesOnExecution", required = true, type = Boolean.class, defaultValue = "false", nillable = true)
    protected Boolean runAllLinkNodesOnExecution;
    @XmlElement(name = "RunAllNodesOnCommunicationExecution", required = true, type = Boolean.class, defaultValue = "false", nillable = true)
    protected Boolean runAllNodesOnCommunicationExecution;
    // The default here is "true", against "false" on the two flags above. Both defaults take
    // effect only when an empty element is unmarshalled.
    @XmlElement(name = "RunAllNodesOnExecution", required = true, type = Boolean.class, defaultValue = "true", nillable = true)
    protected Boolean runAllNodesOnExecution;
    // Each entry becomes its own ViewGroup element, with no wrapper element around them. An empty
    // or untouched list writes nothing.
    @XmlElement(name = "ViewGroup")
    protected List<String> viewGroup;
    @XmlElement(name = "EditGroup")
    protected List<String> editGroup;
    @XmlElement(name = "Treatment")
    protected List<CampaignBriefTreatment> treatment;
    // This element is required but not nillable, so a null value omits it entirely. Its nillable
    // siblings become xsi:nil instead.
    @XmlElement(name = "CampaignScheduleSetting", required = true)
    protected CampaignScheduleSettingType campaignScheduleSetting;
    @XmlElement(name = "CustomDetails")
    protected List<CustomDetails> customDetails;

    /**
     * Gets the value of the campaignDefinitionName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCampaignDefinitionName() {
        return campaignDefinitionName;
    }

    /**
     * Sets the value of the campaignDefinitionName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCampaignDefinitionName(String value) {
        this.campaignDefinitionName = value;
    }

    /**
     * Gets the value of the campaignDefinitionFolder property.
     *
     * @return possible object is {@link JAXBElement }
     * {@code <}{@link String }
     * {@code >}
     *
     */
    public JAXBElement<String> getCampaignDefinitionFolder() {
        return campaignDefinitionFolder;
    }

    /**
     * Sets the value of the campaignDefinitionFolder property.
     *
     * @param value allowed object is {@link JAXBElement }
     * {@code <}{@link String }
     * {@code >}
     *
     */
    public void setCampaignDefinitionFolder(JAXBElement<String> value) {
        this.campaignDefinitionFolder = value;
    }

    /**
     * Gets the value of the campaignCode property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCampaignCode() {
        return campaignCode;
    }

    /**
     * Sets the value of the campaignCode property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCampaignCode(String value) {
        this.campaignCode = value;
    }

    /**
     * Gets the value of the campaignDescription property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCampaignDescription() {
        return campaignDescription;
    }

    /**
     * Sets the value of the campaignDescription property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCampaignDescription(String value) {
        this.campaignDescription = value;
    }

    /**
     * Gets the value of the endDate property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getEndDate() {
        return endDate;
    }

    /**
     * Sets the value of the endDate property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setEndDate(XMLGregorianCalendar value) {
        this.endDate = value;
    }

    /**
     * Gets the value of the folder property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFolder() {
        return folder;
    }

    /**
     * Sets the value of the folder property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setFolder(String value) {
        this.folder = value;
    }

    /**
     * Gets the value of the maxBudgetCent property.
     *
     * @return possible object is {@link BigDecimal }
     *
     */
    public BigDecimal getMaxBudgetCent() {
        return maxBudgetCent;
    }

    /**
     * Sets the value of the maxBudgetCent property.
     *
     * @param value allowed object is {@link BigDecimal }
     *
     */
    public void setMaxBudgetCent(BigDecimal value) {
        this.maxBudgetCent = value;
    }

    /**
     * Gets the value of the maxNumOffers property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getMaxNumOffers() {
        return maxNumOffers;
    }

    /**
     * Sets the value of the maxNumOffers property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setMaxNumOffers(BigInteger value) {
        this.maxNumOffers = value;
    }

    /**
     * Gets the value of the minBudgetCent property.
     *
     * @return possible object is {@link BigDecimal }
     *
     */
    public BigDecimal getMinBudgetCent() {
        return minBudgetCent;
    }

    /**
     * Sets the value of the minBudgetCent property.
     *
     * @param value allowed object is {@link BigDecimal }
     *
     */
    public void setMinBudgetCent(BigDecimal value) {
        this.minBudgetCent = value;
    }

    /**
     * Gets the value of the minNumOffers property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getMinNumOffers() {
        return minNumOffers;
    }

    /**
     * Sets the value of the minNumOffers property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setMinNumOffers(BigInteger value) {
        this.minNumOffers = value;
    }

    /**
     * Gets the value of the campaignName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCampaignName() {
        return campaignName;
    }

    /**
     * Sets the value of the campaignName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCampaignName(String value) {
        this.campaignName = value;
    }

    /**
     * Gets the value of the startDate property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getStartDate() {
        return startDate;
    }

    /**
     * Sets the value of the startDate property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setStartDate(XMLGregorianCalendar value) {
        this.startDate = value;
    }

    /**
     * Gets the value of the businessContextName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getBusinessContextName() {
        return businessContextName;
    }

    /**
     * Sets the value of the businessContextName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setBusinessContextName(String value) {
        this.businessContextName = value;
    }

    /**
     * Gets the value of the campaignStatus property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCampaignStatus() {
        return campaignStatus;
    }

    /**
     * Sets the value of the campaignStatus property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCampaignStatus(String value) {
        this.campaignStatus = value;
    }

    /**
     * Gets the value of the publish property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean getPublish() {
        return publish;
    }

    /**
     * Sets the value of the publish property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setPublish(Boolean value) {
        this.publish = value;
    }

    /**
     * Gets the value of the runCounts property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean getRunCounts() {
        return runCounts;
    }

    /**
     * Sets the value of the runCounts property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setRunCounts(Boolean value) {
        this.runCounts = value;
    }

    /**
     * Gets the value of the runAsync property.
     *
     */
    public boolean isRunAsync() {
        // The primitive getter uses the "is" prefix. JAXB takes no notice of it, because binding
        // is by field.
        return runAsync;
    }

    /**
     * Sets the value of the runAsync property.
     *
     */
    public void setRunAsync(boolean value) {
        this.runAsync = value;
    }

    /**
     * Gets the value of the runAllLinkNodesOnExecution property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean getRunAllLinkNodesOnExecution() {
        return runAllLinkNodesOnExecution;
    }

    /**
     * Sets the value of the runAllLinkNodesOnExecution property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setRunAllLinkNodesOnExecution(Boolean value) {
        this.runAllLinkNodesOnExecution = value;
    }

    /**
     * Gets the value of the runAllNodesOnCommunicationExecution property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean getRunAllNodesOnCommunicationExecution() {
        return runAllNodesOnCommunicationExecution;
    }

    /**
     * Sets the value of the runAllNodesOnCommunicationExecution property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setRunAllNodesOnCommunicationExecution(Boolean value) {
        this.runAllNodesOnCommunicationExecution = value;
    }

    /**
     * Gets the value of the runAllNodesOnExecution property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean getRunAllNodesOnExecution() {
        return runAllNodesOnExecution;
    }

    /**
     * Sets the value of the runAllNodesOnExecution property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setRunAllNodesOnExecution(Boolean value) {
        this.runAllNodesOnExecution = value;
    }

    /**
     * Gets the value of the viewGroup property. This accessor method returns a reference to the live
     * list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the viewGroup
     * property. For example, to add a new item, do as follows:
     * <pre>
     * getViewGroup().add(newItem);
     * </pre>
     *
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     * @return list {@link List }
     * {@code <}{@link String }{@code >}
     *
     */
    public List<String> getViewGroup() {
        // The list is created on first call, even from code that only reads. The returned list is
        // the field itself, so additions to it are sent.
        if (viewGroup == null) {
            viewGroup = new ArrayList<String>();
        }
        return this.viewGroup;
    }

    /**
     * Gets the value of the editGroup property. This accessor method returns a reference to the live
     * list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the editGroup
     * property. For example, to add a new item, do as follows:
     * <pre>
     * getEditGroup().add(newItem);
     * </pre>
     *
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     * @return list {@link List }
     * {@code <}{@link String }{@code >}
     *
     */
    public List<String> getEditGroup() {
        if (editGroup == null) {
            editGroup = new ArrayList<String>();
        }
        return this.editGroup;
    }

    /**
     * Gets the value of the treatment property. This accessor method returns a reference to the live
     * list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the treatment
     * property. For example, to add a new item, do as follows:
     * <pre>
     * getTreatment().add(newItem);
     * </pre>
     *
     * Objects of the following type(s) are allowed in the list {@link CampaignBriefTreatment }
     *
     *
     * @return list {@link List }
     * {@code <}{@link CampaignBriefTreatment }{@code >}
     *
     */
    public List<CampaignBriefTreatment> getTreatment() {
        // This uses CampaignBriefTreatment, the same item type as CampaignBriefType's treatment
        // list.
        if (treatment == null) {
            treatment = new ArrayList<CampaignBriefTreatment>();
        }
        return this.treatment;
    }

    /**
     * Gets the value of the campaignScheduleSetting property.
     *
     * @return possible object is {@link CampaignScheduleSettingType }
     *
     */
    public CampaignScheduleSettingType getCampaignScheduleSetting() {
        return campaignScheduleSetting;
    }

    /**
     * Sets the value of the campaignScheduleSetting property.
     *
     * @param value allowed object is {@link CampaignScheduleSettingType }
     *
     */
    public void setCampaignScheduleSetting(CampaignScheduleSettingType value) {
        this.campaignScheduleSetting = value;
    }

    /**
     * Gets the value of the customDetails property. This accessor method returns a reference to the
     * live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the
     * customDetails property. For example, to add a new item, do as follows:
     * <pre>
     * getCustomDetails().add(newItem);
     * </pre>
     *
     * Objects of the following type(s) are allowed in the list {@link CustomDetails }
     *
     *
     * @return list {@link List }
     * {@code <}{@link CustomDetails }{@code >}
     *
     */
    public List<CustomDetails> getCustomDetails() {
        // Same lazy creation: the returned list is the live field, and an empty list writes no
        // CustomDetails elements.
        if (customDetails == null) {
            customDetails = new ArrayList<CustomDetails>();
        }
        return this.customDetails;
    }
}
