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
 * JAXB reads and writes the annotated fields directly, so the getters and setters below are
 * bypassed during marshalling and unmarshalling. Logic added to them will not run for XML. Every
 * mapped field must appear in propOrder under its Java name, and that list fixes the element order
 * in the output. Adding a field without listing it makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CampaignBriefType", propOrder = {
    "campaignCode",
    "campaignDescription",
    "campaignStatus",
    "endDate",
    "customDetails",
    "budget",
    "treatment"
})
public class CampaignBriefType implements Serializable {

    // This value is fixed at 1, so Java serialization still accepts streams written before fields
    // were added or removed. Fields missing from such a stream read as null.
    private final static long serialVersionUID = 1L;

    @XmlElement(name = "CampaignCode")
    protected String campaignCode;
    @XmlElement(name = "CampaignDescription")
    protected String campaignDescription;
    @XmlElement(name = "CampaignStatus")
    protected String campaignStatus;
    // This is the only element here without an explicit name, so it is written as "endDate" in
    // lower camel case, and renaming the field renames the element. Because it is required and
    // nillable, a null value is written as an empty element marked xsi:nil rather than left out.
    @XmlElement(required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar endDate;
    @XmlElement(name = "CustomDetails")
    protected List<CustomDetails> customDetails;
    @XmlElement(name = "Budget")
    protected CampaignBriefBudget budget;
    @XmlElement(name = "Treatment")
    protected List<CampaignBriefTreatment> treatment;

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
     *
     * @return list {@link List }
     * {@code <}{@link CustomDetails }
     * {@code >}
     *
     */
    public List<CustomDetails> getCustomDetails() {
        // The list starts null and is created on first access, even by a call that only reads. An
        // empty list writes no elements, so on the wire it looks the same as a list that was never
        // touched.
        if (customDetails == null) {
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
    public CampaignBriefBudget getBudget() {
        return budget;
    }

    /**
     * Sets the value of the budget property.
     *
     * @param value allowed object is {@link CampaignBriefBudget }
     *
     */
    public void setBudget(CampaignBriefBudget value) {
        this.budget = value;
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
     *
     * @return list {@link List }
     * {@code <}{@link CampaignBriefTreatment }
     * {@code >}
     *
     */
    public List<CampaignBriefTreatment> getTreatment() {
        // Same lazy creation as customDetails. Callers add to the returned list, since there is no
        // setter.
        if (treatment == null) {
            treatment = new ArrayList<CampaignBriefTreatment>();
        }
        return this.treatment;
    }
}
