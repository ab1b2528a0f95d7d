package com.ralnoro.analytics.modelmanager.core;

public class PropertyDescriptor
{
    public PropertyDescriptor() { }
    public PropertyDescriptor(org.w3c.dom.Node a0, boolean a1) { }
    private boolean userDefined;
    private java.lang.Object type;
    private java.lang.Object target;
    private java.lang.Object tag;
    private boolean systemFlag;
    private boolean systemDefined;
    private boolean startsGroup;
    private java.lang.Object sortId;
    private java.lang.String resourceName;
    private boolean required;
    private java.lang.Object namespace;
    private java.lang.String name;
    private java.lang.String methodName;
    private java.lang.Object initialValue;
    private boolean editAllowed;
    private java.lang.String displayName;
    private java.lang.String description;
    public java.lang.String getDescription()
    {
        return description;
    }
    public java.lang.String getDisplayName()
    {
        return displayName;
    }
    public boolean isEditAllowed()
    {
        return editAllowed;
    }
    public <T> T getInitialValue()
    {
        return (T) initialValue;
    }
    public java.lang.String getMethodName()
    {
        return methodName;
    }
    public java.lang.String getName()
    {
        return name;
    }
    public <T> T getNamespace()
    {
        return (T) namespace;
    }
    public boolean isRequired()
    {
        return required;
    }
    public java.lang.String getResourceName()
    {
        return resourceName;
    }
    public void setResourceName(java.lang.String resourceName)
    {
        this.resourceName = resourceName;
    }
    public <T> T getSortId()
    {
        return (T) sortId;
    }
    public boolean isStartsGroup()
    {
        return startsGroup;
    }
    public boolean isSystemDefined()
    {
        return systemDefined;
    }
    public void setSystemFlag(boolean systemFlag)
    {
        this.systemFlag = systemFlag;
    }
    public <T> T getTag()
    {
        return (T) tag;
    }
    public <T> T getTarget()
    {
        return (T) target;
    }
    public <T> T getType()
    {
        return (T) type;
    }
    public boolean isUserDefined()
    {
        return userDefined;
    }
    public <T> T applyResource() { return null; }
}
