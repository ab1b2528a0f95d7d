/*
 * Describes one variable in table sas_wfm_variable_metadata: a free-text name and label plus seven
 * many-to-one links, to an imputation, level, order, parent environment, role, transformation
 * method and variable type. Each link is stored as a foreign-key column on this row. RoleEntity
 * and VariableTypeEntity are enumeration entities, so many variables can point at one of their
 * rows. It extends AbstractAuditEntity and passes it a Logger for this class.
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
 * Persistent form of a VariableMetadata; its properties are the ones its query type
 * {@link QVariableMetadataEntity} names.
 */
@Entity
@Table(name = "sas_wfm_variable_metadata")
public class VariableMetadataEntity extends AbstractAuditEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Null until first persist, when Hibernate's uuid generator supplies 32 hex characters.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "variable_metadata_id", nullable = false, length = 32)
    private String id;

    @ManyToOne
    @JoinColumn(name = "imputation_id")
    private ImputationEntity imputation;

    /**
     * No length is given for label or name, so a generated schema uses JPA's default of 255
     * characters.
     */
    @Column(name = "label")
    private String label;

    @ManyToOne
    @JoinColumn(name = "level_id")
    private LevelEntity level;

    @Column(name = "name")
    private String name;

    @ManyToOne
    @JoinColumn(name = "order_id")
    private OrderEntity order;

    /**
     * The mapping annotations sit on fields, so JPA queries must call this parentEnvironment,
     * while the bean accessors expose it as parent.
     */
    @ManyToOne
    @JoinColumn(name = "parent_environment_id")
    private EnvironmentEntity parentEnvironment;

    @ManyToOne
    @JoinColumn(name = "role_id")
    private RoleEntity role;

    @ManyToOne
    @JoinColumn(name = "transformation_id")
    private TransformationMethodEntity transformation;

    @ManyToOne
    @JoinColumn(name = "type_id")
    private VariableTypeEntity type;

    public VariableMetadataEntity() {
        super(Logger.getLogger(VariableMetadataEntity.class));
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OrderEntity getOrder() {
        return order;
    }

    public void setOrder(OrderEntity order) {
        this.order = order;
    }

    public EnvironmentEntity getParent() {
        return parentEnvironment;
    }

    public void setParent(EnvironmentEntity parentEnvironment) {
        this.parentEnvironment = parentEnvironment;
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
        return VariableMetadataEntity.class.getSimpleName();
    }
}
