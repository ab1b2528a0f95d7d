package com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api;

import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;

import org.jdom.Element;

/**
 * One property of a property category. The XML_ constants are the element and attribute names used
 * when the property is written. Boolean getters return the wrapper type, so unboxing a null result
 * throws NullPointerException.
 */
public interface IProperty
{
    final String XML_PROPERTY = "Property";
    final String XML_NAME = "name";
    final String XML_TYPE = "type";
    final String XML_EDIT_ALLOWED = "editAllowed";
    final String XML_REQUIRED = "required";
    final String XML_INITIAL = "initial";
    final String XML_DISPLAY_NAME = "displayName";
    final String XML_DESCRIPTION = "description";
    final String XML_TAG = "tag";
    final String XML_NAMESPACE = "namespace";
    
    /**
     * Return the category that this property belongs to.
     * 
     * @return IPropertyCategory The category that this property belongs to.
     */
    IPropertyCategory getParent();
    /**
     * Set the category that this property belongs to.
     * 
     * @param IPropertyCategory parent The category that this property belongs to
     */
    void setParent(IPropertyCategory parent);
    /**
     * Returns the name.
     * 
     * @return String name The property name
     */
    String getName();
    /**
     * Set the name.
     * 
     * @param String name The property name
     */
    void setName(String name);
    /**
     * Returns the type.
     * 
     * @return ChoiceList type The property type
     */
    ChoiceList getType();
    /**
     * Set the type.
     * 
     * @param ChoiceList type The property type
     */
    void setType(ChoiceList type);
    /**
     * Returns whether the property is user editable.
     * 
     * @return Boolean editAllowed Whether the property is user editable
     */
    Boolean getEditAllowed();
    /**
     * Set whether the property is user editable.
     * 
     * @param Boolean editAllowed Whether the property is user editable
     */
    void setEditAllowed(Boolean editAllowed);
    /**
     * Returns whether the property is required.
     * 
     * @return Boolean required Whether the property is required
     */
    Boolean getRequired();
    /**
     * Set whether the property is required.
     * 
     * @param Boolean required Whether the property is required
     */
    void setRequired(Boolean required);
    /**
     * Returns the initial value for the property.
     * 
     * @return String initial The initial value of the property
     */
    String getInitial();
    /**
     * Set the initial value for the property.
     * 
     * @param String initial The initial value of the property
     */
    void setInitial(String initial);
    /**
     * Returns the property display name.
     * 
     * @return String displayName The property display name
     */
    String getDisplayName();
    /**
     * Set the property display name.
     * 
     * @param String displayName The property display name
     */
    void setDisplayName(String displayName);
    /**
     * Returns the property description.
     * 
     * @return String description The property description
     */
    String getDescription();
    /**
     * Set the property description.
     * 
     * @param String description The property description
     */
    void setDescription(String description);

    /**
     * Builds the Property element from the current field values. An implementation must handle
     * null Boolean fields before unboxing them.
     */
    Element createElement();
    
    /**
     * Declared here so callers can copy a property through the interface without knowing its
     * class.
     */
    Object clone();
    
    /**
     * Properties are meant to compare by value. An implementation that overrides equals must also
     * override hashCode so that equal properties hash alike.
     */
    boolean equals(Object obj);
}
