package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NamedStringList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="NamedStringList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="NamedValue" type="{}NamedString" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NamedStringList", propOrder = {
    "namedValue"
})
public class NamedStringList implements Serializable {

	// Fixed so serialized forms stay compatible.
	private static final long serialVersionUID = 1L;

	// Zero or more NamedValue entries. Duplicates are kept, because the backing ArrayList neither
	// checks names nor removes repeats.
	@XmlElement(name = "NamedValue")
    protected List<NamedString> namedValue;

    /**
     * Gets the value of the namedValue property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the namedValue property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNamedValue().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NamedString }
     * 
     * 
     */
    public List<NamedString> getNamedValue() {
        // Created on first call, so it is never null. Changes to the returned list change this
        // object.
        if (namedValue == null) {
            namedValue = new ArrayList<NamedString>();
        }
        return this.namedValue;
    }

}
