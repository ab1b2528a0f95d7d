package com.ralnoro.modelmanager.domain;

public class PropertiesDTO
{
    public PropertiesDTO() { }
    private java.lang.String value;
    private com.ralnoro.modelmanager.domain.PropertyDescriptorDTO pd;
    private java.lang.String key;
    private java.lang.String id;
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
    public java.lang.String getValue()
    {
        return value;
    }
    public void setValue(java.lang.String value)
    {
        this.value = value;
    }
    public <T> T setValue(java.lang.Object a0) { return null; }
}
