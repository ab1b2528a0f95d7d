/*
 * Maps one row of sas_wfm_retrain_fit_statistic_data: a stat code for one target, three nullable
 * numbers in the test, train and validate columns, and a many-to-one link to a RetrainDataEntity.
 * It mirrors ReportFitStatisticDataEntity but has no label column, and its accessor names match
 * the field parentRetrain. It extends AbstractAuditEntity with a Logger for this class.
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
 * Persistent form of a RetrainFitStatisticData; its properties are the ones its query type
 * {@link QRetrainFitStatisticDataEntity} names.
 */
@Entity
@Table(name = "sas_wfm_retrain_fit_statistic_data")
public class RetrainFitStatisticDataEntity extends AbstractAuditEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's "uuid" generator fills this with a 32-character hex string on save, which
     * matches the column length.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "retrain_fit_statistic_data_id", nullable = false, length = 32)
    private String id;

    /**
     * No cascade, so the RetrainDataEntity must be persistent before this row is flushed; a null
     * leaves parent_retrain_id NULL.
     */
    @ManyToOne
    @JoinColumn(name = "parent_retrain_id")
    private RetrainDataEntity parentRetrain;

    @Column(name = "stat")
    private String stat;

    @Column(name = "target")
    private String target;

    /**
     * Double wrappers, so test, train and validate may each be null on their own; none is derived
     * from the others.
     */
    @Column(name = "test")
    private Double test;

    @Column(name = "train")
    private Double train;

    @Column(name = "validate")
    private Double validate;

    public RetrainFitStatisticDataEntity() {
        super(Logger.getLogger(RetrainFitStatisticDataEntity.class));
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public RetrainDataEntity getParentRetrain() {
        return parentRetrain;
    }

    public void setParentRetrain(RetrainDataEntity parentRetrain) {
        this.parentRetrain = parentRetrain;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Double getTest() {
        return test;
    }

    public void setTest(Double test) {
        this.test = test;
    }

    public Double getTrain() {
        return train;
    }

    public void setTrain(Double train) {
        this.train = train;
    }

    public Double getValidate() {
        return validate;
    }

    public void setValidate(Double validate) {
        this.validate = validate;
    }

    @Override
    protected String getClassName() {
        // Uses the class literal, so a subclass or runtime proxy still reports
        // "RetrainFitStatisticDataEntity".
        return RetrainFitStatisticDataEntity.class.getSimpleName();
    }
}
