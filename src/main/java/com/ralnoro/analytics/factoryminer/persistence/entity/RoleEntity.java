/*
 * Gives role values their own table, sas_wfm_role, and reuses EnumerationEntity for everything
 * except the key column role_id, which is declared here and returned through the overridden
 * accessors.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * Persistent form of a Role; its properties are the ones its query type
 * {@link QRoleEntity} names.
 */
@Entity
@Table(name = "sas_wfm_role")
public class RoleEntity extends EnumerationEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until persist, when Hibernate's uuid generator fills it with 32 hex characters.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "role_id", nullable = false, length = 32)
    private String id;

    public RoleEntity() {
        super();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected String getClassName() {
        return RoleEntity.class.getSimpleName();
    }
}
