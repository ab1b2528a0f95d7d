/*
 * Stores one named transform for a variable in table sas_wfm_variable_transform: the variable's
 * name, the transform's name and the transform's code, all plain strings, keyed by a generated id.
 * The variable is referred to by its name text rather than through a relation to another entity.
 * It extends AbstractAuditEntity and passes it a Logger for this class.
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
 * Persistent form of a VariableTransform; its properties are the ones its query type
 * {@link QVariableTransformEntity} names.
 */
@Entity
@Table(name = "sas_wfm_variable_transform")
public class VariableTransformEntity extends AbstractAuditEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's uuid strategy assigns a 32-character hex string on first persist, which fits the
     * column length of 32.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "variable_transform_id", nullable = false, length = 32)
    private String id;

    /**
     * None of these three columns sets a length, so under JPA's default of 255 characters,
     * transform code longer than that would not fit a generated schema.
     */
    @Column(name = "transform_code")
    private String transformCode;

    @Column(name = "transform_name")
    private String transformName;

    @Column(name = "variable_name")
    private String variableName;

    public VariableTransformEntity() {
        super(Logger.getLogger(VariableTransformEntity.class));
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getTransformCode() {
        return transformCode;
    }

    public void setTransformCode(String transformCode) {
        this.transformCode = transformCode;
    }

    public String getTransformName() {
        return transformName;
    }

    public void setTransformName(String transformName) {
        this.transformName = transformName;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    @Override
    protected String getClassName() {
        return VariableTransformEntity.class.getSimpleName();
    }
}
