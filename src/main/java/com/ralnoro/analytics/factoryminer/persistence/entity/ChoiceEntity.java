/*
 * Maps one choice row that belongs to a constraint through a many-to-one link, with a name, a
 * display name and an order number. It extends AbstractEntity directly, so it carries none of the
 * audit columns.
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
 * Persistent form of a Choice; its properties are the ones its query type
 * {@link QChoiceEntity} names.
 */
@Entity
@Table(name = "sas_wfm_choice")
public class ChoiceEntity extends AbstractEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "display_name")
    private String displayName;

    /**
     * Leave null on a new choice; Hibernate fills it with a 32-character hex string on persist.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "choice_id", nullable = false, length = 32)
    private String id;

    @Column(name = "name")
    private String name;

    /**
     * Nullable, and nothing in this entity sorts by it, so the order of choices depends on whoever
     * reads and compares these numbers.
     */
    @Column(name = "order_number")
    private Integer orderNumber;

    /**
     * Owning side of the link: this field writes parent_constraint_id. No cascade is set, so the
     * constraint must already be persisted or managed when the choice is flushed.
     */
    @ManyToOne
    @JoinColumn(name = "parent_constraint_id")
    private ConstraintEntity parentConstraint;

    public ChoiceEntity() {
        super(Logger.getLogger(ChoiceEntity.class));
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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

    public Integer getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

    public ConstraintEntity getParentConstraint() {
        return parentConstraint;
    }

    public void setParentConstraint(ConstraintEntity parentConstraint) {
        this.parentConstraint = parentConstraint;
    }

    @Override
    protected String getClassName() {
        return ChoiceEntity.class.getSimpleName();
    }
}
