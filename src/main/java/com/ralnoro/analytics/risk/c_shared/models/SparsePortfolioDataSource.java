/*
 * Portfolio data source marked by its FORMAT constant as the SPARSE format.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface SparsePortfolioDataSource extends PortfolioDataSource
{
   static final PortfolioDataSourceFormat FORMAT = PortfolioDataSourceFormat.SPARSE;
}
