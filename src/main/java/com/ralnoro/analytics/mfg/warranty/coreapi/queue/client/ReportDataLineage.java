/*
 * Serializable, read-only record, returned by QueueManagerProxy.getReportDataLineage, that ties
 * one report run to its job, its analysis and two data selections: a primary one and a linked one.
 * Each selection carries an id, a name, and create, modify and ETL dates, and the record also
 * holds a list of report specs. All fields are set once in the constructor and exposed only
 * through getters.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.queue.client;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ReportDataLineage implements Serializable
{
	private static final long serialVersionUID = 0x00004040L;
	
	//report-related
	private String _jobId;
	private String _reportId;
	private String _reportName;
	private String _reportAuthor;
	private Date _reportRunDateTime;
	
	//analysis-related
	private String _analysisId;
	
	//immediate data selection-related
	private String _primaryDataSelectionId;
	private String _primaryDataSelectionName;
	private Date _primaryDataSelectionCreateDate;
	private Date _primaryDataSelectionModifyDate;
	private Date _primaryDataSelectionETLDate;
	
	//linked data selection-related
	private String _wsLinkDataSelectionId;
	private String _wsLinkDataSelectionName;
	private Date _wsLinkDataSelectionCreateDate;
	private Date _wsLinkDataSelectionModifyDate;
	private Date _wsLinkDataSelectionETLDate;
	
	//report-related
	private List _reportSpecs;
	
	/**
	 * Arguments are positional and many share a type: the five leading Strings and each Date
	 * triple compile in any order, so a swap silently stores values in the wrong fields. Note that
	 * analysisId comes before reportRunDateTime here, unlike the field order.
	 */
	public ReportDataLineage(String jobId, 
			String reportId, String reportName, String reportAuthor, String analysisId, Date reportRunDateTime,
			String primaryDataSelectionId, String primaryDataSelectionName,
			Date primaryDataSelectionCreateDate, Date primaryDataSelectionModifyDate, Date primaryDataSelectionETLDate,
			String wsLinkDataSelectionId, String wsLinkDataSelectionName,
			Date wsLinkDataSelectionCreateDate, Date wsLinkDataSelectionModifyDate, Date wsLinkDataSelectionETLDate,
			List reportSpecs)
	{
		this._jobId = jobId;
		this._reportId = reportId;
		this._reportName = reportName;
		this._reportAuthor = reportAuthor;
		this._analysisId = analysisId;
		this._reportRunDateTime = reportRunDateTime;
		
		this._primaryDataSelectionId = primaryDataSelectionId;
		this._primaryDataSelectionName = primaryDataSelectionName;
		this._primaryDataSelectionCreateDate = primaryDataSelectionCreateDate;
		this._primaryDataSelectionModifyDate = primaryDataSelectionModifyDate;
		this._primaryDataSelectionETLDate = primaryDataSelectionETLDate;
		
		this._wsLinkDataSelectionId = wsLinkDataSelectionId;
		this._wsLinkDataSelectionName = wsLinkDataSelectionName;
		this._wsLinkDataSelectionCreateDate = wsLinkDataSelectionCreateDate;
		this._wsLinkDataSelectionModifyDate = wsLinkDataSelectionModifyDate;
		this._wsLinkDataSelectionETLDate = wsLinkDataSelectionETLDate;
		
		// The list is stored by reference rather than copied, so later changes made by the caller
		// show through getReportSpecs.
		this._reportSpecs = reportSpecs;
	} 
	
	public String getJobId() {
		return this._jobId;
	}
	
	public String getReportId() {
		return this._reportId;
	}

	public String getReportName() {
		return this._reportName;
	}
	
	public String getReportAuthor() {
		return this._reportAuthor;
	}

	/**
	 * Date getters return the stored Date objects themselves, so a caller that mutates one also
	 * changes this record.
	 */
	public Date getReportRunDateTime() {
		return this._reportRunDateTime;
	}

	public String getAnalysisId() {
		return this._analysisId;
	}

	public String getPrimaryDataSelectionId() {
		return this._primaryDataSelectionId;
	}

	public String getPrimaryDataSelectionName() {
		return this._primaryDataSelectionName;
	}

	public Date getPrimaryDataSelectionCreateDate() {
		return this._primaryDataSelectionCreateDate;
	}
	
	public Date getPrimaryDataSelectionModifyDate() {
		return this._primaryDataSelectionModifyDate;
	}
	
	public Date getPrimaryDataSelectionETLDate() {
		return this._primaryDataSelectionETLDate;
	}
	
	public String getWsLinkDataSelectionId() {
		return this._wsLinkDataSelectionId;
	}

	public String getWsLinkDataSelectionName() {
		return this._wsLinkDataSelectionName;
	}

	public Date getWsLinkDataSelectionCreateDate() {
		return this._wsLinkDataSelectionCreateDate;
	}
	
	public Date getWsLinkDataSelectionModifyDate() {
		return this._wsLinkDataSelectionModifyDate;
	}
	
	public Date getWsLinkDataSelectionETLDate() {
		return this._wsLinkDataSelectionETLDate;
	}
	
	/**
	 * Returns the same list that was passed to the constructor, which is null if the caller passed
	 * null.
	 */
	public List getReportSpecs()
	{
		return this._reportSpecs;
	}

}
