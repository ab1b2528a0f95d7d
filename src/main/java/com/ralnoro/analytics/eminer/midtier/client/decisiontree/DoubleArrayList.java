package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DoubleArrayList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DoubleArrayList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="doubleArrayList" type="{http://www.w3.org/2001/XMLSchema}double" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DoubleArrayList",
    propOrder = {
        "doubleArrayList"
    })
public class DoubleArrayList implements Serializable {

    // Fixed at 1 to keep Java-serialized forms readable across compatible changes. Changing it
    // makes earlier serialized forms unreadable.
    private static final long serialVersionUID = 1L;

    // type = Double.class writes each entry as its own xs:double element named after the field.
    // For example, 1.5 and NaN give two doubleArrayList elements holding 1.5 and NaN.
    @XmlElement(
        type = Double.class)
    protected List<Double> doubleArrayList;

    /**
     * Gets the value of the doubleArrayList property.
     * 
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the doubleArrayList
     * property.
     * 
     * 
     * Objects of the following type(s) are allowed in the list {@link Double }
     * 
     * 
     */
    public List<Double> getDoubleArrayList() {
        // The getter never returns null. The first call stores an empty list, which marshals the
        // same as null.
        if (doubleArrayList == null) {
            doubleArrayList = new ArrayList<Double>();
        }
        return this.doubleArrayList;
    }

}
