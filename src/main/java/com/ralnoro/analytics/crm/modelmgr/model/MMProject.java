/*
 * Holds one project of the model manager as plain fields that callers or a serializer fill through
 * the setters and read back through the getters. Nothing is checked, parsed or derived, and every
 * field stays null until its setter runs.
 */
package com.ralnoro.analytics.crm.modelmgr.model;

import java.util.List;

/**
 * A project of the model manager as its REST service sends it: its version, when it was made and
 * changed, its input and output variables and its links.
 */
public class MMProject implements java.io.Serializable {

    /**
     * Fixed at 1, so Java serialization keeps reading streams written by earlier builds as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String _id;

    private String _name;

    private String _version;

    /**
     * Kept as the text received. No date parsing happens here, so comparing two timestamps
     * compares strings.
     */
    private String _creationTimeStamp;

    private String _modifiedTimeStamp;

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

    public String getVersion() {
        return _version;
    }

    public void setVersion(String version) {
        _version = version;
    }

    public String getCreationTimeStamp() {
        return _creationTimeStamp;
    }

    public void setCreationTimeStamp(String creationTimeStamp) {
        _creationTimeStamp = creationTimeStamp;
    }

    public String getModifiedTimeStamp() {
        return _modifiedTimeStamp;
    }

    public void setModifiedTimeStamp(String modifiedTimeStamp) {
        _modifiedTimeStamp = modifiedTimeStamp;
    }

    public List<MMVariable> getInputs() {
        return _inputs;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in this
     * project.
     */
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
}
