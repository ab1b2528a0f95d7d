// Stand-in for the platform's com.ralnoro.entities.AttributeDescriptorInterface: the description
// of one named attribute of an entity (an action, a command).
package com.ralnoro.entities;

public interface AttributeDescriptorInterface {
    String getName();

    boolean isModifiable();

    void setSupplementalProperty(String name, Object value);

    Object getSupplementalProperty(String name);

    // ---- members used by 111's stored process parameters
    /** The attribute's configuration XML, or null. */
    default String getConfigurationXML() { return null; }

    default String getDescription(java.util.Locale locale) { return null; }

    default java.util.Map getSupplementalProperties() { return java.util.Collections.emptyMap(); }

    // ---- members used by the CRM core
    /** The attribute's default value. */
    default Object getDefault() { return null; }
}
