/*
 * A marker subclass: it adds nothing and inherits all of its behaviour from DataSourceOpenCommand.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

public class MarketDataSourceOpenCommand extends DataSourceOpenCommand {
}
