package com.ralnoro.bicommon.shared.repository;

public class SASReportPart {
	private String referringElement;
	private Object reportPartData;
	private String fileReference;
	private String name;

	/**
	 * A part of a report: its name, the file it is stored in, the report element that refers to
	 * it and its data.
	 */
	public static SASReportPart newSASReportPart(String name, String fileReference, String referringElement, String reportPartData) {
		SASReportPart part = new SASReportPart();
		part.name = name;
		part.fileReference = fileReference;
		part.referringElement = referringElement;
		part.reportPartData = reportPartData;
		return part;
	}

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
