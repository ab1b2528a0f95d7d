/*
 * Maps one row of the sas_wfm_job table, linking a job to an optional model, a parent project and
 * the job ticket it was started under. It also holds the job's run status, JES job id, session key
 * and cleanup attempt count. Status is kept as the integer ordinal of RunStatusEnum and converted
 * on every get and set, so the constructor sets it to UNDEFINED before anything reads it. The
 * has-ever-been-run flag is stored as "Y" or null and is raised whenever a non-null job ticket is
 * attached. Equality and hashing start from the inherited audit-entity versions and then add this
 * class's own values.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.ralnoro.analytics.factoryminer.persistence.common.RunStatusEnum;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;

/**
 * Captures information about the job running on the SAS server.
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "sas_wfm_job")
public class JobEntity extends AbstractAuditEntity {
	private static final long serialVersionUID = 4346557889846574457L;

	/**
	 * The uuid generator assigns a 32-character hex string when the entity is saved, which matches
	 * the column length of 32.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	@Column(name = "sas_wfm_job_id", nullable = false, length = 32)
	private String id;

	@OneToOne
	@JoinColumn(name = "sas_wfm_model_id")
	@ForeignKey(name = "sas_wfm_model_fk06")
	private ModelEntity modelEntity = null;
	
	@ManyToOne
	@JoinColumn(name="sas_wfm_project_id")
	@ForeignKey(name="sas_wfm_project_fk03")
	private ProjectEntity parentProject;

	@ManyToOne
	@JoinColumn(name = "sas_wfm_job_ticket_id")
	@ForeignKey(name="sas_wfm_job_ticket_fk01")
	private JobTicketEntity jobTicketEntity;
	
	/**
	 * Statuses are captured in the {@link RunStatusEnum} enumeration class.
	 */
	@Column(name = "run_status_no", nullable = false, length = 10)
	private Integer statusCode;
	
	@Column(name = "jes_job_id_txt", nullable = false, length = 100)
	private String jesJobId = null;

	@Column(name = "session_key_txt", nullable = false, length = 500)
	private String sessionKey = null;

	@Column(name = "cleanup_attempts_cnt", nullable = false)
	private Integer cleanupAttempts = null;

	/**
	 * Holds "Y" when the job has run and null otherwise; the setters below never store any other
	 * value, "N" included.
	 */
	@Column(name = "has_ever_been_run_flg", length = 1)
	private String hasEverBeenRun;
	
	public JobEntity() {
		super(Logger.getLogger(JobEntity.class));
		// Gives statusCode a value on every new instance, so getStatus, which unboxes it with
		// intValue, does not hit null and the non-null column has content.
		setStatus(RunStatusEnum.UNDEFINED);
		hasEverBeenRun = null;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Only plain column values are mixed in, not the model or the ticket. Because equals
		// compares a superset of these fields, equal objects still get equal hashes.
		result = prime * result
				+ ((cleanupAttempts == null) ? 0 : cleanupAttempts.hashCode());
		result = prime * result
				+ ((jesJobId == null) ? 0 : jesJobId.hashCode());
		result = prime * result
				+ ((sessionKey == null) ? 0 : sessionKey.hashCode());
		result = prime * result
				+ ((statusCode == null) ? 0 : statusCode.hashCode());
		result = prime * result
				+ ((hasEverBeenRun == null) ? 0 : hasEverBeenRun.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The parent's comparison runs first and can reject before any field here is checked; the
		// instanceof test then guards the cast below.
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof JobEntity))
			return false;
		JobEntity other = (JobEntity) obj;
		if (cleanupAttempts == null) {
			if (other.cleanupAttempts != null)
				return false;
		} else if (!cleanupAttempts.equals(other.cleanupAttempts))
			return false;
		if (jesJobId == null) {
			if (other.jesJobId != null)
				return false;
		} else if (!jesJobId.equals(other.jesJobId))
			return false;
		// Related entities are compared through their own equals; the parent project is not part
		// of this comparison.
		if (modelEntity == null) {
			if (other.modelEntity != null)
				return false;
		} else if (!modelEntity.equals(other.modelEntity))
			return false;
		if (sessionKey == null) {
			if (other.sessionKey != null)
				return false;
		} else if (!sessionKey.equals(other.sessionKey))
			return false;
		if (statusCode == null) {
			if (other.statusCode != null)
				return false;
		} else {
			if (!statusCode.equals(other.statusCode))
				return false;
		}
		if (hasEverBeenRun == null) {
			if (other.hasEverBeenRun != null)
				return false;
		} else if (!hasEverBeenRun.equals(other.hasEverBeenRun))
			return false;
		if (jobTicketEntity == null) {
			if (other.jobTicketEntity != null)
				return false;
		} else if (!jobTicketEntity.equals(other.jobTicketEntity))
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
		return JobEntity.class.getSimpleName();
	}

	@Override
	public String toString() {
		return this.toString(new StringBuilder(256)).toString();
	}

	/**
	 * Builds a text string with important properties.
	 * @param bldr StringBuilder
	 * @return StringBuilder
	 */
	@Override
	public StringBuilder toString(StringBuilder bldr) {
		bldr = super.toString(bldr);
		// Appends the raw ordinal, for example 0 rather than a status name, and then closes the
		// text with a brace.
		bldr.append(this.statusCode).append("}");
		return bldr;
	}

	public ModelEntity getModelEntity() {
		return modelEntity;
	}

	public void setModelEntity(ModelEntity modelEntity) {
		this.modelEntity = modelEntity;
	}

	public RunStatusEnum getStatus() {
		// Maps the stored ordinal back through RunStatusEnum.toStatus. Because the column holds
		// ordinals, reordering the enum constants would change the meaning of rows already saved.
		return RunStatusEnum.toStatus(statusCode.intValue());
	}

	public void setStatus(RunStatusEnum statusCode) {
		// A null argument throws NullPointerException here, because ordinal is called on it.
		this.statusCode = statusCode.ordinal();
	}

	public String getJesJobId() {
		return jesJobId;
	}

	public void setJesJobId(String jesJobId) {
		this.jesJobId = jesJobId;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		// Only the fact that the key changed is logged, never the key itself.
		if (debugEnabled) {
			logger.debug("Setting sessionKey.");
		}
		
		this.sessionKey = sessionKey;
	}

	public Integer getCleanupAttempts() {
		return cleanupAttempts;
	}

	public void setCleanupAttempts(Integer cleanupAttempts) {
		this.cleanupAttempts = cleanupAttempts;
	}

	public JobTicketEntity getJobTicketEntity() {
		return jobTicketEntity;
	}

	public void setJobTicketEntity(JobTicketEntity jobTicketEntity) {
		this.jobTicketEntity = jobTicketEntity;
		
		// Attaching a ticket marks the job as run. Passing null detaches the ticket but leaves the
		// flag as it was.
		if (null != jobTicketEntity) {
			setHasEverBeenRun(Boolean.TRUE);
		}
	}

	public Boolean hasEverBeenRun() {
		// Returns false, never null, when the column is null or holds anything other than "Y".
		return "Y".equals(hasEverBeenRun);
	}

	public void setHasEverBeenRun(Boolean hasRun) {
		// TRUE stores "Y", while FALSE and null both store null, so false is never kept as a
		// distinct value.
		this.hasEverBeenRun = (hasRun == null) ? null : 
			(hasRun.booleanValue() ? "Y" : null);
	}

	public void setHasEverBeenRun(String hasRun) {
		// Only an exact "Y" is kept; "y", "N" and null all clear the flag.
		this.hasEverBeenRun = "Y".equals(hasRun) ? "Y" : null;
	}
	
	public ProjectEntity getProjectEntity() {
		return parentProject;
	}

	public void setProjectEntity(ProjectEntity projectEntity) {
		this.parentProject = projectEntity;
	}
}
