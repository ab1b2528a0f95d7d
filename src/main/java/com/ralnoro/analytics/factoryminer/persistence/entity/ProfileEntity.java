/*
 * Maps one profile row in the sas_wfm_profile table as a Hibernate entity that owns three child
 * lists (metadata, segments, targets) and points to one parent project. Every persistence
 * operation on a profile cascades to the child lists, and a child dropped from a list is deleted
 * as an orphan. Equality and hashing start from the audited base class state, then fold in the
 * child lists and the profile type. equals also compares the parent project.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;

@Entity
@org.hibernate.annotations.Entity(dynamicInsert = true, dynamicUpdate = true)
@Table(name = "sas_wfm_profile")
public class ProfileEntity extends AbstractAuditEntity {
	private static final long	serialVersionUID	= 5675647281479817568L;

	/**
	 * Hibernate's "uuid" strategy fills this with a 32-character hexadecimal string on insert,
	 * which matches the column length of 32.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	@Column(name = "sas_wfm_profile_id", nullable = false, length = 32)
	private String						id;
	/**
	 * mappedBy makes each child's parentProfile field own the foreign key, so a child added to
	 * this list is only linked in the database if its parentProfile is also set to this profile.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "parentProfile")
	private List<ProfileMetadataEntity> profileMetadata		= new ArrayList<ProfileMetadataEntity>();
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "parentProfile")
	private List<ProfileSegmentEntity> profileSegments 	= new ArrayList<ProfileSegmentEntity>();
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "parentProfile")
	private List<ProfileTargetEntity>	profileTargets 		= new ArrayList<ProfileTargetEntity>();
	/**
	 * This side holds the sas_wfm_project_id column, so setProject decides the stored link to the
	 * project.
	 */
	@OneToOne
	@JoinColumn(name = "sas_wfm_project_id")
	@ForeignKey(name = "sas_wfm_project_fk07")
	private ProjectEntity							parentProject  		= null;
	@Column(name = "profile_type_cd", length = 20)
	private String							profileType				= null;

	public ProfileEntity() {
		// Hands the base class a logger named for this class.
		super(Logger.getLogger(ProfileEntity.class));
	}

	@Override
	public int hashCode() {
		final int prime = 31;

		// The lists hash element by element, so the result changes whenever a child is added or
		// removed. parentProject is left out of the hash even though equals compares it.
		int result = super.hashCode();
		result = prime * result + (profileMetadata == null ? 0 : profileMetadata.hashCode());
		result = prime * result + (profileSegments == null ? 0 : profileSegments.hashCode());
		result = prime * result + (profileTargets == null ? 0 : profileTargets.hashCode());
		result = prime * result + (profileType == null ? 0 : profileType.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (!super.equals(obj))
			return false;

		if (!(obj instanceof ProfileEntity))
			return false;

		ProfileEntity other = (ProfileEntity) obj;

		if (profileMetadata == null) {
			if (other.profileMetadata != null)
				return false;
		}
		else if (!profileMetadata.equals(other.profileMetadata))
			return false;
		if (profileSegments == null) {
			if (other.profileSegments != null)
				return false;
		}
		else if (!profileSegments.equals(other.profileSegments))
			return false;
		if (profileTargets == null) {
			if (other.profileTargets != null)
				return false;
		}
		else if (!profileTargets.equals(other.profileTargets))
			return false;
		if (profileType == null) {
			if (other.profileType != null)
				return false;
		}
		else if (!profileType.equals(other.profileType))
			return false;
		if (parentProject == null) {
			if (other.parentProject != null)
				return false;
		}
		else if (!parentProject.equals(other.parentProject))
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
		return ProfileEntity.class.getSimpleName();
	}

	@Override
	public String toString() {
		return toString(new StringBuilder(2048)).toString();
	}

	@Override
	public StringBuilder toString(StringBuilder bldr) {
		return super.toString(bldr);
	}

	/**
	 * Returns the live list, not a copy, so callers that add or remove entries change what
	 * Hibernate will cascade and orphan-delete.
	 */
	public final List<ProfileMetadataEntity> getProfileMetadata() {
		return profileMetadata;
	}

	/**
	 * Replaces the whole list instance that Hibernate tracks. Passing null makes equals and
	 * hashCode treat the list as absent.
	 */
	public final void setProfileMetadata(List<ProfileMetadataEntity> profileMetadata) {
		this.profileMetadata = profileMetadata;
	}

	public final List<ProfileSegmentEntity> getProfileSegments() {
		return profileSegments;
	}

	public final void setProfileSegments(List<ProfileSegmentEntity> profileSegments) {
		this.profileSegments = profileSegments;
	}

	public final List<ProfileTargetEntity> getProfileTargets() {
		return profileTargets;
	}

	public final void setProfileTargets(List<ProfileTargetEntity> profileTargets) {
		this.profileTargets = profileTargets;
	}

	public final ProjectEntity getProject() {
		return parentProject;
	}

	public final void setProject(ProjectEntity project) {
		parentProject = project;
	}

	public final String getProfileType() {
		return profileType;
	}

	public final void setprofileType(String profileType) {
		this.profileType = profileType;
	}
}
