/*
 * Holds the three arguments of a putActivityMethod request: the repository and activity names as
 * strings and the method definition as an ActivityMethodDefinitionType. Each is a plain field that
 * stays null until its setter runs.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A request of the design server web service (the body that its client sends for
 * `putActivityMethod`): repositoryName, activityName, activityMethodDefinition.
 */
public class PutActivityMethod implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String repositoryName;
    protected java.lang.String activityName;
    /**
     * Stored by reference, so the getter returns the same object that the setter received.
     */
    protected ActivityMethodDefinitionType activityMethodDefinition;

    public java.lang.String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(java.lang.String value) {
        this.repositoryName = value;
    }

    public java.lang.String getActivityName() {
        return activityName;
    }

    public void setActivityName(java.lang.String value) {
        this.activityName = value;
    }

    public ActivityMethodDefinitionType getActivityMethodDefinition() {
        return activityMethodDefinition;
    }

    public void setActivityMethodDefinition(ActivityMethodDefinitionType value) {
        this.activityMethodDefinition = value;
    }
}
