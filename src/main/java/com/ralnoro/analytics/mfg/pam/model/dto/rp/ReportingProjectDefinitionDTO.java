/*
 * Carries a reporting project definition (id, folder, name, description, owner name, deleted flag,
 * status code, created and modified times) together with its list of stage DTOs. The no-argument
 * and three-argument constructors keep the stage list as an empty ArrayList. The full constructor
 * replaces that list with whatever is passed, including null. Setters store values as given,
 * except the deleted flag, which is cut to its first character. toString builds a readable summary
 * through commons-lang ToStringBuilder.
 */
package com.ralnoro.analytics.mfg.pam.model.dto.rp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ReportingProjectDefinitionDTO implements Serializable {

	private String projectDefinitionId;
	private String projectDefinitionFolder;
	private String projectDefinitionName;
	private String projectDefinitionDescription;
	private String personOmrName;
	private String isMarkedDeletedFlag;
	private String projectDefinitionStatusCode;
	private Date projectDefinitionCreatedDateTime;
	private Date projectDefinitionModifiedDateTime;
	/**
	 * Starts empty with capacity 0, so a definition built without stages returns an empty list
	 * rather than null. The full constructor and the setter can still replace it with null.
	 */
	private List<ReportingProjectStageDTO> reportingProjectStages = new ArrayList<ReportingProjectStageDTO>(0);

	private static final long serialVersionUID = 1L;

	public ReportingProjectDefinitionDTO() {
	}

	/**
	 * Sets only the id and the two timestamps; all other strings stay null and the stage list
	 * stays empty.
	 */
	public ReportingProjectDefinitionDTO(String projectDefinitionId,
			Date projectDefinitionCreatedDateTime,
			Date projectDefinitionModifiedDateTime) {
		super();
		this.projectDefinitionId = projectDefinitionId;
		this.projectDefinitionCreatedDateTime = projectDefinitionCreatedDateTime;
		this.projectDefinitionModifiedDateTime = projectDefinitionModifiedDateTime;
	}

	/**
	 * Assigns each argument as given. Unlike setIsMarkedDeletedFlag, this constructor does not
	 * truncate the deleted flag, so "Yes" is kept whole, and the stage list is stored by
	 * reference.
	 */
	public ReportingProjectDefinitionDTO(String projectDefinitionId,
			String projectDefinitionFolder,
			String projectDefinitionName,
			String projectDefinitionDescription, String personOmrName,
			String isMarkedDeletedFlag, String projectDefinitionStatusCode,
			Date projectDefinitionCreatedDateTime,
			Date projectDefinitionModifiedDateTime,
			List<ReportingProjectStageDTO> reportingProjectStages) {
		super();
		this.projectDefinitionId = projectDefinitionId;
		this.projectDefinitionFolder = projectDefinitionFolder;
		this.projectDefinitionName = projectDefinitionName;
		this.projectDefinitionDescription = projectDefinitionDescription;
		this.personOmrName = personOmrName;
		this.isMarkedDeletedFlag = isMarkedDeletedFlag;
		this.projectDefinitionStatusCode = projectDefinitionStatusCode;
		this.projectDefinitionCreatedDateTime = projectDefinitionCreatedDateTime;
		this.projectDefinitionModifiedDateTime = projectDefinitionModifiedDateTime;
		this.reportingProjectStages = reportingProjectStages;
	}

	public String getProjectDefinitionId() {
		return projectDefinitionId;
	}

	public void setProjectDefinitionId(String projectDefinitionId) {
		this.projectDefinitionId = projectDefinitionId;
	}

	public String getProjectDefinitionFolder() {
		return projectDefinitionFolder;
	}

	public void setProjectDefinitionFolder(String projectDefinitionFolder) {
		this.projectDefinitionFolder = projectDefinitionFolder;
	}

	public String getProjectDefinitionName() {
		return projectDefinitionName;
	}

	public void setProjectDefinitionName(String projectDefinitionName) {
		this.projectDefinitionName = projectDefinitionName;
	}

	public String getProjectDefinitionDescription() {
		return projectDefinitionDescription;
	}

	public void setProjectDefinitionDescription(
			String projectDefinitionDescription) {
		this.projectDefinitionDescription = projectDefinitionDescription;
	}

	public String getPersonOmrName() {
		return personOmrName;
	}

	public void setPersonOmrName(String personOmrName) {
		this.personOmrName = personOmrName;
	}

	public String getIsMarkedDeletedFlag() {
		return isMarkedDeletedFlag;
	}

	/**
	 * Keeps only the first character of a non-null value, so "Yes" becomes "Y" and "N" stays "N".
	 * Null is stored as null, and an empty string makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	public void setIsMarkedDeletedFlag(String isMarkedDeletedFlag) {
		this.isMarkedDeletedFlag = isMarkedDeletedFlag != null ? isMarkedDeletedFlag
				.substring(0, 1) : isMarkedDeletedFlag;
	}

	public String getProjectDefinitionStatusCode() {
		return projectDefinitionStatusCode;
	}

	public void setProjectDefinitionStatusCode(String projectDefinitionStatusCode) {
		this.projectDefinitionStatusCode = projectDefinitionStatusCode;
	}

	public Date getprojectDefinitionCreatedDateTime() {
		return projectDefinitionCreatedDateTime;
	}

	public void setProjectDefinitionCreatedDateTime(
			Date projectDefinitionCreatedDateTime) {
		this.projectDefinitionCreatedDateTime = projectDefinitionCreatedDateTime;
	}

	public Date getProjectDefinitionModifiedDateTime() {
		return projectDefinitionModifiedDateTime;
	}

	public void setProjectDefinitionModifiedDateTime(
			Date projectDefinitionModifiedDateTime) {
		this.projectDefinitionModifiedDateTime = projectDefinitionModifiedDateTime;
	}

	/**
	 * Returns the live list, so callers that add or remove stages change this definition directly.
	 */
	public List<ReportingProjectStageDTO> getReportingProjectStages() {
		return this.reportingProjectStages;
	}

	public void setReportingProjectStages(
			List<ReportingProjectStageDTO> reportingProjectStages) {
		this.reportingProjectStages = reportingProjectStages;
	}

	@Override
	public String toString() {
		// Lists the id, folder, name, description, both timestamps and status code, plus the owner
		// name under the label Owner. The deleted flag and the stage list are left out, so
		// printing a definition never walks its stages.
		return new ToStringBuilder(this)
				.append("ProjectDefinitionId", this.projectDefinitionId)
				.append("ProjectDefinitionFolder", this.projectDefinitionFolder)
				.append("ProjectDefinitionName", this.projectDefinitionName)
				.append("ProjectDefinitionDescription",
						this.projectDefinitionDescription)
				.append("ProjectDefinitionCreatedDateTime",
						this.projectDefinitionCreatedDateTime)
				.append("ProjectDefinitionModifiedDateTime",
						this.projectDefinitionModifiedDateTime)
				.append("ProjectDefinitionStatusCode", this.projectDefinitionStatusCode)
				.append("Owner", this.personOmrName).toString();
	}

}
