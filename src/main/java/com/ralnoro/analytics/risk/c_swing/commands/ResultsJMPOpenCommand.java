package com.ralnoro.analytics.risk.c_swing.commands;

/**
 * Open JMP to experiment with an output dataset from Risk.
 * 
 * 
 */
public class ResultsJMPOpenCommand extends JmpResultsOpenCommand {
}
