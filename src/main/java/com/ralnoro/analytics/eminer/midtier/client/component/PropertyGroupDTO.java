package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Property group information.
 *
 * &lt;p&gt;Java class for PropertyGroupDTO complex type.
 *
 * &lt;p&gt;The following schema fragment specifies the expected content
 * contained within this class.
 *
 * &lt;pre&gt;
 * &lt;complexType name="PropertyGroupDTO"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://www.ralnoro.com/xml/schema/sas-em/component}PropertyInfoDTO"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="propertySubGroup" type="{http://www.ralnoro.com/xml/schema/sas-em/component}PropertySubGroupDTO" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="propertyDescriptor" type="{http://www.ralnoro.com/xml/schema/sas-em/component}PropertyDescriptorDTO" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="orderNumber" type="{http://www.w3.org/2001/XMLSchema}int" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * &lt;/pre&gt;
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyGroupDTO", propOrder = {"propertySubGroup",
    "propertyDescriptor"})
public class PropertyGroupDTO extends PropertyInfoDTO implements Serializable {
    
    // Fixed at 1 to keep Java-serialized forms readable across compatible changes. Changing it
    // makes earlier serialized forms unreadable.
    private static final long serialVersionUID = 1L;
    
    // Both lists are element fields and must stay named in propOrder, which writes all subgroups
    // before any descriptor. A new element field left out of propOrder makes JAXB context creation
    // fail.
    protected List<PropertySubGroupDTO> propertySubGroup;
    protected List<PropertyDescriptorDTO> propertyDescriptor;
    // Null when the attribute is absent. Callers must check for null before unboxing or comparing.
    @XmlAttribute
    protected Integer orderNumber;
    
    /**
     * Gets the value of the propertySubGroup property.
     *
     * &lt;p&gt;
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * &lt;CODE&gt;set&lt;/CODE&gt; method for the propertySubGroup property.
     *
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     *
     * &lt;pre&gt;
     * getPropertySubGroup().add(newItem);
     * &lt;/pre&gt;
     *
     *
     *
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link PropertySubGroupDTO }
     *
     */
    public List<PropertySubGroupDTO> getPropertySubGroup() {
        // The getter never returns null. The first call stores an empty list, which marshals the
        // same as a null one, so reading a property does not change the XML.
        if (propertySubGroup == null) {
            propertySubGroup = new ArrayList<PropertySubGroupDTO>();
        }
        return this.propertySubGroup;
    }
    
    /**
     * Gets the value of the propertyDescriptor property.
     *
     * &lt;p&gt;
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * &lt;CODE&gt;set&lt;/CODE&gt; method for the propertyDescriptor property.
     *
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     *
     * &lt;pre&gt;
     * getPropertyDescriptor().add(newItem);
     * &lt;/pre&gt;
     *
     *
     *
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link PropertyDescriptorDTO }
     *
     */
    public List<PropertyDescriptorDTO> getPropertyDescriptor() {
        if (propertyDescriptor == null) {
            propertyDescriptor = new ArrayList<PropertyDescriptorDTO>();
        }
        return this.propertyDescriptor;
    }
    
    /**
     * Gets the value of the orderNumber property.
     *
     * @return possible object is {@link Integer }
     *
     */
    public Integer getOrderNumber() {
        return orderNumber;
    }
    
    /**
     * Sets the value of the orderNumber property.
     *
     * @param value allowed object is {@link Integer }
     *
     */
    public void setOrderNumber(Integer value) {
        this.orderNumber = value;
    }

}
