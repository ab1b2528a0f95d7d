/*
 * Maps one row of sas_wfm_registration: a key, a description, an integer registration version,
 * completed and scheduled integers, and a many-to-one link to a RegistrationStatusEntity. It
 * extends AbstractAuditEntity and passes that constructor a log4j Logger for this class.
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
 * Persistent form of a Registration; its properties are the ones its query type
 * {@link QRegistrationEntity} names.
 */
@Entity
@Table(name = "sas_wfm_registration")
public class RegistrationEntity extends AbstractAuditEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Integer wrappers, so completed and scheduled may be null; no range or relation between them
     * is checked.
     */
    @Column(name = "completed")
    private Integer completed;

    @Column(name = "description")
    private String description;

    /**
     * Hibernate's "uuid" generator fills this with a 32-character hex string on save. Unless setId
     * is called, the key is null before then.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "registration_id", nullable = false, length = 32)
    private String id;

    @Column(name = "key")
    private String key;

    /**
     * No cascade is set, so the status entity must already be persistent at flush; a null leaves
     * registration_status_id NULL.
     */
    @ManyToOne
    @JoinColumn(name = "registration_status_id")
    private RegistrationStatusEntity registrationStatus;

    /**
     * A column separate from the inherited version property; nothing in this class sets or
     * increments it.
     */
    @Column(name = "registration_version")
    private Integer registrationVersion;

    @Column(name = "scheduled")
    private Integer scheduled;

    public RegistrationEntity() {
        super(Logger.getLogger(RegistrationEntity.class));
    }

    public Integer getCompleted() {
        return completed;
    }

    public void setCompleted(Integer completed) {
        this.completed = completed;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public RegistrationStatusEntity getRegistrationStatus() {
        return registrationStatus;
    }

    public void setRegistrationStatus(RegistrationStatusEntity registrationStatus) {
        this.registrationStatus = registrationStatus;
    }

    public Integer getRegistrationVersion() {
        return registrationVersion;
    }

    public void setRegistrationVersion(Integer registrationVersion) {
        this.registrationVersion = registrationVersion;
    }

    public Integer getScheduled() {
        return scheduled;
    }

    public void setScheduled(Integer scheduled) {
        this.scheduled = scheduled;
    }

    @Override
    protected String getClassName() {
        // Uses the class literal, so a subclass or runtime proxy still reports
        // "RegistrationEntity".
        return RegistrationEntity.class.getSimpleName();
    }
}
