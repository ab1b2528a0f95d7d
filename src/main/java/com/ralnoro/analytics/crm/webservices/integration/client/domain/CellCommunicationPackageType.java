package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CellCommunicationPackageType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CellCommunicationPackageType", propOrder = {
    "communicationName",
    "marketingCellName",
    "treatment",
    "holdout"
})
public class CellCommunicationPackageType implements Serializable{

	// Changing this number makes instances serialized under the old value fail to deserialize.
	// Keep it unless the field layout changes incompatibly.
	private static final long serialVersionUID = 1L;
    // With FIELD access, JAXB reads and writes these fields directly and bypasses the accessors.
    // propOrder fixes the element order as CommunicationName, MarketingCellName, Treatment,
    // Holdout. required only shapes the schema: a null field is left out when marshalled, not
    // rejected.
    @XmlElement(name = "CommunicationName", required = true)
    protected String communicationName;
    @XmlElement(name = "MarketingCellName", required = true)
    protected String marketingCellName;
    // Treatment is not required. A null list and an empty list both write no Treatment elements,
    // so the two look the same on the wire.
    @XmlElement(name = "Treatment")
    protected List<CampaignBriefTreatment> treatment;
    @XmlElement(name = "Holdout", required = true)
    protected HoldoutType holdout;

    /**
     * Gets the value of the communicationName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCommunicationName() {
        return communicationName;
    }

    /**
     * Sets the value of the communicationName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCommunicationName(String value) {
        this.communicationName = value;
    }

    /**
     * Gets the value of the marketingCellName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMarketingCellName() {
        return marketingCellName;
    }

    /**
     * Sets the value of the marketingCellName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMarketingCellName(String value) {
        this.marketingCellName = value;
    }

    /**
     * Gets the value of the treatment property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the treatment property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getTreatment().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link CampaignBriefTreatment }
     * 
     * 
     */
    public List<CampaignBriefTreatment> getTreatment() {
        // Creating the list on first access means this getter never returns null, even after
        // unmarshalling a document with no Treatment element. There is no setter, so callers add
        // to the returned list.
        if (treatment == null) {
            treatment = new ArrayList<CampaignBriefTreatment>();
        }
        return this.treatment;
    }

    /**
     * Gets the value of the holdout property.
     * 
     * @return
     *     possible object is
     *     {@link HoldoutType }
     *     
     */
    public HoldoutType getHoldout() {
        return holdout;
    }

    /**
     * Sets the value of the holdout property.
     * 
     * @param value
     *     allowed object is
     *     {@link HoldoutType }
     *     
     */
    public void setHoldout(HoldoutType value) {
        this.holdout = value;
    }

}
