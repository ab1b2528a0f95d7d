package com.ralnoro.bidata.reportModel;

import com.ralnoro.bicommon.shared.repository.SASReportPart;

/**
 * A pluggable query of a report: the text of its query definition and the report part that holds
 * it.
 */
public class PluggableDefinition
{
	private String _queryDefinition;
	private SASReportPart _sasReportPart;

	public PluggableDefinition()
	{
	}

	public PluggableDefinition(String queryDefinition, SASReportPart sasReportPart)
	{
		_queryDefinition = queryDefinition;
		_sasReportPart = sasReportPart;
	}

	public String getQueryDefinition()
	{
		return _queryDefinition;
	}

	public void setQueryDefinition(String queryDefinition)
	{
		_queryDefinition = queryDefinition;
	}

	public SASReportPart getSASReportPart()
	{
		return _sasReportPart;
	}

	public void setSASReportPart(SASReportPart sasReportPart)
	{
		_sasReportPart = sasReportPart;
	}
}
