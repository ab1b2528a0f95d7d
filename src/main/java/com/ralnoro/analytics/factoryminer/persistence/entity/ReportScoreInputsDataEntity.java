/*
 * Maps one row of sas_wfm_report_score_inputs_data: an input's name, role text, integer rank and
 * relative importance, linked many-to-one to a ModelEntity. It extends AbstractAuditEntity with a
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
 * Persistent form of a ReportScoreInputsData; its properties are the ones its query type
 * {@link QReportScoreInputsDataEntity} names.
 */
@Entity
@Table(name = "sas_wfm_report_score_inputs_data")
public class ReportScoreInputsDataEntity extends AbstractAuditEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's "uuid" generator fills this with a 32-character hex string on save, which
     * matches the column length.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "report_score_inputs_data_id", nullable = false, length = 32)
    private String id;

    @Column(name = "name")
    private String name;

    /**
     * No cascade, so the ModelEntity must be persistent at flush. JPA maps this field, so queries
     * use parentModel rather than the accessor name model.
     */
    @ManyToOne
    @JoinColumn(name = "parent_model_id")
    private ModelEntity parentModel;

    /**
     * rank and relativeImportance are stored as given; nothing here orders rows by rank or checks
     * that ranks are unique or agree with the importance values.
     */
    @Column(name = "rank")
    private Integer rank;

    @Column(name = "relative_importance")
    private Double relativeImportance;

    /**
     * Free text here, unlike the RoleEntity link in ProjectVariableMetadataEntity.
     */
    @Column(name = "role")
    private String role;

    public ReportScoreInputsDataEntity() {
        super(Logger.getLogger(ReportScoreInputsDataEntity.class));
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ModelEntity getModel() {
        return parentModel;
    }

    public void setModel(ModelEntity parentModel) {
        this.parentModel = parentModel;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Double getRelativeImportance() {
        return relativeImportance;
    }

    public void setRelativeImportance(Double relativeImportance) {
        this.relativeImportance = relativeImportance;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    protected String getClassName() {
        // Uses the class literal, so a subclass or runtime proxy still reports
        // "ReportScoreInputsDataEntity".
        return ReportScoreInputsDataEntity.class.getSimpleName();
    }
}
