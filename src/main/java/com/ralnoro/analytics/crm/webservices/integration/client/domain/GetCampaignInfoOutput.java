package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="GetCampaignInfoOutputInstance" type="{http://www.ralnoro.com/xml/schema/mamomintegration}GetCampaignInfoOutputType"/>
 *         &lt;element name="MktCellInfoOutput" type="{http://www.ralnoro.com/xml/schema/mamomintegration}MktCellInfoOutput"/>
 *         &lt;element name="CommunicationCountInfoOutput" type="{http://www.ralnoro.com/xml/schema/mamomintegration}CommunicationCountInfoOutput"/>
 *         &lt;element name="CampaignBriefTreatmentInfoOutput" type="{http://www.ralnoro.com/xml/schema/mamomintegration}CampaignBriefTreatmentInfoOutput"/>
 *         &lt;element name="CampaignBriefCustomDetailsOutput" type="{http://www.ralnoro.com/xml/schema/mamomintegration}CampaignBriefCustomDetailsOutput"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getCampaignInfoOutputInstance",
    "mktCellInfoOutput",
    "communicationCountInfoOutput",
    "campaignBriefTreatmentInfoOutput",
    "campaignBriefCustomDetailsOutput"
})
@XmlRootElement(name = "GetCampaignInfoOutput")
public class GetCampaignInfoOutput
    implements Serializable
{

    // Kept at 1L. Changing it breaks deserialization of earlier serialized instances.
    private final static long serialVersionUID = 1L;
    // All five parts are required by the schema and written in propOrder order. Nothing here
    // checks that any of them is set.
    @XmlElement(name = "GetCampaignInfoOutputInstance", required = true)
    protected GetCampaignInfoOutputType getCampaignInfoOutputInstance;
    // Required MktCellInfoOutput part. It may still be null in an object built by hand.
    @XmlElement(name = "MktCellInfoOutput", required = true)
    protected MktCellInfoOutput mktCellInfoOutput;
    // Required CommunicationCountInfoOutput part. It is null until set or unmarshalled.
    @XmlElement(name = "CommunicationCountInfoOutput", required = true)
    protected CommunicationCountInfoOutput communicationCountInfoOutput;
    // Required CampaignBriefTreatmentInfoOutput part. It is not checked for null here.
    @XmlElement(name = "CampaignBriefTreatmentInfoOutput", required = true)
    protected CampaignBriefTreatmentInfoOutput campaignBriefTreatmentInfoOutput;
    // Required CampaignBriefCustomDetailsOutput part. It is not checked for null here.
    @XmlElement(name = "CampaignBriefCustomDetailsOutput", required = true)
    protected CampaignBriefCustomDetailsOutput campaignBriefCustomDetailsOutput;

    /**
     * Gets the value of the getCampaignInfoOutputInstance property.
     * 
     * @return
     *     possible object is
     *     {@link GetCampaignInfoOutputType }
     *     
     */
    public GetCampaignInfoOutputType getGetCampaignInfoOutputInstance() {
        // Can return null if the response was unmarshalled without validation and this element was
        // missing.
        return getCampaignInfoOutputInstance;
    }

    /**
     * Sets the value of the getCampaignInfoOutputInstance property.
     * 
     * @param value
     *     allowed object is
     *     {@link GetCampaignInfoOutputType }
     *     
     */
    public void setGetCampaignInfoOutputInstance(GetCampaignInfoOutputType value) {
        // Replaces the whole part. Null is accepted.
        this.getCampaignInfoOutputInstance = value;
    }

    /**
     * Gets the value of the mktCellInfoOutput property.
     * 
     * @return
     *     possible object is
     *     {@link MktCellInfoOutput }
     *     
     */
    public MktCellInfoOutput getMktCellInfoOutput() {
        return mktCellInfoOutput;
    }

    /**
     * Sets the value of the mktCellInfoOutput property.
     * 
     * @param value
     *     allowed object is
     *     {@link MktCellInfoOutput }
     *     
     */
    public void setMktCellInfoOutput(MktCellInfoOutput value) {
        // Replaces the whole part. Null is accepted.
        this.mktCellInfoOutput = value;
    }

    /**
     * Gets the value of the communicationCountInfoOutput property.
     * 
     * @return
     *     possible object is
     *     {@link CommunicationCountInfoOutput }
     *     
     */
    public CommunicationCountInfoOutput getCommunicationCountInfoOutput() {
        return communicationCountInfoOutput;
    }

    /**
     * Sets the value of the communicationCountInfoOutput property.
     * 
     * @param value
     *     allowed object is
     *     {@link CommunicationCountInfoOutput }
     *     
     */
    public void setCommunicationCountInfoOutput(CommunicationCountInfoOutput value) {
        // Replaces the whole part. Null is accepted.
        this.communicationCountInfoOutput = value;
    }

    /**
     * Gets the value of the campaignBriefTreatmentInfoOutput property.
     * 
     * @return
     *     possible object is
     *     {@link CampaignBriefTreatmentInfoOutput }
     *     
     */
    public CampaignBriefTreatmentInfoOutput getCampaignBriefTreatmentInfoOutput() {
        return campaignBriefTreatmentInfoOutput;
    }

    /**
     * Sets the value of the campaignBriefTreatmentInfoOutput property.
     * 
     * @param value
     *     allowed object is
     *     {@link CampaignBriefTreatmentInfoOutput }
     *     
     */
    public void setCampaignBriefTreatmentInfoOutput(CampaignBriefTreatmentInfoOutput value) {
        // Replaces the whole part. Null is accepted.
        this.campaignBriefTreatmentInfoOutput = value;
    }

    /**
     * Gets the value of the campaignBriefCustomDetailsOutput property.
     * 
     * @return
     *     possible object is
     *     {@link CampaignBriefCustomDetailsOutput }
     *     
     */
    public CampaignBriefCustomDetailsOutput getCampaignBriefCustomDetailsOutput() {
        return campaignBriefCustomDetailsOutput;
    }

    /**
     * Sets the value of the campaignBriefCustomDetailsOutput property.
     * 
     * @param value
     *     allowed object is
     *     {@link CampaignBriefCustomDetailsOutput }
     *     
     */
    public void setCampaignBriefCustomDetailsOutput(CampaignBriefCustomDetailsOutput value) {
        // Replaces the whole part. Null is accepted.
        this.campaignBriefCustomDetailsOutput = value;
    }

}
