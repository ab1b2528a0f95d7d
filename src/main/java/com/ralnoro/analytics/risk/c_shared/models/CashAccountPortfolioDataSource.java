package com.ralnoro.analytics.risk.c_shared.models;

public interface CashAccountPortfolioDataSource extends PortfolioDataSource
{
	/**
	 * Tags this kind of portfolio data source with the CASHACCOUNT format.
	 */
	public static final PortfolioDataSourceFormat FORMAT = PortfolioDataSourceFormat.CASHACCOUNT;
}
