/*
 * Maps the sas_wfm_job_ticket table, grouping the jobs started under one ticket together with its
 * project, a cancel flag and a has-been-run flag. The jobs list is the inverse side of JobEntity's
 * ticket reference, so the foreign key is written from each job, not from this list. Both flags
 * are kept as "Y" or null. toString prints the job list only when Hibernate has already loaded it.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;

@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "sas_wfm_job_ticket")
/**
 * A parent entity to all created model jobs.
 *
 */
public class JobTicketEntity extends AbstractAuditEntity {
	private static final long serialVersionUID = -7336861054146977388L;

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	@Column(name = "sas_wfm_jobticket_id", nullable = false, length = 32)
	private String id;
	
	/**
	 * Because mappedBy makes this the non-owning side, adding a job to this list alone does not
	 * link it in the database; the job's own ticket reference has to be set.
	 */
	@OneToMany(mappedBy="jobTicketEntity")
	private List<JobEntity> jobs;
	
	@OneToOne
	@JoinColumn(name = "sas_wfm_project_id")
	@ForeignKey(name = "sas_wfm_project_fk04")
	private ProjectEntity parentProject = null;
	
	/**
	 * Defaults to NO.
	 */
	@Column(name = "cancel_flg", length = 1)
	private String canceled = null;

	@Column(name = "has_been_run_flg", length = 1)
	private String hasBeenRun = null;
	
	public JobTicketEntity() {
		super(Logger.getLogger(JobTicketEntity.class));
		// Starts with an empty list, so getJobs returns a usable list for a new ticket instead of
		// null.
		jobs = new ArrayList<JobEntity>();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// hashCode mixes in only the job list and the cancel flag, while equals also compares the
		// project. Equal tickets still hash alike because the hash uses fewer fields.
		result = prime * result + ((jobs == null) ? 0 : jobs.hashCode());
		result = prime * result
				+ ((canceled == null) ? 0 : canceled.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof JobTicketEntity))
			return false;
		JobTicketEntity other = (JobTicketEntity) obj;
		if (jobs == null) {
			if (other.jobs != null)
				return false;
		} else if (!jobs.equals(other.jobs))
			return false;
		if (parentProject == null) {
			if (other.parentProject != null)
				return false;
		} else if (!parentProject.equals(other.parentProject))
			return false;
		if (canceled == null) {
			if (other.canceled != null)
				return false;
		} else if (!canceled.equals(other.canceled))
			return false;
		return true;
	}

	@Override
	protected String getClassName() {
		return JobTicketEntity.class.getSimpleName();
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
		// Hibernate.isInitialized keeps a lazy job list from being loaded just to print it. Any
		// cancel value other than "N", compared ignoring case, prints as Canceled: "Y" prints
		// Canceled, while null or "n" prints Not canceled.
		bldr.append(", ")
			.append((jobs == null) ? "No jobs" : 
				(Hibernate.isInitialized(jobs) ?
				jobs.toString() : "Not initialized"))
			.append(",")
			.append((canceled == null) ? 
				"Not canceled" : 
				(!canceled.equalsIgnoreCase("N") ? "Canceled" : "Not canceled"))
			.append("}");
		return bldr;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public ProjectEntity getProjectEntity() {
		return parentProject;
	}

	public void setProjectEntity(ProjectEntity projectEntity) {
		this.parentProject = projectEntity;
	}

	public List<JobEntity> getJobs() {
		return jobs;
	}

	public Boolean isCanceled() {
		// Returns false for null or for anything other than an exact "Y".
		return "Y".equals(canceled);
	}

	public void setCanceled(Boolean canceled) {
		// TRUE stores "Y", while FALSE and null both store null, which matches the flag's default
		// of no.
		this.canceled = (canceled == null) ? null : 
			(canceled.booleanValue() ? "Y" : null);
	}

	public void setCanceled(String canceled) {
		// Only an exact "Y" counts as canceled; any other string, null included, clears the flag.
		this.canceled = "Y".equals(canceled) ? "Y" : null;
	}

	/**
	 * Whether a job of this ticket has been run; stored as "Y" or null like the cancel flag.
	 */
	public boolean hasBeenRun() {
		return "Y".equals(hasBeenRun);
	}

	public void setHasBeenRun(boolean hasBeenRun) {
		// false stores null rather than "N", so through this setter the column is only ever "Y" or
		// null.
		this.hasBeenRun = hasBeenRun ? "Y" : null;
	}
	
	
}
