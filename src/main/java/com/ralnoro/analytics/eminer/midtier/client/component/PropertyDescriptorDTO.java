package com.ralnoro.analytics.eminer.midtier.client.component;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Property information contained in the leaf node of a property hierarchy. A
 * property descriptor node based on the PropertyInfo node provides additional
 * details about a requested property, such as its choices and
 * type.&lt;p&gt;&lt;p&gt;Java class for PropertyDescriptorDTO
 * complex type. &lt;p&gt;The following schema fragment specifies the expected
 * content contained within this class. &lt;pre&gt; &lt;complexType
 * name="PropertyDescriptorDTO"&gt; &lt;complexContent&gt;
 * &lt;extension base="{http://www.ralnoro.com/xml/schema/sas-em/component}PropertyInfoDTO"&gt;
 * &lt;sequence&gt; &lt;element name="choices" type="{http://www.ralnoro.com/xml/schema/sas-em/common}NameValuePair" maxOccurs="unbounded" minOccurs="0"/&gt;
 * &lt;element name="control" type="{http://www.ralnoro.com/xml/schema/sas-em/component}ControlDTO"/&gt;
 * &lt;element name="parent" type="{http://www.ralnoro.com/xml/schema/sas-em/component}PropertyDescriptorDTO"/&gt;
 * &lt;/sequence&gt; &lt;attribute name="editAllowed" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 * &lt;attribute name="hidden" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 * &lt;attribute name="enable" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 * &lt;attribute name="required" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 * &lt;attribute name="updateAllowed" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 * &lt;attribute name="allowMissing" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 * &lt;attribute name="writeImmediate" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 * &lt;attribute name="initialValue" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 * &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 * &lt;attribute name="ruleClass" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 * &lt;attribute name="selectedVariable" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 * &lt;attribute name="orderNumber" type="{http://www.w3.org/2001/XMLSchema}int" /&gt;
 * &lt;/extension&gt; &lt;/complexContent&gt; &lt;/complexType&gt; &lt;/pre&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyDescriptorDTO", propOrder = { "choices", "control", "parent" })
public class PropertyDescriptorDTO extends PropertyInfoDTO implements Serializable {

    // Fixed at 1 so that objects written with Java serialization still read back after compatible
    // field changes. Changing it makes earlier serialized forms unreadable. Writing also fails
    // unless every non-null referenced object, including the choices entries, control and parent,
    // is itself serializable.
    private static final long serialVersionUID = 1L;

    // With field access and no name given, JAXB takes the element name from the field, so renaming
    // the field changes the XML format. propOrder must name every element field. An element field
    // left out of it makes JAXB context creation fail. A null list and an empty list both write no
    // choices elements, and reading a document without them leaves the field null.
    protected List<NameValuePair> choices;

    // required = true marks the element as mandatory in a generated schema only. The field can
    // still be null, and nothing in this class checks it.
    @XmlElement(required = true)
    protected ControlDTO control;
    // The parent has this same type, so descriptors link into an upward chain. JAXB writes the
    // parent as a nested element, so the chain must end in null and must not lead back to an
    // object already on it. JAXB reports such a loop as a cycle error.
    @XmlElement(required = true)
    protected PropertyDescriptorDTO parent;
    // The flags are Boolean rather than boolean, so an absent attribute stays null. Callers must
    // test for null before using a flag as a condition, because auto-unboxing null throws
    // NullPointerException. The isX getters return Boolean, which JavaBeans introspection does not
    // treat as boolean properties. JAXB is unaffected because it binds the fields directly.
    @XmlAttribute
    protected Boolean editAllowed;
    @XmlAttribute
    protected Boolean hidden;
    @XmlAttribute
    protected Boolean enable;
    @XmlAttribute
    protected Boolean required;
    @XmlAttribute
    protected Boolean updateAllowed;
    @XmlAttribute
    protected Boolean allowMissing;
    @XmlAttribute
    protected Boolean writeImmediate;
    // The string attributes are written as given. A null value leaves the attribute out of the
    // XML, and no getter here substitutes a default.
    @XmlAttribute
    protected String initialValue;
    @XmlAttribute
    protected String type;
    @XmlAttribute
    protected String ruleClass;
    @XmlAttribute
    protected String selectedVariable;
    // Null when the attribute is absent. Code that sorts descriptors by this value must place or
    // reject nulls itself.
    @XmlAttribute
    protected Integer orderNumber;

