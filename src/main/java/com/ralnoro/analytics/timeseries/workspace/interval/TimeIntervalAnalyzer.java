/*
 * Abstract base for TimeIntervalAnalysisInterface implementations that keeps a language service
 * and a JDBC connection for subclasses to use. It implements only the setter and a guarded getter
 * for the language service. analyzeTimeInterval, intnx and loadCustomIntervals are redeclared
 * abstract, and all other interface methods are left to subclasses.
 */
package com.ralnoro.analytics.timeseries.workspace.interval;

import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalMessage;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;

import java.sql.Connection;
import java.util.Map;

public abstract class TimeIntervalAnalyzer implements TimeIntervalAnalysisInterface
{

	/**
	 * Starts null and is never assigned in this class, so a subclass must set it before any use.
	 */
	protected Connection connection = null;
	protected LanguageServiceInterface languageService = null;

	public TimeIntervalAnalyzer()
	{
		super();
	}

	public abstract TimeIdIntervalData analyzeTimeInterval( String timeId, String estimationStart, String estimationEnd, String id, String interval, boolean compressedData ) throws TimeIntervalException;
	
	/**
	 * Accepts null without a check; a later getLanguageService call then throws.
	 */
	public void setLanguageService( LanguageServiceInterface service )
	{
		this.languageService = service;
	}
	
	/**
	 * Throws TimeIntervalException with LANGUAGE_SERVICE_NOT_AVAILABLE rather than returning null
	 * when setLanguageService was never called or was given null.
	 */
	protected LanguageServiceInterface getLanguageService() throws TimeIntervalException
	{
		if ( this.languageService == null )
		{
			throw new TimeIntervalException( TimeIntervalMessage.LANGUAGE_SERVICE_NOT_AVAILABLE );
		}
		return this.languageService;
	}

	public abstract double intnx( String interval, double date, int n, Alignment alignment ) throws TimeIntervalException;
	
	public abstract Map< String, BaseTimeInterval > loadCustomIntervals() throws TimeIntervalException;
}
