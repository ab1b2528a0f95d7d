package com.ralnoro.analytics.risk.c_swing.commands;

/**
 * Opens a PortfolioDataSource object.
 **/

public class PortfolioDataSourceOpenCommand extends DataSourceOpenCommand 
{
}
