package com.ralnoro.analytics.modelmanager.metadata;

import java.util.List;

/**
 * One project of a project group as its control table gives it: the project's name, the conditions of its segment
 * (column=value) and the models (packages) of its rows.
 */
public class ProjectGroupVO
{
    public String projectName;
    public List<String> conditions;
    public List<ModelInfo> spks;

    public ProjectGroupVO() { }

    /** A model of a control table row: its name and the bytes of its package. */
    public static class ModelInfo
    {
        public String name;
        public byte[] spkData;
    }
}
