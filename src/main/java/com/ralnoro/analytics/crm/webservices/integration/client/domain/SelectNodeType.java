package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SelectNodeType complex type.
 * 
 * <p>
 * The following schema fragment specifies the
 * expected content contained within this class.
 *
 * <pre>
 * {@code
 * <complexType name="SelectNodeType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="SelectNodeName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="InformationMapDataItem" type="{http://www.ralnoro.com/xml/schema/mamomintegration}InformationMapDataItemType"/>
 *         <element name="FilterCondition" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *         <element name="ExcludeSelectedValues" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SelectNodeType", propOrder = { "selectNodeName", "informationMapDataItem", "filterCondition",
        "excludeSelectedValues" })
public class SelectNodeType
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    // Wire order is fixed by propOrder. Renaming a field means updating that list as well.
    @XmlElement(name = "SelectNodeName", required = true)
    protected String selectNodeName;
    @XmlElement(name = "InformationMapDataItem", required = true)
    protected InformationMapDataItemType informationMapDataItem;
    // Stays null until getFilterCondition() is called. The schema asks for at least one
    // FilterCondition, and an empty or null list sends none, so add one before sending.
    @XmlElement(name = "FilterCondition", required = true)
    protected List<String> filterCondition;
    // The schema default of false matches Java's default. A new instance and an absent element
    // therefore both read false.
    @XmlElement(name = "ExcludeSelectedValues", defaultValue = "false")
    protected boolean excludeSelectedValues;

    /**
     * Gets the value of the selectNodeName property.
     * 
     */
    public String getSelectNodeName() {
        return selectNodeName;
    }

    /**
     * Sets the value of the selectNodeName property.
     * 
     */
    public void setSelectNodeName(String value) {
        this.selectNodeName = value;
    }

    /**
     * Gets the value of the informationMapDataItem
     * property.
     * 
     * @return possible object is
     *         {@link InformationMapDataItemType }
     *     
     */
    public InformationMapDataItemType getInformationMapDataItem() {
        return informationMapDataItem;
    }

    /**
     * Sets the value of the informationMapDataItem
     * property.
     * 
     * @param value
     *     allowed object is
     *     {@link InformationMapDataItemType }
     *     
     */
    public void setInformationMapDataItem(InformationMapDataItemType value) {
        this.informationMapDataItem = value;
    }

    /**
     * Gets the value of the filterCondition property.
     * 
     * <p>
     * This accessor method returns a reference to the
     * live list, not a snapshot. Therefore any
     * modification you make to the returned list will be
     * present inside the JAXB object. This is why there
     * is not a <CODE>set</CODE> method for the
     * filterCondition property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getFilterCondition().add(newItem);
     * </pre>
     *
     * 
     * <p>
     * Objects of the following type(s) are allowed in
     * the list {@link String }
     *
     *
     */
    public List<String> getFilterCondition() {
        // Created on first read, so callers never get null. Repeated calls return the same list.
        if (filterCondition == null) {
            filterCondition = new ArrayList<String>();
        }
        // Returns the live list, so additions here are what gets marshalled. Duplicates are kept
        // and sent as separate FilterCondition elements.
        return this.filterCondition;
    }

    /**
     * Gets the value of the excludeSelectedValues
     * property.
     * 
     */
    public boolean isExcludeSelectedValues() {
        return excludeSelectedValues;
    }

    /**
     * Sets the value of the excludeSelectedValues
     * property.
     * 
     */
    public void setExcludeSelectedValues(boolean value) {
        this.excludeSelectedValues = value;
    }

}
