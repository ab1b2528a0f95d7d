/*
 * Maps one environment row with a name, a generated id and audit columns, and owns the list of
 * VariableMetadataEntity rows linked to it. Saves, merges and deletes of the environment carry
 * through to those rows.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import org.apache.log4j.Logger;
import org.hibernate.annotations.GenericGenerator;

/**
 * Persistent form of a Environment; its properties are the ones its query type
 * {@link QEnvironmentEntity} names.
 */
@Entity
@Table(name = "sas_wfm_environment")
public class EnvironmentEntity extends AbstractAuditEntity {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "environment_id", nullable = false, length = 32)
    private String id;

    @Column(name = "name")
    private String name;

    /**
     * The children hold the foreign key through their parentEnvironment field, so each variable
     * added here must have that field set; one removed from this list is deleted on flush because
     * orphanRemoval is on.
     */
    @OneToMany(mappedBy = "parentEnvironment", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<VariableMetadataEntity> variables = new ArrayList<VariableMetadataEntity>();

    public EnvironmentEntity() {
        super(Logger.getLogger(EnvironmentEntity.class));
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

    /**
     * Returns the live list rather than a copy, so changes made through it are what gets cascaded.
     */
    public List<VariableMetadataEntity> getVariables() {
        return variables;
    }

    public void setVariables(List<VariableMetadataEntity> variables) {
        this.variables = variables;
    }

    @Override
    protected String getClassName() {
        return EnvironmentEntity.class.getSimpleName();
    }
}
