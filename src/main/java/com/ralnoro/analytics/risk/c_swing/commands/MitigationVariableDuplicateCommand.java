/*
 * Duplicates a mitigation variable, with all behaviour inherited from VariableDuplicateCommand.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

public class MitigationVariableDuplicateCommand extends VariableDuplicateCommand {
}
