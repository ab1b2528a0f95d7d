package com.ralnoro.bicommon.shared.repository;

public class SASReportPart {
	private String referringElement;
	private Object reportPartData;
	private String fileReference;
	private String name;

	public String getReferringElement() {
		return referringElement;
	}

	public Object getReportPartData() {
		return reportPartData;
	}

	public String getFileReference() {
		return fileReference;
	}

	public String getName() {
		return name;
	}

}
