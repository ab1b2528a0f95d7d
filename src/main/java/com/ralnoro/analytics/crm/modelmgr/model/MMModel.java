/*
 * Holds one model's description as plain mutable properties with no checks: every field starts
 * null and changes only through its setter, so a partly filled object is normal. The lists of
 * inputs, outputs and links are stored and returned by reference, so changes made through a
 * returned list show up in the model.
 */
package com.ralnoro.analytics.crm.modelmgr.model;

import java.util.List;

/**
 * A model of the model manager as its REST service sends it: its project and version, who made it
 * and when it changed, its score code type, its input and output variables and its links.
 */
public class MMModel implements java.io.Serializable {

    /**
     * Fixed at 1, so the serialization stream check does not rest on a hash computed from the
     * class and adding fields alone does not reject older serialized copies.
     */
    private static final long serialVersionUID = 1L;

    private String _id;

    private String _name;

    private String _description;

    private String _createdBy;

    /**
     * Kept as the text received; nothing here parses or checks its format.
     */
    private String _modifiedTimeStamp;

    private String _projectName;

    private String _projectVersion;

    private String _scoreCodeType;

    /**
     * Null until setInputs is called, so callers must check before iterating; the same holds for
     * outputs and links.
     */
    private List<MMVariable> _inputs;

    private List<MMVariable> _outputs;

    private List<MMLink> _links;

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        _id = id;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public String getCreatedBy() {
        return _createdBy;
    }

    public void setCreatedBy(String createdBy) {
        _createdBy = createdBy;
    }

    public String getModifiedTimeStamp() {
        return _modifiedTimeStamp;
    }

    public void setModifiedTimeStamp(String modifiedTimeStamp) {
        _modifiedTimeStamp = modifiedTimeStamp;
    }

    public String getProjectName() {
        return _projectName;
    }

    public void setProjectName(String projectName) {
        _projectName = projectName;
    }

    public String getProjectVersion() {
        return _projectVersion;
    }

    public void setProjectVersion(String projectVersion) {
        _projectVersion = projectVersion;
    }

    public String getScoreCodeType() {
        return _scoreCodeType;
    }

    public void setScoreCodeType(String scoreCodeType) {
        _scoreCodeType = scoreCodeType;
    }

    public List<MMVariable> getInputs() {
        return _inputs;
    }

    public void setInputs(List<MMVariable> inputs) {
        _inputs = inputs;
    }

    public List<MMVariable> getOutputs() {
        return _outputs;
    }

    public void setOutputs(List<MMVariable> outputs) {
        _outputs = outputs;
    }

    public List<MMLink> getLinks() {
        return _links;
    }

    public void setLinks(List<MMLink> links) {
        _links = links;
    }

    /**
     * Like the modified timestamp, kept as unparsed text and null until set.
     */
    private String _creationTimeStamp;
    /**
     * Set apart from the project name and version; nothing here keeps the three consistent.
     */
    private String _projectId;

    public String getCreationTimeStamp() {
        return _creationTimeStamp;
    }

    public void setCreationTimeStamp(String creationTimeStamp) {
        _creationTimeStamp = creationTimeStamp;
    }

    public String getProjectId() {
        return _projectId;
    }

    public void setProjectId(String projectId) {
        _projectId = projectId;
    }
}
