/*
 * Maps a row of sas_wfm_registration_status, the table that RegistrationEntity's
 * registration_status_id points to. Its only field of its own is the uuid-generated key; the rest
 * is inherited from EnumerationEntity, and its constructor passes no logger.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * Persistent form of a RegistrationStatus; its properties are the ones its query type
 * {@link QRegistrationStatusEntity} names.
 */
@Entity
@Table(name = "sas_wfm_registration_status")
public class RegistrationStatusEntity extends EnumerationEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's "uuid" generator fills this with a 32-character hex string on save.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "registration_status_id", nullable = false, length = 32)
    private String id;

    public RegistrationStatusEntity() {
        super();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected String getClassName() {
        return RegistrationStatusEntity.class.getSimpleName();
    }
}
