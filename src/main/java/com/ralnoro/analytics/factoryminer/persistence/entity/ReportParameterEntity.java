/*
 * Maps one row of sas_wfm_report_parameter, holding display attributes (key, label, type, format,
 * length, order, report number) under a ModelEntity. It owns a list of ReportParameterValueEntity
 * rows, which are saved, merged and deleted together with their parameter through the cascade. The
 * link to the model is a plain many-to-one without cascade. isPreformatted derives a flag from the
 * format field alone. It extends AbstractEntity rather than the audit base, with a Logger for this
 * class.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import org.apache.log4j.Logger;
import org.hibernate.annotations.GenericGenerator;

/**
 * Persistent form of a ReportParameter; its properties are the ones its query type
 * {@link QReportParameterEntity} names.
 */
@Entity
@Table(name = "sas_wfm_report_parameter")
public class ReportParameterEntity extends AbstractEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "format")
    private String format;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "report_parameter_id", nullable = false, length = 32)
    private String id;

    @Column(name = "key")
    private String key;

    @Column(name = "label")
    private String label;

    @Column(name = "length")
    private Integer length;

    @Column(name = "order")
    private Integer order;

    @ManyToOne
    @JoinColumn(name = "parent_model_id")
    private ModelEntity parentModel;

    @Column(name = "report_number")
    private Integer reportNumber;

    @Column(name = "type")
    private String type;

    /**
     * This is the inverse end: the join column lives in
     * ReportParameterValueEntity.parentReportParameter. Each value added here therefore needs
     * setReportParameter(this), or its foreign key stays NULL. orphanRemoval deletes a value's row
     * once it is taken out of this list.
     */
    @OneToMany(mappedBy = "parentReportParameter", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ReportParameterValueEntity> values = new ArrayList<ReportParameterValueEntity>();

    public ReportParameterEntity() {
        super(Logger.getLogger(ReportParameterEntity.class));
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public ModelEntity getModel() {
        return parentModel;
    }

    public void setModel(ModelEntity parentModel) {
        this.parentModel = parentModel;
    }

    public Integer getReportNumber() {
        return reportNumber;
    }

    public void setReportNumber(Integer reportNumber) {
        this.reportNumber = reportNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the live list, so adding or removing through it changes what is cascaded and
     * orphan-removed.
     */
    public List<ReportParameterValueEntity> getValues() {
        return values;
    }

    /**
     * On a managed instance, change the contents of the list from getValues rather than swapping
     * in a new list. Hibernate rejects an orphan-removal collection that is no longer referenced
     * when it flushes.
     */
    public void setValues(List<ReportParameterValueEntity> values) {
        this.values = values;
    }

    /** A numeric column with a display format of its own is shown formatted. */
    public boolean isPreformatted() {
        // Only format is examined: null, "" and "   " all give false, and any other text gives
        // true, whatever type and length hold.
        return format != null && !format.trim().isEmpty();
    }

    @Override
    protected String getClassName() {
        return ReportParameterEntity.class.getSimpleName();
    }
}
