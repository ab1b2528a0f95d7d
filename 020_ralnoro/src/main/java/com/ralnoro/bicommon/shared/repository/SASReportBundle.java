package com.ralnoro.bicommon.shared.repository;

public class SASReportBundle {
	private Object sasReport;
	private Object sasReportParts;

	public Object getSasReport() {
		return sasReport;
	}

	public Object getSasReportParts() {
		return sasReportParts;
	}

}
