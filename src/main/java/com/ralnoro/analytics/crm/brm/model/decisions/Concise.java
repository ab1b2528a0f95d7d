/*
 * Holds the listed form of a decision as mutable bean state with no logic. Decision extends it, so
 * a full decision carries these same fields and accessors.
 */
package com.ralnoro.analytics.crm.brm.model.decisions;

/**
 * A decision as the decision service lists it.
 */
public class Concise implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    /**
     * Named modifiedBy here, where the flow classes use modifiedUser.
     */
    private String modifiedBy;
    private String modifiedTimeStamp;
    /**
     * An array, not a list: the getter returns the stored array itself, so writing into it changes
     * this object, and its length is fixed once set.
     */
    private Object[] links;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedTimeStamp() {
        return modifiedTimeStamp;
    }

    public void setModifiedTimeStamp(String modifiedTimeStamp) {
        this.modifiedTimeStamp = modifiedTimeStamp;
    }

    public Object[] getLinks() {
        return links;
    }

    public void setLinks(Object[] links) {
        this.links = links;
    }
}
