/*
 * Extends the stage DTO with a prompt group object and two untyped lists, one for missing and one
 * for erroneous prompt definitions. It can be built from an existing stage, which copies that
 * stage's fields; the extra fields are then filled through setters.
 */
package com.ralnoro.analytics.mfg.pam.model.dto.rp;

import com.ralnoro.svcs.form.dto.GroupDTO;

import java.util.List;

public class StoredProcessPromptObjectEditModeDTO extends
		ReportingProjectStageDTO {

	private static final long serialVersionUID = 1L;

	/* prompt group definition */
	private GroupDTO promptObejct;

	/**
	 * Raw List with no element type, so callers must cast its elements; null until set.
	 */
	private List missingPromptDefinitionList;

	private List errorPromptDefinitionList;

	public StoredProcessPromptObjectEditModeDTO() {
		super();
	}

	/**
	 * Copies each protected stage field by reference, so the Date objects are shared with the
	 * source stage. runCmdStageIdExists is private and stays false. A null source throws
	 * NullPointerException.
	 */
	public StoredProcessPromptObjectEditModeDTO(
			ReportingProjectStageDTO projectStageDTO) {
		this.stageId = projectStageDTO.getStageId();
		this.reportingProjectDefintionId = projectStageDTO
				.getReportingProjectDefintionId();
		this.promptId = projectStageDTO.getPromptId();
		this.stageName = projectStageDTO.getStageName();
		this.stageStatusCode = projectStageDTO.getStageStatusCode();
		this.stageCreatedDateTime = projectStageDTO.getStageCreatedDateTime();
		this.stageModifiedDateTime = projectStageDTO.getStageModifiedDateTime();
		this.stageReportModifiedDateTime = projectStageDTO
				.getStageReportModifiedDateTime();
		this.runCommandId = projectStageDTO.getRunCommandId();
	}

	public void setMissingPromptDefinitionList(
			List missingPromptDefinitionList) {
		this.missingPromptDefinitionList = missingPromptDefinitionList;
	}

	public List getMissingPromptDefinitionList() {
		return missingPromptDefinitionList;
	}

	public void setErrorPromptDefinitionList(
			List errorPromptDefinitionList) {
		this.errorPromptDefinitionList = errorPromptDefinitionList;
	}

	public List getErrorPromptDefinitionList() {
		return errorPromptDefinitionList;
	}

	public GroupDTO getPromptObejct() {
		return promptObejct;
	}

	public void setPromptObejct(GroupDTO promptObejct) {
		this.promptObejct = promptObejct;
	}
}
