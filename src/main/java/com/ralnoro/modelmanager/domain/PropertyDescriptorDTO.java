/*
 * Copies the fields of a PropertyDescriptor into public, serializable fields for the client.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;

import java.io.Serializable;

public class PropertyDescriptorDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;

    public String displayName;

    public String description;

    public String type;

    public String initialValue;

    public String methodName;

    public String target;

    public boolean required;

    public boolean editAllowed;

    public boolean startsNewGroup;

    public int sortId;

    public boolean system;

    public String tag;

    public String namespace;

    public String resourceName;

    /**
     * Leaves every field at its Java default: null strings, false flags and a sortId of zero.
     */
    public PropertyDescriptorDTO() {
        super();
    }

    /**
     * Reads each value once at construction, so later changes to pd are not reflected, and a null
     * pd throws NullPointerException on the first call. Two names differ from their getters:
     * startsNewGroup comes from isStartsGroup and system comes from isSystemDefined.
     */
    public PropertyDescriptorDTO(PropertyDescriptor pd) {
        this.name = pd.getName();
        this.displayName = pd.getDisplayName();
        this.description = pd.getDescription();
        this.type = pd.getType();
        this.initialValue = pd.getInitialValue();
        this.methodName = pd.getMethodName();
        this.target = pd.getTarget();
        this.required = pd.isRequired();
        this.editAllowed = pd.isEditAllowed();
        this.startsNewGroup = pd.isStartsGroup();
        this.sortId = pd.getSortId();
        this.system = pd.isSystemDefined();
        this.tag = pd.getTag();
        this.namespace = pd.getNamespace();
        this.resourceName = pd.getResourceName();
    }
}
