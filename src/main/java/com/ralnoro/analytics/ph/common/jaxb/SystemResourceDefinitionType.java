package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The definition of a system resource (a connection or a library) by name and kind.
 */
public class SystemResourceDefinitionType extends ManagedObjectType
{
    protected SystemResourceTypes type;

    public SystemResourceTypes getType()
    {
        return type;
    }

    public void setType(SystemResourceTypes value)
    {
        this.type = value;
    }
}
