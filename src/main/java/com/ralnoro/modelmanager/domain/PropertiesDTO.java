/*
 * Moves one key/value property, with its id and optional descriptor, between layers as a
 * Serializable object whose fields are public and also reachable through accessors.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

/**
 * One property of a folder: its key, its value and, where a template describes it, its descriptor.
 */
public class PropertiesDTO implements Serializable
{
    private static final long serialVersionUID = 1L;

    public java.lang.String id;
    public java.lang.String key;
    /**
     * Typed Object, so serializing this DTO throws NotSerializableException unless the held value
     * is null or itself serializable.
     */
    public java.lang.Object value;
    public com.ralnoro.modelmanager.domain.PropertyDescriptorDTO pd;

    public PropertiesDTO() { }
    public void setId(java.lang.String id)
    {
        this.id = id;
    }
    public java.lang.String getKey()
    {
        return key;
    }
    public void setKey(java.lang.String key)
    {
        this.key = key;
    }
    public com.ralnoro.modelmanager.domain.PropertyDescriptorDTO getPd()
    {
        return pd;
    }
    public void setPd(com.ralnoro.modelmanager.domain.PropertyDescriptorDTO pd)
    {
        this.pd = pd;
    }
    public java.lang.Object getValue()
    {
        return value;
    }
    public void setValue(java.lang.Object value)
    {
        this.value = value;
    }
}
