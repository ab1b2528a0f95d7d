/*
 * Maps one row of sas_wfm_report_parameter_value: a single string value with a many-to-one link
 * back to the ReportParameterEntity whose values list holds it. This side owns the relationship,
 * so the parent_report_parameter_id written comes from setReportParameter, not from the parent's
 * list. It extends AbstractEntity with a Logger for this class.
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
 * Persistent form of a ReportParameterValue; its properties are the ones its query type
 * {@link QReportParameterValueEntity} names.
 */
@Entity
@Table(name = "sas_wfm_report_parameter_value")
public class ReportParameterValueEntity extends AbstractEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's "uuid" generator fills this with a 32-character hex string on save, which
     * matches the column length.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "report_parameter_value_id", nullable = false, length = 32)
    private String id;

    /**
     * Queries name this property parentReportParameter, and the parent's mappedBy refers to the
     * same name, so renaming the field means changing that mappedBy too.
     */
    @ManyToOne
    @JoinColumn(name = "parent_report_parameter_id")
    private ReportParameterEntity parentReportParameter;

    @Column(name = "value")
    private String value;

    public ReportParameterValueEntity() {
        super(Logger.getLogger(ReportParameterValueEntity.class));
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public ReportParameterEntity getReportParameter() {
        return parentReportParameter;
    }

    public void setReportParameter(ReportParameterEntity parentReportParameter) {
        this.parentReportParameter = parentReportParameter;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    protected String getClassName() {
        // Uses the class literal, so a subclass or runtime proxy still reports
        // "ReportParameterValueEntity".
        return ReportParameterValueEntity.class.getSimpleName();
    }
}
