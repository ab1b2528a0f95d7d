/*
 * Gathers a project group's name, version, lifecycle template, properties, SPK content, variable
 * lists and member projects for transfer; all of these fields are public and start null.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ProjectGroupDTO extends MetadataDTO implements Serializable {

    private static final long serialVersionUID = 123L;

    public String name;

    public String description;

    public String controlData;

    public String versionName;

    public String modelFunction;

    public String spkClientPath;

    public String lifecycleTemplateName;

    public String lifecycleTemplateId;

    public Map<String, String> projectProperties;

    /**
     * Maps a name to raw byte content; the arrays are held by reference.
     */
    public Map<String, byte[]> spkMap;

    public List<Map<String, String>> inputVarList;

    public List<Map<String, String>> outputVarList;

    public List<ProjectDTO> projects;

    public Variable[] inputVars;

    public Variable[] outputVars;

    public ProjectGroupDTO() {
        super();
    }
}
