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
 * 			Mining result list objet
 * 			
 * 
 * <p>Java class for MiningResultsDTO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MiningResultsDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MiningResult" type="{http://www.ralnoro.com/xml/schema/sas-em/miningresult}MiningResultDTO" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningResultsDTO", propOrder = { "miningResult" })
public class MiningResultsDTO implements Serializable {
	
	// Fixed so serialized instances stay readable across compatible changes. Changing it breaks
	// reading older streams.
	private static final long serialVersionUID = 1L;
	
	// Each entry becomes a "MiningResult" element of type MiningResultDTO, repeated with no
	// wrapper. The name is fixed here, so the field can be renamed without altering the XML.
	@XmlElement(name = "MiningResult")
    protected List<MiningResultDTO> miningResult;

    /**
     * Gets the value of the miningResult property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the miningResult property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMiningResult().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MiningResultDTO }
     * 
     * 
     */
    public List<MiningResultDTO> getMiningResult() {
        // Created on first call, so this never returns null. An empty list marshals as no
        // MiningResult elements.
        if (miningResult == null) {
            miningResult = new ArrayList<MiningResultDTO>();
        }
        return this.miningResult;
    }

}
