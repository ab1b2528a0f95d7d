package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for listMktCellCountInfoInputType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="listMktCellCountInfoInputType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CampaignRL" type="{}CampaignRLInputType"/>
 *         &lt;element name="MktForeignKeyList" type="{}MktForeignKeyType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listMktCellCountInfoInputType", propOrder = {
    "campaignRL",
    "mktForeignKeyList"
})
public class ListMktCellCountInfoInputType implements Serializable {

	// Fixed so serialized forms survive recompiles.
	private static final long serialVersionUID = 1L;

	// Marked required in the binding, but the setter accepts null and nothing here rejects a
	// missing value.
	@XmlElement(name = "CampaignRL", required = true)
    protected CampaignRLInputType campaignRL;
    // Zero or more keys. The field stays null until the getter or JAXB fills it, and both null and
    // an empty list marshal to no elements.
    @XmlElement(name = "MktForeignKeyList")
    protected List<MktForeignKeyType> mktForeignKeyList;

    /**
     * Gets the value of the campaignRL property.
     * 
     * @return
     *     possible object is
     *     {@link CampaignRLInputType }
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
     * Gets the value of the mktForeignKeyList property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the mktForeignKeyList property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMktForeignKeyList().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MktForeignKeyType }
     * 
     * 
     */
    public List<MktForeignKeyType> getMktForeignKeyList() {
        // Created on first access so callers never get null. The returned list is the field
        // itself, so additions change this object.
        if (mktForeignKeyList == null) {
            mktForeignKeyList = new ArrayList<MktForeignKeyType>();
        }
        return this.mktForeignKeyList;
    }

}
