package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A request of the design server web service (the body that its client sends for
 * `dropActivity`): repositoryName, activityName.
 */
public class DropActivity implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String repositoryName;
    protected java.lang.String activityName;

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
}
