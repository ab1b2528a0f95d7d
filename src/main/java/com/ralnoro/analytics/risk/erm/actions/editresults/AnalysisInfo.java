/*
 * Holds the description, ID and numeric key of one analysis result as a plain mutable bean, from
 * which AnalysisTableModel reads the description and ID for its rows.
 */
package com.ralnoro.analytics.risk.erm.actions.editresults;

public class AnalysisInfo
{
	private String analysisResultDesc;
	private String analysisResultId;
	/**
	 * Defaults to 0 until setAnalysisResultSK is called, because a primitive long cannot be null.
	 */
	private long analysisResultSK;
	
	public String getAnalysisResultDesc()
	{
		return analysisResultDesc;
	}
	
	public void setAnalysisResultDesc(String analysisResultDesc)
	{
		this.analysisResultDesc = analysisResultDesc;
	}
	
	public String getAnalysisResultId()
	{
		return analysisResultId;
	}
	
	public void setAnalysisResultId(String analysisResultId)
	{
		this.analysisResultId = analysisResultId;
	}
	
	public long getAnalysisResultSK()
	{
		return analysisResultSK;
	}
	
	public void setAnalysisResultSK(long analysisResultSK)
	{
		this.analysisResultSK = analysisResultSK;
	}
}
