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
 * 			Mining result id list objet
 * 			
 * 
 * <p>Java class for MiningResultIds complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MiningResultIds">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MiningResultIds" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningResultIds", propOrder = { "miningResultIds" })
public class MiningResultIds implements Serializable{

	// Fixed so serialized instances stay readable across compatible changes. Changing it breaks
	// reading older streams.
	private static final long serialVersionUID = 1L;

	// Each id is written as its own "MiningResultIds" element, reusing the type's name, with no
	// wrapper. An empty list writes nothing, which the schema allows (minOccurs 0).
	@XmlElement(name = "MiningResultIds")
    protected List<String> miningResultIds;

    /**
     * Gets the value of the miningResultIds property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the miningResultIds property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMiningResultIds().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getMiningResultIds() {
        // Created on first call, so callers can add ids directly and this never returns null.
        if (miningResultIds == null) {
            miningResultIds = new ArrayList<String>();
        }
        return this.miningResultIds;
    }

}
