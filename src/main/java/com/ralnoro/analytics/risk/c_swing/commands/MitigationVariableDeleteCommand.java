/*
 * Deletes a mitigation variable, with all behaviour inherited from VariableDeleteCommand.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

public class MitigationVariableDeleteCommand extends VariableDeleteCommand {
}
