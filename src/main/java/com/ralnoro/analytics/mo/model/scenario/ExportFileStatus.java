/*
 * Serializable status for an uploaded scenario import file: its file name, empty by default, and
 * two flags for a wrong file type and for missing files, both false until set.
 */
package com.ralnoro.analytics.mo.model.scenario;

import java.io.Serializable;

public class ExportFileStatus implements Serializable {
	
	private static final long serialVersionUID = 1;
	
	private String importScenarioUploadFilename = "";
	private boolean invalidType;
	private boolean missingFiles;
	
	public String getImportScenarioUploadFilename() {
		return importScenarioUploadFilename;
	}
	public void setImportScenarioUploadFilename(
			String importScenarioUploadFilename) {
		this.importScenarioUploadFilename = importScenarioUploadFilename;
	}
	public boolean isInvalidType() {
		return invalidType;
	}
	public void setInvalidType(boolean validType) {
		this.invalidType = validType;
	}
	public boolean isMissingFiles() {
		return missingFiles;
	}
	public void setMissingFiles(boolean missingFiles) {
		this.missingFiles = missingFiles;
	}
	
	/**
	 * Static accessor for this class's serialVersionUID, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}			
}
