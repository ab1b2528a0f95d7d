package com.ralnoro.analytics.risk.c_swing.commands;

/**
 *
 * The base class for all contents commands.
 *
 */
abstract public class ContentsCommand extends RiskItemCommand {

}
