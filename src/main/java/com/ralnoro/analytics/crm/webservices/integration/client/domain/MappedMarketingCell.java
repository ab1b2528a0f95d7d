package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MappedMarketingCell complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MappedMarketingCell">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MarketingPopulationName">
 *           &lt;complexType/>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MappedMarketingCell", propOrder = {
    "marketingPopulationName"
})
public class MappedMarketingCell implements Serializable {

	// Fixed so serialized forms stay compatible.
	private static final long serialVersionUID = 1L;

	// Typed Object because the schema gives MarketingPopulationName an empty anonymous complex
	// type. No specific value type is enforced, so callers must cast whatever the getter returns.
	@XmlElement(name = "MarketingPopulationName", required = true)
    protected Object marketingPopulationName;

    /**
     * Gets the value of the marketingPopulationName property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getMarketingPopulationName() {
        return marketingPopulationName;
    }

    /**
     * Sets the value of the marketingPopulationName property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setMarketingPopulationName(Object value) {
        this.marketingPopulationName = value;
    }

}
