/*
 * Maps the name, label and type of one datasource variable, with audit columns. It holds both
 * foreign keys, so it is the owning side of its links to the parent DatasourceEntity and to a
 * VariableTypeEntity row.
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
 * Persistent form of a DatasourceVariableMetadata; its properties are the ones its query type
 * {@link QDatasourceVariableMetadataEntity} names.
 */
@Entity
@Table(name = "sas_wfm_datasource_variable_metadata")
public class DatasourceVariableMetadataEntity extends AbstractAuditEntity {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "datasource_variable_metadata_id", nullable = false, length = 32)
    private String id;

    @Column(name = "label")
    private String label;

    @Column(name = "name")
    private String name;

    /**
     * This field writes parent_datasource_id and is the one the parent's mappedBy names; its
     * accessors are getParent and setParent.
     */
    @ManyToOne
    @JoinColumn(name = "parent_datasource_id")
    private DatasourceEntity parentDatasource;

    /**
     * Points at a shared type row; with no cascade set, the type must already be persisted or
     * managed when this row is flushed.
     */
    @ManyToOne
    @JoinColumn(name = "type_id")
    private VariableTypeEntity type;

    public DatasourceVariableMetadataEntity() {
        super(Logger.getLogger(DatasourceVariableMetadataEntity.class));
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DatasourceEntity getParent() {
        return parentDatasource;
    }

    /**
     * Sets only this side; the parent's variables list is left unchanged, so add the variable
     * there as well for the in-memory graph to match the database.
     */
    public void setParent(DatasourceEntity parentDatasource) {
        this.parentDatasource = parentDatasource;
    }

    public VariableTypeEntity getType() {
        return type;
    }

    public void setType(VariableTypeEntity type) {
        this.type = type;
    }

    @Override
    protected String getClassName() {
        return DatasourceVariableMetadataEntity.class.getSimpleName();
    }
}
