package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Marketing Cell
 * 
 * <p>Java class for MarketingCellType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MarketingCellType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MarketingCellName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="MarketingCellCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TargetCell" type="{}TargetNodeType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Treatment" type="{}CampaignBriefTreatment" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Holdout" type="{}HoldoutType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MarketingCellType", propOrder = {
    "marketingCellName",
    "marketingCellCode",
    "targetCell",
    "treatment",
    "holdout"
})
public class MarketingCellType implements Serializable {

	// Fixed so serialized forms stay compatible.
	private static final long serialVersionUID = 1L;

	// Name and code are both required strings. Nothing here checks that they are non-null or
	// non-empty.
	@XmlElement(name = "MarketingCellName", required = true)
    protected String marketingCellName;
    @XmlElement(name = "MarketingCellCode", required = true)
    protected String marketingCellCode;
    // TargetCell and Treatment may each occur zero or more times. Both fields stay null until
    // their getters or JAXB create them.
    @XmlElement(name = "TargetCell")
    protected List<TargetNodeType> targetCell;
    @XmlElement(name = "Treatment")
    protected List<CampaignBriefTreatment> treatment;
    // Holdout is required and comes last in propOrder. Reordering propOrder changes the element
    // order on the wire, which the schema sequence fixes.
    @XmlElement(name = "Holdout", required = true)
    protected HoldoutType holdout;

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
     * Gets the value of the marketingCellCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMarketingCellCode() {
        return marketingCellCode;
    }

    /**
     * Sets the value of the marketingCellCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMarketingCellCode(String value) {
        this.marketingCellCode = value;
    }

    /**
     * Gets the value of the targetCell property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the targetCell property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTargetCell().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TargetNodeType }
     * 
     * 
     */
    public List<TargetNodeType> getTargetCell() {
        // Created on first call. Later calls return the same list, so edits are visible when this
        // cell is marshalled.
        if (targetCell == null) {
            targetCell = new ArrayList<TargetNodeType>();
        }
        return this.targetCell;
    }

    /**
     * Gets the value of the treatment property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the treatment property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTreatment().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CampaignBriefTreatment }
     * 
     * 
     */
    public List<CampaignBriefTreatment> getTreatment() {
        // Same lazy creation as getTargetCell(): never null, and always the live list.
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
