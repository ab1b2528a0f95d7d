// Stand-in for the platform's com.ralnoro.entities.AttributeDescriptorInterface: the description
// of one named attribute of an entity (an action, a command).
package com.ralnoro.entities;

public interface AttributeDescriptorInterface {
    String getName();

    boolean isModifiable();

    void setSupplementalProperty(String name, Object value);

    Object getSupplementalProperty(String name);
}
