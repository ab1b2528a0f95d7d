/*
 * Carries the few fields that a project listing holds for one project, as strings set and read
 * with no checking or conversion. Each field stays null until its setter runs.
 */
package com.ralnoro.analytics.crm.modelmgr.model;

/**
 * A project of the model manager as its list of projects sends it.
 */
public class MMProjectConcise implements java.io.Serializable {

    /**
     * Fixed, so serialized instances stay readable after recompiling as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String _id;

    private String _name;

    private String _description;

    private String _createdBy;

    private String _modifiedTimeStamp;

    /**
     * Kept as text, and no set of allowed states is enforced here.
     */
    private String _state;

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

    public String getState() {
        return _state;
    }

    public void setState(String state) {
        _state = state;
    }
}
