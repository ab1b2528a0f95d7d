package com.ralnoro.modelmanager.domain;

public class UserPropertyDTO
{
    public UserPropertyDTO() { }
    private java.lang.Object value;
    private java.lang.Object type;
    private java.lang.Object id;
    public <T> T getId()
    {
        return (T) id;
    }
    public <T> T getType()
    {
        return (T) type;
    }
    public <T> T getValue()
    {
        return (T) value;
    }
}
