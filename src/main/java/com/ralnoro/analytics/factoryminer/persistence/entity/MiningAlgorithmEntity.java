/*
 * Maps one mining algorithm row with an internal name, an i18n tag and a generated id. Unlike the
 * enumeration tables, it extends AbstractEntity directly and declares these two name columns
 * itself, with no audit columns.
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
 * Persistent form of a MiningAlgorithm; its properties are the ones its query type
 * {@link QMiningAlgorithmEntity} names.
 */
@Entity
@Table(name = "sas_wfm_mining_algorithm")
public class MiningAlgorithmEntity extends AbstractEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "i18n_tag")
    private String i18nTag;

    /**
     * Filled on persist with Hibernate's 32-character hex uuid.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "mining_algorithm_id", nullable = false, length = 32)
    private String id;

    /**
     * Neither name column is unique or non-null in this mapping, so nothing here prevents
     * duplicate algorithms.
     */
    @Column(name = "internal_name")
    private String internalName;

    public MiningAlgorithmEntity() {
        super(Logger.getLogger(MiningAlgorithmEntity.class));
    }

    public String getI18nTag() {
        return i18nTag;
    }

    public void setI18nTag(String i18nTag) {
        this.i18nTag = i18nTag;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    @Override
    protected String getClassName() {
        return MiningAlgorithmEntity.class.getSimpleName();
    }
}
