/*
 * Holds the list-level view of a flow as mutable bean state with no logic. Each getter returns the
 * stored reference, so unset fields read null and a returned links list is shared with this
 * object.
 */
package com.ralnoro.analytics.crm.brm.model;

/**
 * A decision or business rules flow as lists show it: ID, name, description, and who changed it
 * and when.
 */
public class DecisionRuleFlowConcise implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String _id;

    private String _name;

    private String _description;

    private String _modifiedUser;

    private String _modifiedTimeStamp;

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

    public String getModifiedUser() {
        return _modifiedUser;
    }

    public void setModifiedUser(String modifiedUser) {
        _modifiedUser = modifiedUser;
    }

    public String getModifiedTimeStamp() {
        return _modifiedTimeStamp;
    }

    public void setModifiedTimeStamp(String modifiedTimeStamp) {
        _modifiedTimeStamp = modifiedTimeStamp;
    }

    /**
     * Declared after the accessors, yet stored and serialized like the other fields. As a raw list
     * it takes elements of any type, and each element must be serializable for the object to
     * serialize.
     */
    private java.util.List _links;

    public java.util.List getLinks() {
        return _links;
    }

    public void setLinks(java.util.List links) {
        _links = links;
    }
}
