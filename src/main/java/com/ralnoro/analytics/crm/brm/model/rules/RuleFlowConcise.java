/*
 * Holds the listed fields of a rules flow as mutable bean state with no logic. RuleFlow extends it
 * with the full detail, and the getters return the stored references.
 */
package com.ralnoro.analytics.crm.brm.model.rules;

import java.util.List;

/**
 * A business rules flow as the rules service lists it.
 */
public class RuleFlowConcise implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive long, so an unset id reads 0, unlike the String ids of the decision classes,
     * which read null.
     */
    private long id;
    private String name;
    private String description;
    private String modifiedUser;
    private String modifiedTimeStamp;
    /**
     * Any element type is accepted; each element must be serializable for the object to serialize.
     */
    private List<Object> links;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getModifiedUser() {
        return modifiedUser;
    }

    public void setModifiedUser(String modifiedUser) {
        this.modifiedUser = modifiedUser;
    }

    public String getModifiedTimeStamp() {
        return modifiedTimeStamp;
    }

    public void setModifiedTimeStamp(String modifiedTimeStamp) {
        this.modifiedTimeStamp = modifiedTimeStamp;
    }

    public List<Object> getLinks() {
        return links;
    }

    public void setLinks(List<Object> links) {
        this.links = links;
    }
}
