/*
 * Makes the inherited insert flow create objects of type PortfolioMitDataSource.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

public class PortfolioMitDataSourceInsertCommand extends PortfolioDataSourceInsertCommand
{
	@Override
	protected String getNewObjectType()
	{
		return "PortfolioMitDataSource";
	}
}
