package com.ralnoro.analytics.risk.c_swing.commands;

/**
 * Adds nothing to VariableDeleteCommand, so it behaves exactly as that class does.
 */
public class CounterpartyVariableRenameCommand extends VariableDeleteCommand {

}
