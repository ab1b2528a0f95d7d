package com.ralnoro.analytics.factoryminer.persistence.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.log4j.Logger;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;

/**
 * This table stores the latest Retrain information for a given 
 * model that is associated with a profile target or a profile segment.
 *
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "sas_wfm_retrain_data")
public class RetrainDataEntity extends AbstractAuditEntity {
	private static final long serialVersionUID = -5972207750651282831L;

	/**
	 * Hibernate's uuid strategy generates a 32-character string, sized to the column length. The
	 * id is null on a new instance until it is persisted.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	@Column(name = "sas_wfm_retrain_data_id", unique = false, nullable = false, length = 32)
	private String id;

	/**
	 * Both parent links are nullable, so a row may belong to a profile segment, a profile target,
	 * or neither. Nothing in this class requires exactly one of them to be set.
	 */
	@ManyToOne
    @JoinColumn(name = "sas_wfm_profile_segment_id", unique = false, nullable = true)
	@ForeignKey(name = "sas_wfm_profile_segment_fk02")
	private ProfileSegmentEntity parentProfileSegment;
	
	@ManyToOne
    @JoinColumn(name = "sas_wfm_profile_target_id", unique = false, nullable = true)
	@ForeignKey(name = "sas_wfm_profile_target_fk01")
	private ProfileTargetEntity parentProfileTarget;  
	
	/**
	 * The model entity associated with this retrain data.
	 */
	@ManyToOne
	@JoinColumn(name = "sas_wfm_model_id", unique = false, nullable = true)
	@ForeignKey(name = "sas_wfm_model_fk01")
	private ModelEntity model;
	
	/**
	 * The data source used for the retrain.
	 */
	@ManyToOne
	@JoinColumn(name = "sas_wfm_datasource_id", unique = false, nullable = true)
	@ForeignKey(name = "sas_wfm_datasource_fk01")
	private DatasourceEntity datasource;
	
	/**
	 * The latest model fit statistics information for this retrain data.
	 */
	@OneToMany(cascade = { CascadeType.ALL }, orphanRemoval = true, mappedBy = "parentRetrain")
	private List<RetrainFitStatisticDataEntity> stats = new ArrayList<RetrainFitStatisticDataEntity>();
	
	/**
	 * The column is not nullable, yet the constructor leaves the date null. It must be set before
	 * the row is saved, or the insert fails.
	 */
	@Temporal(TemporalType.TIMESTAMP)    
    @Column(name="modelsLastRun_dttm", unique=false, nullable = false)
	private Date modelsLastRunDate;
	
	
	/**
	 * Passes a logger for this class to the audit base class and starts every reference at null.
	 * The stats list starts empty rather than null.
	 */
	public RetrainDataEntity() {
		super(Logger.getLogger(RetrainDataEntity.class));
		this.datasource = null;
    	this.id = null;
    	this.model = null;
    	this.modelsLastRunDate = null;
    	this.parentProfileSegment = null;
    	this.parentProfileTarget = null;

	}	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Combines the base class hash with id and last-run date, with 0 for a null field. The id
		// is assigned on persist, so a new instance's hash changes once it is saved. Do not keep
		// unsaved instances in hash-based sets across a save.
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((modelsLastRunDate == null) ? 0 : modelsLastRunDate.hashCode());
		return result;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality needs the base class to agree first, then the same id and the same last-run
		// date. Two nulls count as equal. Parents, model, datasource and stats are not compared.
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof RetrainDataEntity))
			return false;
		RetrainDataEntity other = (RetrainDataEntity) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (modelsLastRunDate == null) {
			if (other.modelsLastRunDate != null)
				return false;
		} else if (!modelsLastRunDate.equals(other.modelsLastRunDate))
			return false;
		return true;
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
		return RetrainDataEntity.class.getSimpleName();
	}

	/**
	 * Returns the profile segment associated with this row in sas_wfm_retrain_data table.
	 * @return the profileSegment
	 */
	public ProfileSegmentEntity getParentProfileSegment() {
		return parentProfileSegment;
	}

	/**
	 * Sets the parentProfileSegment
	 * @param parentProfileSegment The parent profile segment to set.
	 */
	public void setParentProfileSegment(ProfileSegmentEntity parentProfileSegment) {
		this.parentProfileSegment = parentProfileSegment;
	}

	/**
	 * Returns the profileTarget that is set 
	 * @return The profile target
	 */
	public ProfileTargetEntity getParentProfileTarget() {
		return parentProfileTarget;
	}

	/**
	 * Sets the parentProfileTarget
	 * @param parentProfileTarget The profile target to set.
	 */
	public void setParentProfileTarget(ProfileTargetEntity parentProfileTarget) {
		this.parentProfileTarget = parentProfileTarget;
	}

	/**
	 * Returns the model associated with this row in sas_wfm_retrain_data table.
	 * @return the model
	 */
	public ModelEntity getModel() {
		return model;
	}

	/**
	 * Sets the model associated with this row in sas_wfm_retrain_data table.
	 * @param model The model to set
	 */
	public void setModel(ModelEntity model) {
		this.model = model;
	}

	/**
	 * @return the datasource
	 */
	public DatasourceEntity getDatasource() {
		return datasource;
	}

	/**
	 * @param datasource the datasource to set
	 */
	public void setDatasource(DatasourceEntity datasource) {
		this.datasource = datasource;
	}

	/**
	 * @return the stats
	 */
	public List<RetrainFitStatisticDataEntity> getStats() {
		// Returns the mapped list itself, not a copy. Additions cascade on save, and orphan
		// removal deletes a removed element's row on flush.
		return stats;
	}

	/**
	 * @param stats the stats to set
	 */
	public void setStats(List<RetrainFitStatisticDataEntity> stats) {
		// Clear and refill the existing list instead of passing a new one. With orphan removal,
		// Hibernate can fail at flush when a managed entity's collection instance is replaced.
		if (stats == this.stats) {
			return;
		}
		this.stats.clear();
		if (stats != null) {
			this.stats.addAll(stats);
		}
	}

	/**
	 * @return the modelsLastRunDate
	 */
	public Date getModelsLastRunDate() {
		return modelsLastRunDate;
	}

	/**
	 * @param modelsLastRunDate the modelsLastRunDate to set
	 */
	public void setModelsLastRunDate(Date modelsLastRunDate) {
		this.modelsLastRunDate = modelsLastRunDate;
	}
	
	
}
