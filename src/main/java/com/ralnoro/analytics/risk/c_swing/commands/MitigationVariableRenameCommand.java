/*
 * Renames a mitigation variable, with all behaviour inherited from VariableRenameCommand.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

public class MitigationVariableRenameCommand extends VariableRenameCommand {
}
