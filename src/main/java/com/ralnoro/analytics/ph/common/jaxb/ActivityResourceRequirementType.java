package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A resource that an activity needs, by name and kind.
 */
public class ActivityResourceRequirementType extends NamedObjectType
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
