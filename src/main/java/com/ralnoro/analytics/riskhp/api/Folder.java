/*
 * Holds one folder of a tree for JSON output through FolderWriter. Each setter stores the
 * reference it is given, and each getter returns it. Nesting happens through the sub-folder list,
 * which holds the same type.
 */
package com.ralnoro.analytics.riskhp.api;

import com.ralnoro.analytics.riskhp.mid.beans.FolderWriter;

import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The risk mid tier's folder of the cube tree: a directory of the workspace with its sub-folders and
 * the cubes (resources) in it.
 */
@JsonSerialize(using = FolderWriter.class)
public class Folder {

    /**
     * Starts at 1 and stays there unless setVersion changes it.
     */
    private int version = 1;
    private String name;
    private String label;
    private String resourceMediaType;
    /**
     * Typed as Object so that entries of any kind can be held; null until set.
     */
    private List<Object> resources;
    /**
     * Null until set; each entry can hold further folders of its own.
     */
    private List<Folder> folders;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getResourceMediaType() {
        return resourceMediaType;
    }

    public void setResourceMediaType(String resourceMediaType) {
        this.resourceMediaType = resourceMediaType;
    }

    public List<Object> getResources() {
        return resources;
    }

    public void setResources(List<Object> resources) {
        this.resources = resources;
    }

    public List<Folder> getFolders() {
        return folders;
    }

    public void setFolders(List<Folder> folders) {
        this.folders = folders;
    }
}
