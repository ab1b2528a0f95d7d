package com.ralnoro.analytics.ets.tsx.impllocal.transformation;

/**
 * What is saved of one stage of a composite transformation: its name and the project version.
 * The stage beans are read back through this type, and their runtime type picks the stage class.
 */
public class TransformationImplPersistenceBean
{
    private String name;
    private String version;

    public TransformationImplPersistenceBean()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
}
