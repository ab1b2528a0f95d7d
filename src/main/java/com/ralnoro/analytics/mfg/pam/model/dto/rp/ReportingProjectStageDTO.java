/*
 * Carries one stage of a reporting project: a numeric stage id, the owning definition id, a prompt
 * id, a name, a status code, three timestamps and a run command id, plus a runtime-only flag. The
 * data fields are protected so subclasses can fill them directly, as the prompt edit-mode DTO's
 * copy constructor does. The flag carries the JPA Transient annotation and is also registered with
 * the AMF filter once, when the class is initialized.
 */
package com.ralnoro.analytics.mfg.pam.model.dto.rp;

import com.ralnoro.analytics.mfg.pam.common.util.AMFSerializationFilterForHibProxy;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Transient;

public class ReportingProjectStageDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int stageId;
	protected String reportingProjectDefintionId;
	protected String promptId;
	protected String stageName;
	protected String stageStatusCode;
	protected Date stageCreatedDateTime;
	protected Date stageModifiedDateTime;
	protected Date stageReportModifiedDateTime;
	protected String runCommandId;

	/**
	 * JPA does not persist this field. It is private, so subclasses that copy the protected fields
	 * cannot copy it, and it stays false until the setter is called.
	 */
	@Transient
	private boolean runCmdStageIdExists;

	static {
		/* keep the transient flag out of AMF serialization */
		AMFSerializationFilterForHibProxy.addIgnoreProperty(
				ReportingProjectStageDTO.class, "runCmdStageIdExists");
	}

	public ReportingProjectStageDTO() {
	}

	/**
	 * Sets only the id, name and status code; the definition id, prompt id, timestamps and run
	 * command id stay null.
	 */
	public ReportingProjectStageDTO(int stageId, String stageName,
			String stageStatusCode, String stageParamValues) {
		super();
		this.stageId = stageId;
		this.stageName = stageName;
		this.stageStatusCode = stageStatusCode;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public String getStageName() {
		return stageName;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}

	public String getStageStatusCode() {
		return stageStatusCode;
	}

	public void setStageStatusCode(String stageStatusCode) {
		this.stageStatusCode = stageStatusCode;
	}

	public void setPromptId(String promptId) {
		this.promptId = promptId;
	}

	public String getPromptId() {
		return this.promptId;
	}

	public void setStageCreatedDateTime(Date stageCreatedDateTime) {
		this.stageCreatedDateTime = stageCreatedDateTime;
	}

	public Date getStageCreatedDateTime() {
		return this.stageCreatedDateTime;
	}

	public void setStageModifiedDateTime(Date stageModifiedDateTime) {
		this.stageModifiedDateTime = stageModifiedDateTime;
	}

	public Date getStageModifiedDateTime() {
		return this.stageModifiedDateTime;
	}

	public void setReportingProjectDefintionId(
			String reportingProjectDefintionId) {
		this.reportingProjectDefintionId = reportingProjectDefintionId;
	}

	public String getReportingProjectDefintionId() {
		return this.reportingProjectDefintionId;
	}

	public void setStageReportModifiedDateTime(Date stageReportModifiedDateTime) {
		this.stageReportModifiedDateTime = stageReportModifiedDateTime;
	}

	public Date getStageReportModifiedDateTime() {
		return this.stageReportModifiedDateTime;
	}

	public void setRunCommandId(String runCommandId) {
		this.runCommandId = runCommandId;
	}

	public String getRunCommandId() {
		return this.runCommandId;
	}

	@Transient
	public void setRunCmdStageIdExists(boolean runCmdStageIdExists) {
		this.runCmdStageIdExists = runCmdStageIdExists;
	}

	@Transient
	public boolean getRunCmdStageIdExists() {
		return this.runCmdStageIdExists;
	}
}
