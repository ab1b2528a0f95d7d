package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the
 * expected content contained within this class.
 *
 * <pre>
 * {@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="CampaignRL" type="{http://www.ralnoro.com/xml/schema/mamomintegration}CampaignRLInputType"/>
 *         <element name="RunAsync" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "campaignRL", "runAsync" })
@XmlRootElement(name = "runCampaignNodes")
public class RunCampaignNodes
    implements Serializable
{

    // An anonymous type bound only as the root element runCampaignNodes. Element names are
    // case-sensitive, so the root name must stay exactly as declared.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "CampaignRL", required = true)
    protected CampaignRLInputType campaignRL;
    // The schema default of true is not applied to new instances. The Java field starts false, so
    // callers wanting an asynchronous run must set it to true.
    @XmlElement(name = "RunAsync", defaultValue = "true")
    protected boolean runAsync;

    /**
     * Gets the value of the campaignRL property.
     * 
     * @return possible object is
     *         {@link CampaignRLInputType }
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
     * Gets the value of the runAsync property.
     * 
     */
    public boolean isRunAsync() {
        return runAsync;
    }

    /**
     * Sets the value of the runAsync property.
     * 
     */
    public void setRunAsync(boolean value) {
        this.runAsync = value;
    }

}
