package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Mining target information
 * 			
 * 
 * <p>Java class for MiningTargetInformation complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MiningTargetInformation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MiningTarget" type="{http://www.ralnoro.com/xml/schema/sas-em/miningresult}MiningTarget"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningTargetInformation", propOrder = { "miningTarget" })
public class MiningTargetInformation implements Serializable{

	// Fixed so serialized instances stay readable across compatible changes. Changing it breaks
	// reading older streams.
	private static final long serialVersionUID = 1L;
	// A single "MiningTarget" element, not a list. The schema gives it no maxOccurs, so it occurs
	// exactly once, yet a missing element still unmarshals to null.
	@XmlElement(name = "MiningTarget", required = true)
    protected MiningTarget miningTarget;

    /**
     * Gets the value of the miningTarget property.
     * 
     * @return
     *     possible object is
     *     {@link MiningTarget }
     *     
     */
    public MiningTarget getMiningTarget() {
        return miningTarget;
    }

    /**
     * Sets the value of the miningTarget property.
     * 
     * @param value
     *     allowed object is
     *     {@link MiningTarget }
     *     
     */
    public void setMiningTarget(MiningTarget value) {
        this.miningTarget = value;
    }

}
