/*
 * Persists one property of a global flow: each row links through a required many-to-one join to
 * its parent GlobalFlowEntity, and every property detail (name, position, order number, value,
 * value type) lives in an embedded BaseFlowPropertyEntity that the accessors delegate to. Equality
 * combines the superclass state, the embedded base and the parent's identity, while sorting uses
 * only the order number.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.ralnoro.analytics.factoryminer.persistence.common.ValueTypeEnum;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;

/**
 *
 * Represents a Java bean for the global flow property data object that will be
 * stored in the persistence backing store.
 *
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate=true, dynamicInsert=true)
@Table(name="sas_wfm_global_flow_property")
public class GlobalFlowPropertyEntity extends AbstractAuditEntity implements Comparable<GlobalFlowPropertyEntity> {

    /** The unique serial identifier for this {@code Serializable} class. */
    private static final long serialVersionUID = -1087896669257957069L;

    /** The value of this global flow property's primary key field */
    @Id
    @GeneratedValue(generator="uuid")
    @GenericGenerator(name="uuid", strategy="uuid")
    @Column(name="sas_wfm_global_flow_property_id", nullable=false, length=32)
    private String id;

    /** The parent global flow that we belong to. */
    @ManyToOne
    @JoinColumn(name="sas_wfm_global_flow_id", nullable=false)
    @ForeignKey(name="sas_wfm_global_flow_fk01")
    private GlobalFlowEntity parentGlobalFlow;

    /** The base class to hold the details of this flow property. */
    @Embedded
    private BaseFlowPropertyEntity base;

    /**
     * Creates a new instance of {@code GlobalFlowPropertyEntity}.
     */
    public GlobalFlowPropertyEntity() {
        super(Logger.getLogger(GlobalFlowPropertyEntity.class));
        // The base is created up front so the delegating getters and setters work on a new
        // instance; passing null to setBase makes them throw NullPointerException.
        this.base = new BaseFlowPropertyEntity();
        this.parentGlobalFlow = null;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // The parent is left out of the hash, so entities that equals accepts (same super state
        // and same base) always hash alike, and hashing never walks into the parent flow.
        result = prime * result + ((this.base == null) ? 0 : this.base.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof GlobalFlowPropertyEntity)) {
            return false;
        }
        final GlobalFlowPropertyEntity other = (GlobalFlowPropertyEntity) obj;
        if (this.base == null) {
            if (other.base != null) {
                return false;
            }
        } else if (!this.base.equals(other.base)) {
            return false;
        }
        // The parent is matched by id rather than by equals, because GlobalFlowEntity.equals
        // compares its properties list, which would call this method again and recurse. Two
        // parents with id "a" match even as different instances; when this parent has no id yet,
        // only the very same instance matches.
        if (this.parentGlobalFlow == null) {
            if (other.parentGlobalFlow != null) {
                return false;
            }
        } else if (other.parentGlobalFlow == null) {
            return false;
        } else if (this.parentGlobalFlow.getId() == null
                ? this.parentGlobalFlow != other.parentGlobalFlow
                : !this.parentGlobalFlow.getId().equals(other.parentGlobalFlow.getId())) {
            return false;
        }
        return true;
    }

    /**
     * Sorts ascending by order number, and a null on either side throws IllegalArgumentException.
     * Ties yield 0. With two entries of order 2, a.compareTo(b) and b.compareTo(a) both
     * return 0, and a.compareTo(a) returns 0 too. A TreeSet therefore treats two entries
     * with the same order number as duplicates.
     */
    @Override
    public int compareTo(GlobalFlowPropertyEntity o) {
        int result = 0;
        // Both order numbers come from the embedded bases, so every entry in a collection needs an
        // order number before it is sorted.
        Integer o1 = this.base.getOrderNumber();
        Integer o2 = o.base.getOrderNumber();
        if (o1 == null) {
            throw new IllegalArgumentException("The orderNumber (o1) is null, but it should never be.");
        } else if (o2 == null) {
            throw new IllegalArgumentException("The orderNumber (o2) is null, but it should never be.");
        } else if (o1 < o2) {
            result = -1;
        } else if (o1 > o2) {
            result = 1;
        } else {
            result = 0; // equal order numbers compare as equal
        }
        return result;
    }

    @Override
    public String getId() { return this.id; }

    @Override
    public void setId(String id) { this.id = id; }

    @Override
    protected String getClassName() { return GlobalFlowPropertyEntity.class.getSimpleName(); }

    @Override
    public String toString() { return this.toString(new StringBuilder(256)).toString(); }

    @Override
    public StringBuilder toString(StringBuilder bldr) {
        bldr = super.toString(bldr);
        // The base appends its own fields after the superclass text, and only the closing brace is
        // added here.
        bldr = this.base.toString(bldr);
        bldr.append("}");
        return bldr;
    }

    /**
     * The returned base is the live embedded object, so changes made through it change this
     * entity.
     */
    public final BaseFlowPropertyEntity getBase() { return base; }

    public final void setBase(BaseFlowPropertyEntity base) { this.base = base; }

    /**
     * The join column is non-nullable, so a parent must be set before the row is saved; setParent
     * does not add this entity to the parent's properties list, which is the mapped side.
     */
    public GlobalFlowEntity getParent() { return this.parentGlobalFlow; }

    public void setParent(GlobalFlowEntity parentGlobalFlow) { this.parentGlobalFlow = parentGlobalFlow; }

    public Integer getPosition() { return this.base.getPosition(); }

    public void setPosition(Integer position) { this.base.setPosition(position); }

    public String getPropertyName() { return this.base.getPropertyName(); }

    public void setPropertyName(String name) { this.base.setPropertyName(name); }

    public Integer getOrderNumber() { return this.base.getOrderNumber(); }

    public void setOrderNumber(Integer orderNumber) { this.base.setOrderNumber(orderNumber); }

    public String getPropertyValue() { return this.base.getPropertyValue(); }

    /**
     * Each overload hands its typed value to the base, and getPropertyValue returns the stored
     * text.
     */
    public void setPropertyValue(Boolean value) { this.base.setPropertyValue(value); }

    public void setPropertyValue(BigDecimal value) { this.base.setPropertyValue(value); }

    public void setPropertyValue(Integer value) { this.base.setPropertyValue(value); }

    public void setPropertyValue(String value) { this.base.setPropertyValue(value); }

    public ValueTypeEnum getPropertyValueType() { return this.base.getPropertyValueType(); }

    /**
     * The value type is stored separately from the value; setting one here does not change the
     * other.
     */
    public void setPropertyValueType(ValueTypeEnum valueType) { this.base.setPropertyValueType(valueType); }
}
