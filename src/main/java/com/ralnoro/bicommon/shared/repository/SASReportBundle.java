/*
 * The constructor copies the given parts into its own list, so later changes to the caller's list
 * do not reach the bundle. A null list leaves the bundle empty, and getSasReportParts returns that
 * internal list itself.
 */
package com.ralnoro.bicommon.shared.repository;

import com.ralnoro.bireport.models.SASReport;

import java.util.ArrayList;
import java.util.List;

/**
 * A report together with its report parts.
 */
public class SASReportBundle {
	private SASReport sasReport;
	private List<SASReportPart> sasReportParts = new ArrayList<SASReportPart>();

	public SASReportBundle(SASReport sasReport, List<SASReportPart> sasReportParts) {
		this.sasReport = sasReport;
		if (sasReportParts != null) {
			this.sasReportParts.addAll(sasReportParts);
		}
	}

	public SASReport getSasReport() {
		return sasReport;
	}

	public List<SASReportPart> getSasReportParts() {
		return sasReportParts;
	}

}
