package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DecisionsDTO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DecisionsDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="decisions" type="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree}DecisionDTO" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecisionsDTO",
    propOrder = {
        "decisions"
    })
public class DecisionsDTO implements Serializable {

    // Fixed at 1 to keep Java-serialized forms readable across compatible changes. Changing it
    // makes earlier serialized forms unreadable.
    private static final long serialVersionUID = 1L;

    // Each entry becomes one repeated decisions element. List order is document order, and
    // unmarshalling restores that order.
    protected List<DecisionDTO> decisions;

    /**
     * Gets the value of the decisions property.
     * 
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the decisions property.
     * 
     * 
     * Objects of the following type(s) are allowed in the list {@link DecisionDTO }
     * 
     * 
     */
    public List<DecisionDTO> getDecisions() {
        // The getter never returns null. The first call stores an empty list, which writes no
        // elements, the same as null.
        if (decisions == null) {
            decisions = new ArrayList<DecisionDTO>();
        }
        return this.decisions;
    }
}
