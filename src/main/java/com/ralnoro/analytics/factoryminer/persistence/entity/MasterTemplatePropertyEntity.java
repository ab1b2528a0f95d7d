/*
 * Maps one row of the master template property table: a named property within a group and
 * component, with display names, a description and an optional constraint. The property name,
 * order number, position, value and value type are not fields of this class. They live in an
 * embedded BaseFlowPropertyEntity, and this class's accessors forward to it, so base must be
 * non-null for those calls and for toString and compareTo. The constraint is fully owned, with
 * persistence operations cascaded to it and orphans removed. Instances sort by the base's order
 * number, while equality and hashing compare the base, the names, the display texts and the
 * constraint.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.ralnoro.analytics.factoryminer.persistence.common.ValueTypeEnum;

import java.math.BigDecimal;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.apache.log4j.Logger;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;

/**
 * With dynamicInsert and dynamicUpdate, Hibernate writes only non-null or changed columns. The
 * unique constraint forbids two rows that share the same group_nm, component_nm and property_nm.
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name="sas_wfm_master_tmpl_property",
	uniqueConstraints=
	{@UniqueConstraint(name="gcp_name_uq", columnNames={"group_nm","component_nm","property_nm"})})
public class MasterTemplatePropertyEntity extends AbstractAuditEntity 
	implements Comparable<MasterTemplatePropertyEntity> {

	private static final long serialVersionUID = -4706844255422163872L;

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	@Column(name = "sas_wfm_master_tmpl_property_id", nullable = false, length = 32)
	private String id;
	
	// With CascadeType.ALL, saving or deleting this property does the same to its constraint. With
	// orphanRemoval, a constraint that is replaced or cleared through setConstraint is deleted
	// when the session flushes.
	@OneToOne(cascade=CascadeType.ALL, orphanRemoval=true)
	@JoinColumn(name = "sas_wfm_constraint_id", nullable = true)
	@ForeignKey(name = "sas_wfm_constraint_fk02")
	private ConstraintEntity constraintEntity;
		
	// Created up front so the forwarding getters and setters work on a new instance without
	// setBase being called first.
	@Embedded
	private BaseFlowPropertyEntity base = new BaseFlowPropertyEntity();
	
	@Column(name = "group_nm", nullable = false, length = 100)
	private String groupName = null;
	
	@Column(name = "component_nm", nullable = false, length = 100)
	private String componentName = null;

	@Column(name = "group_display_nm", nullable = true, length = 100)
	private String groupDisplayName;

	@Column(name = "component_display_nm", nullable = true, length = 100)
	private String componentDisplayName;
	
	@Column(name = "property_display_nm", nullable = true, length = 100)
	private String propertyDisplayName;
	
	@Column(name = "property_description_nm", nullable = true, length = 100)
	private String propertyDescription;
	
	public MasterTemplatePropertyEntity() {
		super(Logger.getLogger(MasterTemplatePropertyEntity.class));
		constraintEntity = null;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// hashCode uses exactly the fields that equals compares, after starting from the parent's
		// hash, so equal objects always hash equally.
		result = prime * result + ((base == null) ? 0 : base.hashCode());
		result = prime * result
				+ ((componentName == null) ? 0 : componentName.hashCode());
		result = prime * result
				+ ((groupName == null) ? 0 : groupName.hashCode());
		result = prime
				* result
				+ ((componentDisplayName == null) ? 0 : componentDisplayName
						.hashCode());
		result = prime
				* result
				+ ((constraintEntity == null) ? 0 : constraintEntity.hashCode());
		result = prime
				* result
				+ ((groupDisplayName == null) ? 0 : groupDisplayName.hashCode());
		result = prime
				* result
				+ ((propertyDescription == null) ? 0 : propertyDescription
						.hashCode());
		result = prime
				* result
				+ ((propertyDisplayName == null) ? 0 : propertyDisplayName
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof MasterTemplatePropertyEntity))
			return false;
		MasterTemplatePropertyEntity other = (MasterTemplatePropertyEntity) obj;
		if (base == null) {
			if (other.base != null)
				return false;
		} else if (!base.equals(other.base))
			return false;
		if (componentName == null) {
			if (other.componentName != null)
				return false;
		} else if (!componentName.equals(other.componentName))
			return false;
		if (groupName == null) {
			if (other.groupName != null)
				return false;
		} else if (!groupName.equals(other.groupName))
			return false;
		if (componentDisplayName == null) {
			if (other.componentDisplayName != null)
				return false;
		} else if (!componentDisplayName.equals(other.componentDisplayName))
			return false;
		if (constraintEntity == null) {
			if (other.constraintEntity != null)
				return false;
		} else if (!constraintEntity.equals(other.constraintEntity))
			return false;
		if (groupDisplayName == null) {
			if (other.groupDisplayName != null)
				return false;
		} else if (!groupDisplayName.equals(other.groupDisplayName))
			return false;
		if (propertyDescription == null) {
			if (other.propertyDescription != null)
				return false;
		} else if (!propertyDescription.equals(other.propertyDescription))
			return false;
		if (propertyDisplayName == null) {
			if (other.propertyDisplayName != null)
				return false;
		} else if (!propertyDisplayName.equals(other.propertyDisplayName))
			return false;
		return true;
	}

	@Override
	public int compareTo(MasterTemplatePropertyEntity o) {
		// Ordering uses only the base's order number; names and values play no part. Two entries
		// with the same order number compare as 0 even when equals says they differ.
		Integer o1 = this.base.getOrderNumber();
		Integer o2 = o.base.getOrderNumber();
		
		// A null order number on either side throws IllegalArgumentException, so every property
		// needs one before a collection of them is sorted.
		if (o1 == null) {
			throw new IllegalArgumentException("The orderNumber (o1) is null, but it should never be.");
		} else if (o2 == null) {
			throw new IllegalArgumentException("The orderNumber (o2) is null, but it should never be.");
		}
		
		// Explicit comparisons are used instead of subtraction, which could overflow for far-apart
		// values. For example, 3 against 7 gives -1, 7 against 3 gives 1, and 5 against 5 gives 0.
		return (o1.intValue() < o2.intValue()) ? -1 : 
				(o1.intValue() > o2.intValue()) ? 1 : 0;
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
		return MasterTemplatePropertyEntity.class.getSimpleName();
	}


	@Override
	public String toString() {
		return this.toString(new StringBuilder(2048)).toString();
	}

	/**
	 * Builds a text string with important properties.
	 * @param bldr StringBuilder
	 * @return StringBuilder
	 */
	@Override
	public StringBuilder toString(StringBuilder bldr) {
		bldr = super.toString(bldr);
		// The base appends its own fields after the parent's text, so the output order is parent,
		// base, names and texts, then the constraint.
		bldr = base.toString(bldr);
		
		bldr.append(", ")
			.append(groupName)
			.append(", ")
			.append(componentName)
			.append(", ")
			.append(groupDisplayName)
			.append(", ")
			.append(componentDisplayName)
			.append(", ")
			.append(propertyDisplayName)
			.append(", ")
			.append(propertyDescription)
			.append(", ");
		// Without a constraint, the text ends with the trailing ", " directly before the closing
		// brace.
		if (constraintEntity != null) {
			bldr = constraintEntity.toString(bldr);
		}
		bldr.append("}");
		return bldr;
	}

	public final BaseFlowPropertyEntity getBase() {
		return base;
	}

	// Passing null makes every forwarding accessor, toString and compareTo throw
	// NullPointerException, because none of them checks base.
	public final void setBase(BaseFlowPropertyEntity base) {
		this.base = base;
	}
	
	public ConstraintEntity getConstraint() {
		return constraintEntity;
	}

	public void setConstraint(ConstraintEntity constraintEntity) {
		this.constraintEntity = constraintEntity;
	}

	public String getGroupName() {
		return groupName;
	}


	public void setGroupName(String name) {
		this.groupName = name;
	}


	public String getComponentName() {
		return componentName;
	}


	public void setComponentName(String name) {
		this.componentName = name;
	}
	
	// Name, order, position and value are columns of the embedded base, so these pass-throughs
	// read and write fields of this same row.
	public String getPropertyName() {
		return base.getPropertyName();
	}

	public void setPropertyName(String name) {
		base.setPropertyName(name);
	}

	public Integer getOrderNumber() {
		return base.getOrderNumber();
	}

	public void setOrderNumber(Integer orderNumber) {
		base.setOrderNumber(orderNumber);
	}

	public Integer getPosition() {
		return base.getPosition();
	}

	public void setPosition(Integer position) {
		base.setPosition(position);
	}

	public String getPropertyValue() {
		return base.getPropertyValue();
	}

	// The four overloads let callers pass a typed value; the base decides how each one becomes the
	// string returned by getPropertyValue.
	public void setPropertyValue(Boolean value) {
		base.setPropertyValue(value);
	}

	public void setPropertyValue(BigDecimal value) {
		base.setPropertyValue(value);
	}

	public void setPropertyValue(Integer value) {
		base.setPropertyValue(value);
	}

	public void setPropertyValue(String value) {
		base.setPropertyValue(value);
	}

	public ValueTypeEnum getPropertyValueType() {
		return base.getPropertyValueType();
	}

	public void setPropertyValueType(ValueTypeEnum valueType) {
		base.setPropertyValueType(valueType);
	}

	public String getGroupDisplayName() {
		return groupDisplayName;
	}

	public void setGroupDisplayName(String groupDisplayName) {
		this.groupDisplayName = groupDisplayName;
	}

	public String getComponentDisplayName() {
		return componentDisplayName;
	}

	public void setComponentDisplayName(String componentDisplayName) {
		this.componentDisplayName = componentDisplayName;
	}

	public String getPropertyDisplayName() {
		return propertyDisplayName;
	}

	public void setPropertyDisplayName(String propertyDisplayName) {
		this.propertyDisplayName = propertyDisplayName;
	}

	public String getPropertyDescription() {
		return propertyDescription;
	}

	public void setPropertyDescription(String propertyDescription) {
		this.propertyDescription = propertyDescription;
	}
}
