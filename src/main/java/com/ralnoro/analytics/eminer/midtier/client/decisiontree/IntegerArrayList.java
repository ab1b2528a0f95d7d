package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for IntegerArrayList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="IntegerArrayList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="integerArrayList" type="{http://www.w3.org/2001/XMLSchema}int" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntegerArrayList",
    propOrder = {
        "integerArrayList"
    })
public class IntegerArrayList implements Serializable {

    // Fixed at 1 to keep Java-serialized forms readable across compatible changes. Changing it
    // makes earlier serialized forms unreadable.
    private static final long serialVersionUID = 1L;

    // type = Integer.class writes each entry as its own xs:int element named after the field. For
    // example, 3 and 7 give two integerArrayList elements. Null entries cannot be written as int
    // values.
    @XmlElement(
        type = Integer.class)
    protected List<Integer> integerArrayList;

    /**
     * Gets the value of the integerArrayList property.
     * 
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the integerArrayList
     * property.
     * 
     * 
     * Objects of the following type(s) are allowed in the list {@link Integer }
     * 
     * 
     */
    public List<Integer> getIntegerArrayList() {
        // The getter never returns null. The first call stores an empty list, which marshals the
        // same as null.
        if (integerArrayList == null) {
            integerArrayList = new ArrayList<Integer>();
        }
        return this.integerArrayList;
    }

}
