package com.ralnoro.analytics.risk.c_swing.commands;

/**
 * Opens a PortfolioCptyDataSource object.
 **/
public class PortfolioCptyDataSourceOpenCommand extends PortfolioDataSourceOpenCommand {

}
