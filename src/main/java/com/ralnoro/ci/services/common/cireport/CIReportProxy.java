package com.ralnoro.ci.services.common.cireport;

import com.ralnoro.ci.services.common.error.CIException;

import java.util.List;

/** The reports of the CI services: their folders, templates, and their creation, loading and saving. */
public interface CIReportProxy {

	/** The folders and reports, as the tree that the client shows. */
	List<?> getReportHierarchy() throws CIException;

	List<CIReportTemplateVO> getReportTemplates() throws CIException;

	CIReportVO createReport(CIReportTemplateVO template) throws CIException;

	CIReportVO loadReport(String reportId, boolean readOnly) throws CIException;

	/** Ends the editing of the report. */
	void releaseReport(String reportId) throws CIException;

	CIReportVO saveReport(CIReportVO report) throws CIException;

	CIReportVO saveAsReport(CIReportVO report, String newName, String folder) throws CIException;

	void deleteReport(String reportId) throws CIException;
}
