package com.ralnoro.modelmanager.persistence.log;

/**
 * The parameters of a history query: the project, version and model, and the database that a
 * model was published to.
 */
public class MMHistoryBean
{
    public String projectUuid;
    public String versionUuid;
    public String modelUuid;
    public String databaseServerName;
    public String databaseName;
    public String databaseType;
}
