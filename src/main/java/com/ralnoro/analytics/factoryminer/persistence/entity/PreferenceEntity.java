/*
 * Stores one preference value per row, tied to a project and a user id, with audit columns. The
 * project link is required, and the key and value are free text limited only by their column
 * lengths.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.hibernate.annotations.GenericGenerator;

/**
 * A user's key/value preference on a project.
 */
@Entity
@Table(name = "sas_wfm_preference")
public class PreferenceEntity extends AbstractAuditEntity {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "sas_wfm_preference_id", nullable = false, length = 32)
    private String id;

    /**
     * Owning, non-null link, so a preference saved without a parent project is refused. No cascade
     * is set, so the project must already be persisted.
     */
    @ManyToOne
    @JoinColumn(name = "sas_wfm_project_id", nullable = false)
    private ProjectEntity parentProject;

    /**
     * Limited to 100 characters, like the audit user-name columns.
     */
    @Column(name = "user_id", length = 100)
    private String userId;

    /**
     * This mapping has no unique constraint over project, user and key, so nothing here prevents
     * duplicate keys.
     */
    @Column(name = "preference_key", length = 100)
    private String key;

    /**
     * Holds up to 4000 characters; a longer value does not fit the column.
     */
    @Column(name = "preference_value", length = 4000)
    private String value;

    public PreferenceEntity() {
        super(Logger.getLogger(PreferenceEntity.class));
    }

    @Override
    public String getId() { return id; }

    @Override
    public void setId(String id) { this.id = id; }

    public ProjectEntity getParentProject() { return parentProject; }

    public void setParentProject(ProjectEntity parentProject) { this.parentProject = parentProject; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    @Override
    protected String getClassName() { return PreferenceEntity.class.getSimpleName(); }
}
