package com.ralnoro.analytics.risk.c_shared.models;

import java.util.Date;

/**
 * Describes a task to live price instruments in the portfolio.
 * 
 * @see com.ralnoro.analytics.risk.c_shared.models.Task
 * @see com.ralnoro.analytics.risk.c_shared.models.OutputOptions
 */
public interface PriceInstrumentsTask extends Task, OutputOptions {

	/**
	 * Returns the names of the MarketDataSources to use in this task.
	 * 
	 * @return The names of the MarketDataSource.
	 * @see com.ralnoro.analytics.risk.c_shared.models.MarketDataSource
	 */
	String[] getMarketDataSourceNames();

	/**
	 * Sets the names of the MarketDataSources to use in this task.
	 * 
	 * @param traceNames
	 *            The names of the MarketDataSources.
	 * @see com.ralnoro.analytics.risk.c_shared.models.MarketDataSource
	 */
	void setMarketDataSourceNames(String[] traceNames);

	/**
	 * Returns the names of the TransformationSets to use in this task.
	 * 
	 * @return The names of the TransformationSets.
	 * @see com.ralnoro.analytics.risk.c_shared.models.TransformationSet
	 */
	String[] getTransformationSetNames();

	/**
	 * Sets the names of the TransformationSets to use in this task.
	 * 
	 * @param traceNames
	 *            The names of the TransformationSets.
	 * @see com.ralnoro.analytics.risk.c_shared.models.TransformationSet
	 */
	void setTransformationSetNames(String[] traceNames);

	/**
	 * Returns the names of the PortfolioFilters to screen the portfolio for
	 * various accounts.
	 * 
	 * @return The names of the portfolio filters.
	 * @see com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter
	 */
	String[] getPortfolioFilterNames();

	/**
	 * Sets the names of the PortfolioFilters to screen the portfolio for
	 * various accounts.
	 * 
	 * @param traceNames
	 *            The names of the portfolio filters.
	 * @see com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter
	 */
	void setPortfolioFilterNames(String[] traceNames);

	/**
	 * Returns the names of the analysis methods to fill in statistics on the
	 * instruments, such as breakeven rates, implied volatilities, and yields.
	 * 
	 * @return The names of the statistical methods used in the projections.
	 * @see com.ralnoro.analytics.risk.c_shared.models.Analysis
	 */
	String[] getProjectMethodNames();

	/**
	 * Sets the names of the analysis methods to fill in statistics on the
	 * instruments, such as breakeven rates, implied volatilities, and yields.
	 * 
	 * @param traceNames
	 *            The names of the statistical methods used in the projections.
	 * @see com.ralnoro.analytics.risk.c_shared.models.Analysis
	 */
	void setProjectMethodNames(String[] traceNames);

	/**
	 * Returns the holding period portion of the run date.
	 * 
	 * @return The date used to measure the portfolio.
	 */
	Date getRunDate();

	/**
	 * Sets the holding period portion of the run date.
	 * 
	 * @param runDate
	 *            The date used to measure the portfolio.
	 */
	void setRunDate(Date runDate);

	/**
	 * Returns the name of the portfolio to price.
	 * 
	 * @return The name of the PortfolioFile to price.
	 */
	String getPortfolioFileName();

	/**
	 * Sets the name of the portfolio to price.
	 * 
	 * @param fileName
	 *            The name of the PortfolioFile for pricing.
	 */
	void setPortfolioFileName(String fileName);

	/**
	 * Returns the currency to use in the pricing.
	 * 
	 * @return The currency code for the portfolio positions.
	 */
	String getCurrency();

	/**
	 * Sets the currency to use in the pricing.
	 * 
	 * @param currency
	 *            The currency used to price the portfolio.
	 */
	void setCurrency(String currency);

}
