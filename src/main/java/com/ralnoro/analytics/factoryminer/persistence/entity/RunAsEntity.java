/*
 * Holds one run-as setting in table sas_wfm_run_as: a base project path, a group name and a run-as
 * name, keyed by a generated string id. On construction it passes AbstractAuditEntity a Logger
 * bound to this class. The id accessors and getClassName override the superclass's versions.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.hibernate.annotations.GenericGenerator;

/**
 * A run-as setting: the group whose identity runs the jobs of the projects under a base path.
 */
@Entity
@Table(name = "sas_wfm_run_as")
public class RunAsEntity extends AbstractAuditEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's uuid generator sets this to a 32-character hex string on first persist.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "sas_wfm_run_as_id", nullable = false, length = 32)
    private String id;

    /**
     * A path longer than 1000 characters exceeds this column's length, and the two names are
     * capped at 100.
     */
    @Column(name = "base_project_path", length = 1000)
    private String baseProjectPath;

    @Column(name = "group_nm", length = 100)
    private String groupName;

    @Column(name = "run_as_nm", length = 100)
    private String runAsName;

    public RunAsEntity() {
        super(Logger.getLogger(RunAsEntity.class));
    }

    @Override
    public String getId() { return id; }

    @Override
    public void setId(String id) { this.id = id; }

    public String getBaseProjectPath() { return baseProjectPath; }

    public void setBaseProjectPath(String baseProjectPath) { this.baseProjectPath = baseProjectPath; }

    public String getGroupName() { return groupName; }

    public void setGroupName(String groupName) { this.groupName = groupName; }

    public String getRunAsName() { return runAsName; }

    public void setRunAsName(String runAsName) { this.runAsName = runAsName; }

    @Override
    protected String getClassName() { return RunAsEntity.class.getSimpleName(); }
}
