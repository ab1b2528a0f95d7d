/*
 * Counterparty-variable duplicate command; inherits all behavior from VariableDuplicateCommand
 * unchanged.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

public class CounterpartyVariableDuplicateCommand extends VariableDuplicateCommand {

}
