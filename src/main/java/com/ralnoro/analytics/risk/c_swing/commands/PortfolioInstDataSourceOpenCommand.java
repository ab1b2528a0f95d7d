package com.ralnoro.analytics.risk.c_swing.commands;

/**
 * Inherits all behaviour from PortfolioDataSourceOpenCommand and gives instrument sources a class
 * of their own.
 */
public class PortfolioInstDataSourceOpenCommand extends PortfolioDataSourceOpenCommand
{
}
