package com.ralnoro.analytics.app.mds.template.editor.models.api;

import java.io.File;

import org.jdom.Element;

/**
 * The TemplateBases are
 *
 * ModelTemplate        - ModelTemplate
 * ModelTemplateItem    - ModelTask, DeployOption
 *
 * LifecycleTemplate    - ModelLifecycleTemplate
 * LifecycleTemplateItem- Milestone, Lifecycle, Task, PredecessorInfo, Participant
 */

public interface ITemplate
{
    /**
     * Interface fields are implicitly public static final and shared by every implementation.
     */
    static final String XML_NAME = "name";
    static final String XML_DESC = "description";


    /** 
     * Each template implements this method, so will have a fixed type
     */
    public String getTemplateType();

    public String getName();
    public void setName( String name );

    public String getDescription();
    public void setDescription( String s );

    public void save();
    public void saveAs( File file, boolean useOldFile );

    public Element createElement();

    public File getFile();
    public void setFile( File value );

    /**
     * Redeclared public because Object.clone is protected, so callers can clone through this
     * interface.
     */
    public Object clone();

    /**
     * What is wrong with the names of the template and its items; empty when they are valid.
     */
    public String getNamevalidityInfo();
}
