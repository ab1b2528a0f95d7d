package com.ralnoro.analytics.risk.c_swing.commands;

/**
 * Adds nothing to VariableRenameCommand, so it behaves exactly as that class does.
 */
public class CounterpartyVariableRenameCommand extends VariableRenameCommand {

}
