package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type holds a repeated EditGroup element plus a tmp attribute. Only elements are listed in
 * propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EditGroups", propOrder = { "editGroup" })
public class EditGroups implements Serializable {

	private static final long serialVersionUID = 1L;
	@XmlElement(name = "EditGroup")
    protected List<ValueLabelType> editGroup;
    // With no name given the attribute is called tmp. A null value writes no attribute, and an
    // absent attribute unmarshals as null.
    @XmlAttribute
    protected String tmp;

    /**
     * Gets the value of the editGroup property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the editGroup property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEditGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ValueLabelType }
     * 
     * 
     */
    public List<ValueLabelType> getEditGroup() {
        // The list is created on first access and stored, so this never returns null. An empty
        // list writes no EditGroup elements, so it reads back the same as an absent one.
        if (editGroup == null) {
            editGroup = new ArrayList<ValueLabelType>();
        }
        return this.editGroup;
    }

    /**
     * Gets the value of the tmp property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTmp() {
        return tmp;
    }

    /**
     * Sets the value of the tmp property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTmp(String value) {
        this.tmp = value;
    }

}
