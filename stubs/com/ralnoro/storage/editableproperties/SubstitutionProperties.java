// Stand-in for the platform's editable properties files (com.ralnoro.storage.editableproperties.SubstitutionProperties,
// outside code that cannot be had here): an object whose substitutable values can be read and written as properties.
package com.ralnoro.storage.editableproperties;

public interface SubstitutionProperties
{
    PropertyList getSubstitutionProperties();
    void setSubstitutionProperties(PropertyMap map);
}
