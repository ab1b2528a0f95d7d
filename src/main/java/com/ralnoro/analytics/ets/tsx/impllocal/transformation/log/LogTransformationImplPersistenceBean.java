/*
 * Captures a log stage's name and its project's version as a bean, either filled through setters
 * or copied from a stage by the second constructor.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.log;

import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;

/**
 * What is saved of a log transformation.
 */
public class LogTransformationImplPersistenceBean
{
    private String name;
    private String version;

    /**
     * Both fields stay null until the setters fill them.
     */
    public LogTransformationImplPersistenceBean()
    {
    }

    public LogTransformationImplPersistenceBean(LogTransformationImpl logTransformationImpl) throws TransformationException
    {
        this.name = logTransformationImpl.getName();
        // The version is reached through the stage's composite transformation, then its
        // transformation manager, then the project.
        this.version = logTransformationImpl.getCompositeTransformation().getTransformationManager().getProject().getVersion();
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
