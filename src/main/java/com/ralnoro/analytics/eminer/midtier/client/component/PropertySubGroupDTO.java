package com.ralnoro.analytics.eminer.midtier.client.component;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Property sub-group information.
 *
 * &lt;p&gt;Java class for PropertySubGroupDTO complex type.
 *
 * &lt;p&gt;The following schema fragment specifies the expected content
 * contained within this class.
 *
 * &lt;pre&gt;
 * &lt;complexType name="PropertySubGroupDTO"&gt; &lt;complexContent&gt;
 * &lt;extension base="{http://www.ralnoro.com/xml/schema/sas-em/component}PropertyInfoDTO"&gt;
 * &lt;sequence&gt; &lt;element name="options" type="{http://www.ralnoro.com/xml/schema/sas-em/common}NameValuePair" maxOccurs="unbounded" minOccurs="0"/&gt;
 * &lt;element name="propertyGroup" type="{http://www.ralnoro.com/xml/schema/sas-em/component}PropertyGroupDTO" maxOccurs="unbounded" minOccurs="0"/&gt;
 * &lt;element name="propertyDescriptor" type="{http://www.ralnoro.com/xml/schema/sas-em/component}PropertyDescriptorDTO" maxOccurs="unbounded" minOccurs="0"/&gt;
 * &lt;/sequence&gt; &lt;attribute name="isFileAttribute" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 * &lt;attribute name="fileName" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 * &lt;attribute name="orderNumber" type="{http://www.w3.org/2001/XMLSchema}int" /&gt;
 * &lt;/extension&gt; &lt;/complexContent&gt; &lt;/complexType&gt; &lt;/pre&gt;
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertySubGroupDTO", propOrder = { "options", "propertyGroup", "propertyDescriptor" })
public class PropertySubGroupDTO extends PropertyInfoDTO implements Serializable {

    // Fixed at 1 to keep Java-serialized forms readable across compatible changes. Changing it
    // makes earlier serialized forms unreadable.
    private static final long serialVersionUID = 1L;

    // propOrder writes the three lists in this order: options, then propertyGroup, then
    // propertyDescriptor. Element names come from the field names.
    protected List<NameValuePair> options;
    // PropertyGroupDTO holds lists of this class in turn, so groups and subgroups can nest to any
    // depth. JAXB walks the tree recursively, and an object placed inside its own subtree is
    // reported as a cycle error during marshalling.
    protected List<PropertyGroupDTO> propertyGroup;
    protected List<PropertyDescriptorDTO> propertyDescriptor;
    // The XML attribute is named isFileAttribute after the field, and the accessors are
    // isIsFileAttribute and setIsFileAttribute. Renaming the field renames the attribute in the
    // document format. Null when absent, so check before unboxing.
    @XmlAttribute
    protected Boolean isFileAttribute;
    // Written as given. A null value leaves the attribute out, and nothing here checks that it
    // names an existing file.
    @XmlAttribute
    protected String fileName;
    // Null when the attribute is absent. Callers must check for null before unboxing or comparing.
    @XmlAttribute
    protected Integer orderNumber;

    /**
     * Gets the value of the options property.
     *
     * &lt;p&gt;
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * &lt;CODE&gt;set&lt;/CODE&gt; method for the options property.
     *
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     *
     * &lt;pre&gt;
     * getOptions().add(newItem);
     * &lt;/pre&gt;
     *
     *
     *
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link NameValuePair }
     *
     */
    public List<NameValuePair> getOptions() {
        // The getter never returns null. The first call stores an empty list, which marshals the
        // same as null.
        if (options == null) {
            options = new ArrayList<NameValuePair>();
        }
        return this.options;
    }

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
        if (propertyGroup == null) {
            propertyGroup = new ArrayList<PropertyGroupDTO>();
        }
        return this.propertyGroup;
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
     * Gets the value of the isFileAttribute property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isIsFileAttribute() {
        return isFileAttribute;
    }

    /**
     * Sets the value of the isFileAttribute property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setIsFileAttribute(Boolean value) {
        this.isFileAttribute = value;
    }

    /**
     * Gets the value of the fileName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets the value of the fileName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setFileName(String value) {
        this.fileName = value;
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
