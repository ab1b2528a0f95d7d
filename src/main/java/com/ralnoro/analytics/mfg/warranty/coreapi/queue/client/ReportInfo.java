/*
 * Serializable, read-only summary of one report instance: nine values are set in the constructor
 * and returned unchanged by getters, and there are no setters.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.queue.client;

import java.io.Serializable;
import java.util.Date;

public class ReportInfo implements Serializable
{
	private static final long serialVersionUID = 0x00004040L;

	private String _analysisId;
	private String _status;
	private String _analysisType;
	private String _dataSelectionId;
	private int _counter;
	private String _previousInstanceId;
	private String _name;
	private String _author;
	private Date _runDate;
	
	/**
	 * Seven of the nine parameters are Strings passed by position, the first four of them in a
	 * row, so callers must keep this exact order; swapped Strings still compile.
	 */
	public ReportInfo(String analysisId, String status, String analysisType, String dataSelectionId, 
			int counter, String previousInstanceId, String name, String author, Date runDate)
	{
		this._analysisId = analysisId;
		this._status = status;
		this._analysisType = analysisType;
		this._dataSelectionId = dataSelectionId;
		this._counter = counter;
		this._previousInstanceId = previousInstanceId;
		this._name = name;
		this._author = author;
		// runDate is stored as given, so getRunDate returns the caller's own Date object.
		this._runDate = runDate;		
	}
	
	public String getAnalysisId()
	{
		return this._analysisId;
	}
	
	public String getStatus()
	{
		return this._status;
	}
	
	public String getAnalysisType()
	{
		return this._analysisType;
	}
	
	public String getDataSelectionId()
	{
		return this._dataSelectionId;
	}	
	
	public int getCounter()
	{
		return this._counter;
	}
	
	public String getPreviousInstanceId()
	{
		return this._previousInstanceId;
	}
	
	public String getName()
	{
		return this._name;
	}
	
	public String getAuthor()
	{
		return this._author;
	}
	
	public Date getRunDate()
	{
		return this._runDate;
	}
	
}
