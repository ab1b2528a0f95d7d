/*
 * Maps one row of sas_wfm_project_variable_metadata: a name and label, per-variable numbers (min,
 * max, mean, percent missing, level count), and links to imputation, level, order, role,
 * transformation and variable-type entities. It also holds a one-to-one link to its ProjectEntity.
 * The constructor hands AbstractAuditEntity a log4j Logger for this class. Every value field is a
 * wrapper type, so a null means the column holds NULL, and nothing here derives one statistic from
 * another.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import org.apache.log4j.Logger;
import org.hibernate.annotations.GenericGenerator;

/**
 * Persistent form of a ProjectVariableMetadata; its properties are the ones its query type
 * {@link QProjectVariableMetadataEntity} names.
 */
@Entity
@Table(name = "sas_wfm_project_variable_metadata")
public class ProjectVariableMetadataEntity extends AbstractAuditEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's "uuid" generator fills this with a 32-character hex string on save, which
     * matches the column length.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "project_variable_metadata_id", nullable = false, length = 32)
    private String id;

    /**
     * None of the many-to-one links cascade, so each referenced entity must already be persistent
     * before this row is flushed; a null leaves its join column NULL.
     */
    @ManyToOne
    @JoinColumn(name = "imputation_id")
    private ImputationEntity imputation;

    @Column(name = "label")
    private String label;

    @ManyToOne
    @JoinColumn(name = "level_id")
    private LevelEntity level;

    /**
     * Nothing here checks that min is at most mean and mean at most max, or bounds pctMissing;
     * values are stored as given.
     */
    @Column(name = "max")
    private Double max;

    @Column(name = "mean")
    private Double mean;

    @Column(name = "min")
    private Double min;

    @Column(name = "name")
    private String name;

    /**
     * Stored as given; nothing in this class counts levels or ties this number to the level link.
     */
    @Column(name = "num_levels")
    private Integer numLevels;

    @ManyToOne
    @JoinColumn(name = "order_id")
    private OrderEntity order;

    /**
     * Mapped one-to-one, unlike the many-to-one links beside it, so the mapping treats a project
     * as having a single row of this kind. JPA reads this field, so queries call the property
     * parentProject, though the accessors say parent.
     */
    @OneToOne
    @JoinColumn(name = "parent_project_id")
    private ProjectEntity parentProject;

    @Column(name = "pct_missing")
    private Double pctMissing;

    @ManyToOne
    @JoinColumn(name = "role_id")
    private RoleEntity role;

    @ManyToOne
    @JoinColumn(name = "transformation_id")
    private TransformationMethodEntity transformation;

    @ManyToOne
    @JoinColumn(name = "type_id")
    private VariableTypeEntity type;

    public ProjectVariableMetadataEntity() {
        super(Logger.getLogger(ProjectVariableMetadataEntity.class));
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public ImputationEntity getImputation() {
        return imputation;
    }

    public void setImputation(ImputationEntity imputation) {
        this.imputation = imputation;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public LevelEntity getLevel() {
        return level;
    }

    public void setLevel(LevelEntity level) {
        this.level = level;
    }

    public Double getMax() {
        return max;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public Double getMean() {
        return mean;
    }

    public void setMean(Double mean) {
        this.mean = mean;
    }

    public Double getMin() {
        return min;
    }

    public void setMin(Double min) {
        this.min = min;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNumLevels() {
        return numLevels;
    }

    public void setNumLevels(Integer numLevels) {
        this.numLevels = numLevels;
    }

    public OrderEntity getOrder() {
        return order;
    }

    public void setOrder(OrderEntity order) {
        this.order = order;
    }

    public ProjectEntity getParent() {
        return parentProject;
    }

    public void setParent(ProjectEntity parentProject) {
        this.parentProject = parentProject;
    }

    public Double getPctMissing() {
        return pctMissing;
    }

    public void setPctMissing(Double pctMissing) {
        this.pctMissing = pctMissing;
    }

    public RoleEntity getRole() {
        return role;
    }

    public void setRole(RoleEntity role) {
        this.role = role;
    }

    public TransformationMethodEntity getTransformation() {
        return transformation;
    }

    public void setTransformation(TransformationMethodEntity transformation) {
        this.transformation = transformation;
    }

    public VariableTypeEntity getType() {
        return type;
    }

    public void setType(VariableTypeEntity type) {
        this.type = type;
    }

    @Override
    protected String getClassName() {
        // Uses the class literal, so a subclass or runtime proxy still reports
        // "ProjectVariableMetadataEntity".
        return ProjectVariableMetadataEntity.class.getSimpleName();
    }
}
