package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An optional property panel can be placed on top of each browser panel. The
 * property view contains information about the currently selected node in
 * current tree.
 *
 * &lt;p&gt;Java class for PropertyViewDTO complex type.
 *
 * &lt;p&gt;The following schema fragment specifies the expected content
 * contained within this class.
 *
 * &lt;pre&gt;
 * &lt;complexType name="PropertyViewDTO"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://www.ralnoro.com/xml/schema/sas-em/component}PropertyInfoDTO"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="propertyGroup" type="{http://www.ralnoro.com/xml/schema/sas-em/component}PropertyGroupDTO" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="propertySubGroup" type="{http://www.ralnoro.com/xml/schema/sas-em/component}PropertySubGroupDTO" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="propertyDescriptor" type="{http://www.ralnoro.com/xml/schema/sas-em/component}PropertyDescriptorDTO" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * &lt;/pre&gt;
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyViewDTO", propOrder = {"propertyGroup",
    "propertySubGroup", "propertyDescriptor"})
public class PropertyViewDTO extends PropertyInfoDTO implements Serializable {
    
    // Fixed at 1 to keep Java-serialized forms readable across compatible changes. Changing it
    // makes earlier serialized forms unreadable.
    private static final long serialVersionUID = 1L;
    
    // propOrder writes all groups, then all subgroups, then all descriptors, whatever order the
    // lists were filled in. Descriptors can sit directly here, in a subgroup or in a group.
    // Nothing stops one object from appearing in several places, and JAXB then writes it once per
    // place.
    protected List<PropertyGroupDTO> propertyGroup;
    protected List<PropertySubGroupDTO> propertySubGroup;
    protected List<PropertyDescriptorDTO> propertyDescriptor;
    
    /**
     * Gets the value of the propertyGroup property.
     *
     * &lt;p&gt;
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * &lt;CODE&gt;set&lt;/CODE&gt; method for the propertyGroup property.
     *
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     *
     * &lt;pre&gt;
     * getPropertyGroup().add(newItem);
     * &lt;/pre&gt;
     *
     *
     *
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link PropertyGroupDTO }
     *
     */
    public List<PropertyGroupDTO> getPropertyGroup() {
        // The getter never returns null. The first call stores an empty list, which marshals the
        // same as null, so reading a list has no effect on the XML.
        if (propertyGroup == null) {
            propertyGroup = new ArrayList<PropertyGroupDTO>();
        }
        return this.propertyGroup;
    }
    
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

}
