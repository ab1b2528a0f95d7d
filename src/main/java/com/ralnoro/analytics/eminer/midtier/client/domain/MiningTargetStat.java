package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Mining target statistics
 * 			
 * 
 * <p>Java class for MiningTargetStat complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MiningTargetStat">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MiningTargetStat" type="{http://www.ralnoro.com/xml/schema/sas-em/miningresult}EMTextStore" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningTargetStat", propOrder = { "miningTargetStat" })
public class MiningTargetStat implements Serializable{

	// Fixed so serialized instances stay readable across compatible changes. Changing it breaks
	// reading older streams.
	private static final long serialVersionUID = 1L;
	
	// Entries reuse the type's name "MiningTargetStat". Inside MiningResultDTO this nests
	// MiningTargetStat elements under its "targetStat" element.
	@XmlElement(name = "MiningTargetStat")
    protected List<EMTextStore> miningTargetStat;

    /**
     * Gets the value of the miningTargetStat property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the miningTargetStat property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMiningTargetStat().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EMTextStore }
     * 
     * 
     */
    public List<EMTextStore> getMiningTargetStat() {
        // Created on first call, so this never returns null and callers add entries to the
        // returned list.
        if (miningTargetStat == null) {
            miningTargetStat = new ArrayList<EMTextStore>();
        }
        return this.miningTargetStat;
    }

}
