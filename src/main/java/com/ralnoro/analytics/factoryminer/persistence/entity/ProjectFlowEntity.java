/*
 * Maps one audited flow of a project to the sas_wfm_project_flow table. Its name, type, display
 * name, description and status are kept in an embedded BaseFlowEntity, and the accessors here
 * delegate to it. The flow owns its property rows through a full cascade with orphan removal.
 * Models only point back to it and get no cascade. It must reference both a project and a mining
 * algorithm, and toString checks whether lazy associations are loaded before printing them.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.ralnoro.analytics.factoryminer.persistence.common.FlowStatusEnum;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.annotations.GenericGenerator;

@Entity
@org.hibernate.annotations.Entity(dynamicInsert = true, dynamicUpdate = true) // do as few updates as needed.
@Table(name = "sas_wfm_project_flow")
public class ProjectFlowEntity extends AbstractAuditEntity {

	private static final long serialVersionUID = 4531381960301455883L;

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	@Column(name = "sas_wfm_project_flow_id", nullable = false, length = 32)
	private String id;

	/**
	 * Properties are saved, deleted and merged along with the flow. A property taken out of this
	 * list is deleted.
	 */
	@OneToMany(mappedBy = "parentProjectFlow", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<ProjectFlowPropertyEntity> properties = new ArrayList<ProjectFlowPropertyEntity>();

	/**
	 * There is no cascade, so models are saved and deleted independently. This list only reflects
	 * their parentProjectFlow column.
	 */
	@OneToMany(mappedBy = "parentProjectFlow")
	private List<ModelEntity> models = new ArrayList<ModelEntity>();

	@ManyToOne
	@JoinColumn(name = "sas_wfm_project_id", nullable = false)
	@org.hibernate.annotations.ForeignKey(name = "sas_wfm_project_fk02")
	private ProjectEntity parentProject;

	/**
	 * Like the project, the algorithm is required before flush because the join column is not
	 * nullable.
	 */
	@ManyToOne
	@JoinColumn(name = "sas_wfm_mining_algorithm_id", nullable = false)
	@org.hibernate.annotations.ForeignKey(name = "sas_wfm_mining_algorithm_fk01")
	private MiningAlgorithmEntity parentMiningAlgorithm;

	/**
	 * BaseFlowEntity's columns are stored in this same table. The constructor creates one so the
	 * delegating accessors have something to call.
	 */
	@Embedded
	private BaseFlowEntity base;

	public ProjectFlowEntity() {
		super(Logger.getLogger(ProjectFlowEntity.class));

		this.id = null;
		this.parentProject = null;
		this.parentMiningAlgorithm = null;
		this.base = new BaseFlowEntity();

		// Goes through the embedded base, which is why base has to be assigned on the line before.
		setStatus(FlowStatusEnum.UNDEFINED);
	}

	/**
	 * Only the superclass hash is used, so editing base, the lists or the parents does not move
	 * the object in a hash set. Equal objects still hash alike, because equals requires the
	 * superclass to agree.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The superclass must agree first. After that, the embedded base, both parents and both
		// lists are compared null-safely.
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof ProjectFlowEntity)) {
			return false;
		}
		final ProjectFlowEntity other = (ProjectFlowEntity) obj;
		if (base == null) {
			if (other.base != null) {
				return false;
			}
		} else if (!base.equals(other.base)) {
			return false;
		}
		if (parentMiningAlgorithm == null) {
			if (other.parentMiningAlgorithm != null) {
				return false;
			}
		} else if (!parentMiningAlgorithm.equals(other.parentMiningAlgorithm)) {
			return false;
		}
		if (models == null) {
			if (other.models != null) {
				return false;
			}
		} else if (!models.equals(other.models)) {
			return false;
		}
		if (parentProject == null) {
			if (other.parentProject != null) {
				return false;
			}
		} else if (!parentProject.equals(other.parentProject)) {
			return false;
		}
		if (properties == null) {
			if (other.properties != null) {
				return false;
			}
		} else if (!properties.equals(other.properties)) {
			return false;
		}
		return true;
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
		return ProjectFlowEntity.class.getSimpleName();
	}

	@Override
	public String toString() {
		return toString(new StringBuilder(2048)).toString();
	}

	@Override
	public StringBuilder toString(StringBuilder bldr) {
		bldr = super.toString(bldr);
		// The embedded base appends its fields right after the superclass part. Then the algorithm
		// and properties are printed only if Hibernate has already loaded them, so logging a
		// detached flow does not fail on lazy loading.
		bldr = base.toString(bldr);
		bldr.append(", ")
				.append((parentMiningAlgorithm == null) ? "No MiningAlgorithm" : (Hibernate.isInitialized(parentMiningAlgorithm) ? parentMiningAlgorithm
						.toString() : "Not initialized"))
				.append((properties == null) ? "No Properties" : (Hibernate.isInitialized(properties) ? properties
						.toString() : "Not initialized")).append("}");
		return bldr;
	}

	public final BaseFlowEntity getBase() {
		return base;
	}

	/**
	 * The setter accepts null, but then every delegating accessor below throws a
	 * NullPointerException.
	 */
	public final void setBase(final BaseFlowEntity base) {
		this.base = base;
	}

	public final ProjectEntity getParent() {
		return parentProject;
	}

	public final void setParent(final ProjectEntity parentProject) {
		this.parentProject = parentProject;
	}

	public List<ProjectFlowPropertyEntity> getProperties() {
		return properties;
	}

	/**
	 * Replaces the managed list reference instead of editing it in place, unlike
	 * ProfileTargetEntity.setModels.
	 */
	public void setProperties(List<ProjectFlowPropertyEntity> properties) {
		this.properties = properties;
	}

	public String getType() {
		// The type and the other flow attributes are read from and written to the embedded base,
		// not to fields of this class.
		return this.base.getType();
	}

	public void setType(String type) {
		this.base.setType(type);
	}

	public String getName() {
		return this.base.getName();
	}

	public void setName(String name) {
		this.base.setName(name);
	}

	public String getDisplayName() {
		return this.base.getDisplayName();
	}

	public void setDisplayName(String displayName) {
		this.base.setDisplayName(displayName);
	}

	public MiningAlgorithmEntity getMiningAlgorithm() {
		return parentMiningAlgorithm;
	}

	public void setMiningAlgorithm(MiningAlgorithmEntity miningAlgorithm) {
		this.parentMiningAlgorithm = miningAlgorithm;
	}

	public String getDesc() {
		return this.base.getDesc();
	}

	public void setDesc(String desc) {
		this.base.setDesc(desc);
	}

	public FlowStatusEnum getStatus() {
		return this.base.getStatus();
	}

	public void setStatus(FlowStatusEnum status) {
		this.base.setStatus(status);
	}

	/**
	 * Returns true only when the list exists and Hibernate has already loaded it, so callers can
	 * check before iterating outside a session.
	 */
	public Boolean arePropertiesInitialized() {
		return ((properties != null) && Hibernate.isInitialized(properties));
	}
}
