package com.ralnoro.analytics.risk.c_shared.models;

public interface CashFlowsPortfolioDataSource extends PortfolioDataSource
{
	/**
	 * Tags this kind of portfolio data source with the CASH_FLOW format.
	 */
	public static final PortfolioDataSourceFormat FORMAT = PortfolioDataSourceFormat.CASH_FLOW;
}
