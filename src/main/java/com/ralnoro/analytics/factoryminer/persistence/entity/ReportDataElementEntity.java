/*
 * Maps one row of sas_wfm_report_data_element: a key and value string pair attached many-to-one to
 * a ReportDataRowEntity, so one row can own many elements. It extends AbstractAuditEntity with a
 * Logger for this class.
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
 * Persistent form of a ReportDataElement; its properties are the ones its query type
 * {@link QReportDataElementEntity} names.
 */
@Entity
@Table(name = "sas_wfm_report_data_element")
public class ReportDataElementEntity extends AbstractAuditEntity {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "report_data_element_id", nullable = false, length = 32)
    private String id;

    @Column(name = "key")
    private String key;

    /**
     * No cascade: the row entity must be persistent before this element is flushed. JPA reads this
     * field, so queries call the property parentReportDataRow, even though the accessors say
     * ReportDataRowEntity.
     */
    @ManyToOne
    @JoinColumn(name = "parent_report_data_row_id")
    private ReportDataRowEntity parentReportDataRow;

    /**
     * Stored as text whatever it represents; no parsing or conversion happens in this class.
     */
    @Column(name = "value")
    private String value;

    public ReportDataElementEntity() {
        super(Logger.getLogger(ReportDataElementEntity.class));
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

    public ReportDataRowEntity getReportDataRowEntity() {
        return parentReportDataRow;
    }

    public void setReportDataRowEntity(ReportDataRowEntity parentReportDataRow) {
        this.parentReportDataRow = parentReportDataRow;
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
        // "ReportDataElementEntity".
        return ReportDataElementEntity.class.getSimpleName();
    }
}
