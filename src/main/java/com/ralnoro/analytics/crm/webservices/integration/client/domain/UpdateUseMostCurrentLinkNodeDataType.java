package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UpdateUseMostCurrentLinkNodeDataType complex type. 
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType name="UpdateUseMostCurrentLinkNodeDataType"&gt;
 *   &lt;simpleContent&gt;
 *     &lt;xsd:sequence&gt;
 *       &lt;xsd:element name="CampaignRL" type="CampaignRLInputType"
 *                    minOccurs="1" maxOccurs="1" nillable="false" /&gt;
 *       &lt;xsd:element name="UseMostCurrentLinkNodeData" type="boolean"
 *                    minOccurs="1" maxOccurs="1" nillable="false" /&gt;
 *     &lt;/xsd:sequence&gt;
 *   &lt;/simpleContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateUseMostCurrentLinkNodeDataType", propOrder = {
    "campaignRL",
    "useMostCurrentLinkNodeData"
})
public class UpdateUseMostCurrentLinkNodeDataType implements Serializable {

    private static final long serialVersionUID = 1L;

    // CampaignRL must come before UseMostCurrentLinkNodeData, as propOrder requires.
    @XmlElement(name = "CampaignRL", required = true)
    protected CampaignRLInputType campaignRL;
    // XmlElementRef resolves this element through a registry declaration in the namespace shown.
    // The JAXBElement wrapper lets an absent element (null field) be told apart from one that is
    // present, including its nil flag.
    @XmlElementRef(name = "UseMostCurrentLinkNodeData", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
    protected JAXBElement<Boolean> useMostCurrentLinkNodeData;

    /**
     * @return the campaignRL
     */
    public CampaignRLInputType getCampaignRL() {
        return campaignRL;
    }

    /**
     * @param value
     *        the campaignRL to set
     */
    public void setCampaignRL(CampaignRLInputType value) {
        this.campaignRL = value;
    }

    /**
     * @return the useMostCurrentLinkNodeData
     */
    public JAXBElement<Boolean> getUseMostCurrentLinkNodeData() {
        // Returns the wrapper, not the Boolean. Callers read getValue() and must handle a null
        // wrapper when the element was absent.
        return useMostCurrentLinkNodeData;
    }

    /**
     * @param value
     *        the useMostCurrentLinkNodeData to set
     */
    public void setUseMostCurrentLinkNodeData(JAXBElement<Boolean> value) {
        this.useMostCurrentLinkNodeData = value;
    }
}
