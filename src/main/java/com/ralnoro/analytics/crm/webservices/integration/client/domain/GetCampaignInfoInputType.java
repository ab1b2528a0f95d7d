package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getCampaignInfoInputType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="getCampaignInfoInputType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CampaignRL" type="{http://www.ralnoro.com/xml/schema/mamomintegration}CampaignRLInputType"/>
 *         &lt;element name="MktForeignKeyList" type="{http://www.ralnoro.com/xml/schema/mamomintegration}MktForeignKeyType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="CommunicationForeignKeyList" type="{http://www.ralnoro.com/xml/schema/mamomintegration}CommunicationForeignKeyType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="TreatmentForeignKeyList" type="{http://www.ralnoro.com/xml/schema/mamomintegration}TreatmentForeignKeyType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCampaignInfoInputType", propOrder = {
    "campaignRL",
    "mktForeignKeyList",
    "communicationForeignKeyList",
    "treatmentForeignKeyList"
})
public class GetCampaignInfoInputType
    implements Serializable
{

    // Kept at 1L so that serialized instances stay readable.
    private final static long serialVersionUID = 1L;
    // CampaignRL is the only required element. The three foreign-key lists may be absent or empty.
    @XmlElement(name = "CampaignRL", required = true)
    protected CampaignRLInputType campaignRL;
    // Repeating element without a setter. A null list writes no MktForeignKeyList elements, and
    // neither does an empty one.
    @XmlElement(name = "MktForeignKeyList")
    protected List<MktForeignKeyType> mktForeignKeyList;
    // Same lazy, setter-less list pattern as mktForeignKeyList.
    @XmlElement(name = "CommunicationForeignKeyList")
    protected List<CommunicationForeignKeyType> communicationForeignKeyList;
    // Same lazy, setter-less list pattern as mktForeignKeyList.
    @XmlElement(name = "TreatmentForeignKeyList")
    protected List<TreatmentForeignKeyType> treatmentForeignKeyList;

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
        // Accepts null even though CampaignRL is required by the schema.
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
        // Creates the list on first access, so this getter never returns null.
        if (mktForeignKeyList == null) {
            mktForeignKeyList = new ArrayList<MktForeignKeyType>();
        }
        // Live list. Items added here are what gets marshalled, in insertion order, and duplicates
        // are kept.
        return this.mktForeignKeyList;
    }

    /**
     * Gets the value of the communicationForeignKeyList property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the communicationForeignKeyList property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCommunicationForeignKeyList().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CommunicationForeignKeyType }
     * 
     * 
     */
    public List<CommunicationForeignKeyType> getCommunicationForeignKeyList() {
        // Lazy creation, as in getMktForeignKeyList.
        if (communicationForeignKeyList == null) {
            communicationForeignKeyList = new ArrayList<CommunicationForeignKeyType>();
        }
        // Live list. Changes made through it stay in this object.
        return this.communicationForeignKeyList;
    }

    /**
     * Gets the value of the treatmentForeignKeyList property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the treatmentForeignKeyList property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTreatmentForeignKeyList().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TreatmentForeignKeyType }
     * 
     * 
     */
    public List<TreatmentForeignKeyType> getTreatmentForeignKeyList() {
        // Lazy creation, as in getMktForeignKeyList.
        if (treatmentForeignKeyList == null) {
            treatmentForeignKeyList = new ArrayList<TreatmentForeignKeyType>();
        }
        // Live list. Changes made through it stay in this object.
        return this.treatmentForeignKeyList;
    }

}
