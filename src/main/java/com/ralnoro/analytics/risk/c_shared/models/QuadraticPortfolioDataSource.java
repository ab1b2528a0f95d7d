package com.ralnoro.analytics.risk.c_shared.models;

/**
 * QuadraticPortfolioDataSource is an object to hold the attributes of a quadratic portfolio data source.
 * 
 */
public interface QuadraticPortfolioDataSource extends PortfolioDataSource
{
    /**
     * The portfolio data source format.
     */ 
    public final static PortfolioDataSourceFormat FORMAT = PortfolioDataSourceFormat.QUADRATIC;
}
