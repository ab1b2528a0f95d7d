/*
 * Holds a cluster analysis descriptor's name and description together with a directory, all as
 * plain get/set properties.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.datamining.cluster;

/**
 * What is saved of a cluster analysis descriptor: its name, description and directory.
 */
public class ClusterAnalysisDescriptorPersistenceBean
{
    private String name;
    private String description;
    private String directory;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public ClusterAnalysisDescriptorPersistenceBean()
    {
    }

    /**
     * The directory comes from the caller, not from the descriptor; name and description are
     * copied from the descriptor once, so later changes to it do not reach this bean.
     */
    public ClusterAnalysisDescriptorPersistenceBean(String directory, ClusterAnalysisDescriptorImpl descriptor)
    {
        this.directory = directory;
        this.name = descriptor.getName();
        this.description = descriptor.getDescription();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDirectory()
    {
        return directory;
    }

    public void setDirectory(String directory)
    {
        this.directory = directory;
    }
}
