/*
 * Portfolio data source marked by its FORMAT constant as the SIMPLE format.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface SimplePortfolioDataSource extends PortfolioDataSource
{
   static final PortfolioDataSourceFormat FORMAT = PortfolioDataSourceFormat.SIMPLE;

}
