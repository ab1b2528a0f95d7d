/*
 * Counterparty-variable delete command; inherits all behavior from VariableDeleteCommand
 * unchanged.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

public class CounterpartyVariableDeleteCommand extends VariableDeleteCommand {

}
