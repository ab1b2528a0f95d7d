/*
 * Holds one rule set as mutable bean state with no logic. RuleFlow and DecisionRuleFlow keep these
 * in their ruleSets lists.
 */
package com.ralnoro.analytics.crm.brm.model.rules;

/**
 * A rule set of a business rules flow, with who changed it last and when.
 */
public class RuleSet implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive long that reads 0 until set, so a zero id and a missing one look the same.
     */
    private long id;
    private String name;
    private String modifiedUser;
    /**
     * Kept as text; the class neither parses nor checks its format.
     */
    private String modifiedTimeStamp;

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
}
