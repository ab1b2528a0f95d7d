package com.ralnoro.analytics.risk.c_shared.models;

import java.util.Date;

/**
 * A task that turns market data sources into market state changes, using transformation sets and
 * projection methods as of a run date.
 */
public interface MarketStateTransformationTask extends Task, OutputOptions {

	/**
	 * Returns the names of the input market data sources.  Multiple market data sources are 
	 * given in priority order.<br><br>
	 *
	 * Market data sources are used for projection/transformation to generate the overall 
	 * market state changes.  The order of the market data sources determines the fallback
	 * precedence when a risk factor is missing from a market data source. 
	 * 
	 * @return an array of market data source names
	 */
	String[] getMarketDataSourceNames();

	/**
	 * Array order is the fallback precedence described on the getter. The first source is tried
	 * first for each risk factor.
	 */
	void setMarketDataSourceNames(String[] inputNames);

	String[] getTransformationSetNames();

	void setTransformationSetNames(String[] transSets);

	String[] getProjectMethodNames();

	void setProjectMethodNames(String[] projectMethods);

	Date getRunDate();

	void setRunDate(Date runDate);
}
