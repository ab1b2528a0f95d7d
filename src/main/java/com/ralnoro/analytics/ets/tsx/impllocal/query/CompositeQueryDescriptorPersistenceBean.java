/*
 * Keeps the saved form of a composite query descriptor, which is only its name, filled either from
 * a live descriptor or empty and then through the setter.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.query;

/**
 * What is saved of a composite query descriptor.
 */
public class CompositeQueryDescriptorPersistenceBean
{
    private String name;

    public CompositeQueryDescriptorPersistenceBean()
    {
    }

    public CompositeQueryDescriptorPersistenceBean(CompositeQueryDescriptorImpl descriptor)
    {
        // The descriptor must be non-null, or this line throws NullPointerException.
        this.name = descriptor.getName();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