    /**
     * Gets the value of the choices property. &lt;p&gt;This accessor method
     * returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the
     * JAXB object. This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt;
     * method for the choices property. &lt;p&gt;For example, to add a new item,
     * do as follows: &lt;pre&gt; getChoices().add(newItem); &lt;/pre&gt;
     * &lt;p&gt;&lt;p&gt;Objects of the following type(s) are allowed in the list
     * {@link NameValuePair }
     *
     */
    public List<NameValuePair> getChoices() {
        // The getter never returns null, and callers add to the returned list directly. The first
        // call replaces null with an empty list. This does not change marshalled output, because
        // an empty list writes no elements, just as null does.
        if (choices == null) {
            choices = new ArrayList<NameValuePair>();
        }
        return this.choices;
    }

    /**
     * Gets the value of the control property.
     *
     * @return possible object is {@link ControlDTO }
     *
     */
    public ControlDTO getControl() {
        return control;
    }

    /**
     * Sets the value of the control property.
     *
     * @param value allowed object is {@link ControlDTO }
     *
     */
    public void setControl(ControlDTO value) {
        this.control = value;
    }

    /**
     * Gets the value of the parent property.
     *
     * @return possible object is {@link PropertyDescriptorDTO }
     *
     */
    public PropertyDescriptorDTO getParent() {
        return parent;
    }

    /**
     * Sets the value of the parent property.
     *
     * @param value allowed object is {@link PropertyDescriptorDTO }
     *
     */
    public void setParent(PropertyDescriptorDTO value) {
        this.parent = value;
    }

    /**
     * Gets the value of the editAllowed property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isEditAllowed() {
        return editAllowed;
    }

    /**
     * Sets the value of the editAllowed property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setEditAllowed(Boolean value) {
        this.editAllowed = value;
    }

    /**
     * Gets the value of the hidden property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isHidden() {
        return hidden;
    }

    /**
     * Sets the value of the hidden property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setHidden(Boolean value) {
        this.hidden = value;
    }

    /**
     * Gets the value of the enable property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isEnable() {
        return enable;
    }

    /**
     * Sets the value of the enable property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setEnable(Boolean value) {
        this.enable = value;
    }

    /**
     * Gets the value of the required property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isRequired() {
        return required;
    }

    /**
     * Sets the value of the required property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setRequired(Boolean value) {
        this.required = value;
    }

    /**
     * Gets the value of the updateAllowed property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isUpdateAllowed() {
        return updateAllowed;
    }

    /**
     * Sets the value of the updateAllowed property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setUpdateAllowed(Boolean value) {
        this.updateAllowed = value;
    }

    /**
     * Gets the value of the allowMissing property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isAllowMissing() {
        return allowMissing;
    }

    /**
     * Sets the value of the allowMissing property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setAllowMissing(Boolean value) {
        this.allowMissing = value;
    }

    /**
     * Gets the value of the writeImmediate property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isWriteImmediate() {
        return writeImmediate;
    }

    /**
     * Sets the value of the writeImmediate property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setWriteImmediate(Boolean value) {
        this.writeImmediate = value;
    }

    /**
     * Gets the value of the initialValue property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getInitialValue() {
        return initialValue;
    }

    /**
     * Sets the value of the initialValue property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setInitialValue(String value) {
        this.initialValue = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the ruleClass property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getRuleClass() {
        return ruleClass;
    }

    /**
     * Sets the value of the ruleClass property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setRuleClass(String value) {
        this.ruleClass = value;
    }

    /**
     * Gets the value of the selectedVariable property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getSelectedVariable() {
        return selectedVariable;
    }

    /**
     * Sets the value of the selectedVariable property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setSelectedVariable(String value) {
        this.selectedVariable = value;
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
