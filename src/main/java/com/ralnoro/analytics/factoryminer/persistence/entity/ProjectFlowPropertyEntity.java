/*
 * Maps one project flow property row to a JPA entity whose column values sit in an embedded
 * BaseFlowPropertyEntity, with a many-to-one link to its owning flow. Every property accessor,
 * compareTo and toString read through base, so setBase swaps what they all see, and a null base
 * makes them throw NullPointerException. Equality combines the audit base check, the embedded
 * values and the parent's identity.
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
import org.hibernate.annotations.GenericGenerator;

/**
 * One named property of a project flow. Its value and value type live in the embedded base, and
 * sorting orders properties by orderNumber.
 */
@Entity
@org.hibernate.annotations.Entity(dynamicInsert = true, dynamicUpdate = true) // do as few updates as needed.
@Table(name = "sas_wfm_project_flow_property")
public class ProjectFlowPropertyEntity extends AbstractAuditEntity implements Comparable<ProjectFlowPropertyEntity> {

	private static final long serialVersionUID = -1087896669257957069L;

	/**
	 * Hibernate's "uuid" strategy fills this on persist with a 32-character hex string, which
	 * matches the column length.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	@Column(name = "sas_wfm_project_flow_property_id", nullable = false, length = 32)
	private String id;

	/**
	 * The join column is not null, so a parent flow must be set before the property is flushed.
	 */
	@ManyToOne
	@JoinColumn(name = "sas_wfm_project_flow_id", nullable = false)
	@org.hibernate.annotations.ForeignKey(name = "sas_wfm_project_flow_fk02")
	private ProjectFlowEntity parentProjectFlow = null;

	/**
	 * Embedded columns are stored in this entity's own table row, not in a separate table.
	 */
	@Embedded
	private BaseFlowPropertyEntity base;

	public ProjectFlowPropertyEntity() {
		super(Logger.getLogger(ProjectFlowPropertyEntity.class));

		// Created up front because every property accessor below delegates to base.
		base = new BaseFlowPropertyEntity();
	}

	/**
	 * parentProjectFlow is left out of the hash although equals compares it. Equal objects still
	 * hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((base == null) ? 0 : base.hashCode());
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
		if (!(obj instanceof ProjectFlowPropertyEntity)) {
			return false;
		}
		final ProjectFlowPropertyEntity other = (ProjectFlowPropertyEntity) obj;
		if (base == null) {
			if (other.base != null) {
				return false;
			}
		} else if (!base.equals(other.base)) {
			return false;
		}
		// Parents are matched by id, not by their full equals. When this parent has no id yet,
		// only the very same instance matches. For example, two unsaved flows with equal fields
		// still count as different parents.
		if (parentProjectFlow == null) {
			if (other.parentProjectFlow != null) {
				return false;
			}
		} else if (other.parentProjectFlow == null) {
			return false;
		} else if (parentProjectFlow.getId() == null
				? parentProjectFlow != other.parentProjectFlow
				: !parentProjectFlow.getId().equals(other.parentProjectFlow.getId())) {
			return false;
		}
		return true;
	}

	/**
	 * Sorting a list of properties requires every orderNumber to be set. A null in either operand
	 * throws IllegalArgumentException rather than sorting first or last. For example, order
	 * numbers 1 and 3 give -1.
	 */
	@Override
	public int compareTo(ProjectFlowPropertyEntity o) {
		// Reads base directly on both sides, so a null base throws NullPointerException before the
		// null order checks below.
		Integer o1 = this.base.getOrderNumber();
		Integer o2 = o.base.getOrderNumber();

		if (o1 == null) {
			throw new IllegalArgumentException("The orderNumber (o1) is null, but it should never be.");
		}
		if (o2 == null) {
			throw new IllegalArgumentException("The orderNumber (o2) is null, but it should never be.");
		}

		// Compares with relational operators instead of subtracting, so extreme values cannot
		// overflow. For example, orders 5 and 5 give 0.
		return ((o1 < o2) ? -1 : ((o1 > o2) ? 1 : 0)); // ascending order
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(final String id) {
		this.id = id;
	}

	@Override
	protected String getClassName() {
		return ProjectFlowPropertyEntity.class.getSimpleName();
	}

	@Override
	public String toString() {
		return toString(new StringBuilder(256)).toString();
	}

	@Override
	public StringBuilder toString(StringBuilder bldr) {
		// Appends the audit base's fields first and then the embedded values, closing with a
		// brace.
		bldr = super.toString(bldr);
		bldr = base.toString(bldr);
		bldr.append("}");
		return bldr;
	}

	public final BaseFlowPropertyEntity getBase() {
		return base;
	}

	/**
	 * Replacing base changes what every delegating accessor below reads and writes. Passing null
	 * makes those accessors, compareTo and toString throw.
	 */
	public final void setBase(final BaseFlowPropertyEntity base) {
		this.base = base;
	}

	public final ProjectFlowEntity getParent() {
		return parentProjectFlow;
	}

	public final void setParent(final ProjectFlowEntity parentProjectFlow) {
		this.parentProjectFlow = parentProjectFlow;
	}

	public Integer getPosition() {
		return this.base.getPosition();
	}

	public void setPosition(Integer position) {
		this.base.setPosition(position);
	}

	public String getPropertyName() {
		return this.base.getPropertyName();
	}

	public void setPropertyName(String name) {
		this.base.setPropertyName(name);
	}

	/**
	 * compareTo sorts by this value, so it must be set on every property before a list of them is
	 * sorted.
	 */
	public Integer getOrderNumber() {
		return this.base.getOrderNumber();
	}

	public void setOrderNumber(Integer orderNumber) {
		this.base.setOrderNumber(orderNumber);
	}

	public String getPropertyValue() {
		return this.base.getPropertyValue();
	}

	/**
	 * Whichever overload is used, getPropertyValue returns the value as a String.
	 */
	public void setPropertyValue(Boolean value) {
		this.base.setPropertyValue(value);
	}

	public void setPropertyValue(BigDecimal value) {
		this.base.setPropertyValue(value);
	}

	public void setPropertyValue(Integer value) {
		this.base.setPropertyValue(value);
	}

	public void setPropertyValue(String value) {
		this.base.setPropertyValue(value);
	}

	public ValueTypeEnum getPropertyValueType() {
		return this.base.getPropertyValueType();
	}

	public void setPropertyValueType(ValueTypeEnum valueType) {
		this.base.setPropertyValueType(valueType);
	}
}
