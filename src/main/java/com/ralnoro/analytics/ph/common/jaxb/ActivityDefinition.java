/*
 * Holds an activity's definition as a mutable bean: get/set pairs for the dynamic metadata, Java
 * class name and code, plus three list properties that have no setters. Each list getter creates
 * an empty list on its first call and returns that same list afterwards, so callers fill a list by
 * adding to the returned object.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The definition of an activity: the class or code that runs it, its properties, its methods and the resources it needs, mapped onto system resources.
 */
public class ActivityDefinition extends ManagedObjectType
{
    protected DynamicActivityMetadataType dynamicMetadata;
    protected java.lang.String javaClassName;
    protected java.lang.String code;
    protected List<ActivityMethodDefinitionType> methods;
    protected List<ActivityResourceRequirementType> activityResourceRequirements;
    /**
     * Each mapping refers to a requirement and a system resource by name, not by reference, so it
     * matches entries in activityResourceRequirements only through equal names.
     */
    protected List<ActivityResourceRequirementToSystemResourceMapType> activityResourceRequirementToSystemResourceMappings;

    public java.lang.String getJavaClassName()
    {
        return javaClassName;
    }

    public void setJavaClassName(java.lang.String value)
    {
        this.javaClassName = value;
    }

    public java.lang.String getCode()
    {
        return code;
    }

    public void setCode(java.lang.String value)
    {
        this.code = value;
    }

    public List<ActivityMethodDefinitionType> getMethods()
    {
        // Creating the list on demand means this getter never returns null, and once created the
        // list stays non-null even while empty.
        if (methods == null) {
            methods = new ArrayList<ActivityMethodDefinitionType>();
        }
        return methods;
    }

    public List<ActivityResourceRequirementType> getActivityResourceRequirements()
    {
        if (activityResourceRequirements == null) {
            activityResourceRequirements = new ArrayList<ActivityResourceRequirementType>();
        }
        return activityResourceRequirements;
    }

    public List<ActivityResourceRequirementToSystemResourceMapType> getActivityResourceRequirementToSystemResourceMappings()
    {
        if (activityResourceRequirementToSystemResourceMappings == null) {
            activityResourceRequirementToSystemResourceMappings = new ArrayList<ActivityResourceRequirementToSystemResourceMapType>();
        }
        return activityResourceRequirementToSystemResourceMappings;
    }

    public DynamicActivityMetadataType getDynamicMetadata()
    {
        return dynamicMetadata;
    }

    public void setDynamicMetadata(DynamicActivityMetadataType value)
    {
        this.dynamicMetadata = value;
    }
}
