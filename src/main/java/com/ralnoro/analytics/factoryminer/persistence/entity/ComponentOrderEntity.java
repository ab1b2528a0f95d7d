/*
 * Stores one order number for each combination of component, group and property name, with that
 * triple as its composite key. It extends no base entity, so it has no audit columns and no
 * logger.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Persistent form of a ComponentOrder; its properties are the ones its query type
 * {@link QComponentOrderEntity} names.
 */
@Entity
@Table(name = "sas_wfm_component_order")
public class ComponentOrderEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Has no generator; the caller must set a filled-in ComponentOrderingId before persisting.
     */
    @EmbeddedId
    private ComponentOrderingId id;

    @Column(name = "order_number")
    private Integer orderNumber;

    public ComponentOrderEntity() {
    }

    public ComponentOrderingId getId() {
        return id;
    }

    public void setId(ComponentOrderingId id) {
        this.id = id;
    }

    public Integer getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

}
