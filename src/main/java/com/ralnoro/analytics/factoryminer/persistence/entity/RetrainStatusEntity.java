/*
 * Maps table sas_wfm_retrain_status to an EnumerationEntity subclass. Its only own state is a
 * generated string key, which it exposes through the id accessors the superclass declares, and
 * getClassName returns this class's simple name.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * Persistent form of a RetrainStatus; its properties are the ones its query type
 * {@link QRetrainStatusEntity} names.
 */
@Entity
@Table(name = "sas_wfm_retrain_status")
public class RetrainStatusEntity extends EnumerationEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's uuid strategy assigns a 32-character hex string on first persist, which matches
     * the column length. Until then the id is null.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "retrain_status_id", nullable = false, length = 32)
    private String id;

    public RetrainStatusEntity() {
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
        return RetrainStatusEntity.class.getSimpleName();
    }
}
