package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Mining target
 * 			
 * 
 * <p>Java class for MiningTarget complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MiningTarget">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MiningFitStatistics" type="{http://www.ralnoro.com/xml/schema/sas-em/miningresult}miningFitStatistics"/>
 *       &lt;/sequence>
 *       &lt;attribute name="Name" type="{http://www.w3.org/2000/10/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningTarget", propOrder = { "miningFitStatistics" })
public class MiningTarget implements Serializable{

	// Fixed so serialized instances stay readable across compatible changes. Changing it breaks
	// reading older streams.
	private static final long serialVersionUID = 1L;
	
	// Named "MiningFitStatistics" and marked required, but the requirement lives only in the
	// schema. An unmarshalled target lacking the element leaves this null.
	@XmlElement(name = "MiningFitStatistics", required = true)
    protected MiningFitStatistics miningFitStatistics;
    // The "Name" attribute is capitalized explicitly. It is absent from propOrder because only
    // elements are ordered.
    @XmlAttribute(name = "Name")
    protected String name;

    /**
     * Gets the value of the miningFitStatistics property.
     * 
     * @return
     *     possible object is
     *     {@link MiningFitStatistics }
     *     
     */
    public MiningFitStatistics getMiningFitStatistics() {
        return miningFitStatistics;
    }

    /**
     * Sets the value of the miningFitStatistics property.
     * 
     * @param value
     *     allowed object is
     *     {@link MiningFitStatistics }
     *     
     */
    public void setMiningFitStatistics(MiningFitStatistics value) {
        this.miningFitStatistics = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

}
