/*
 * Pairs an activity resource requirement's name with a system resource's name as two plain
 * strings; neither name is checked or resolved here, so either may be null until set.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A mapping of an activity's resource requirement onto a system resource.
 */
public class ActivityResourceRequirementToSystemResourceMapType
{
    protected java.lang.String activityResourceRequirementName;
    protected java.lang.String systemResourceName;

    public java.lang.String getActivityResourceRequirementName()
    {
        return activityResourceRequirementName;
    }

    public void setActivityResourceRequirementName(java.lang.String value)
    {
        this.activityResourceRequirementName = value;
    }

    public java.lang.String getSystemResourceName()
    {
        return systemResourceName;
    }

    public void setSystemResourceName(java.lang.String value)
    {
        this.systemResourceName = value;
    }
}
