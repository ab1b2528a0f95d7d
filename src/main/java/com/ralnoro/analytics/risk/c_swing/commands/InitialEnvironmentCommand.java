package com.ralnoro.analytics.risk.c_swing.commands;

/**
 * Adds nothing to EnvironmentInitialCommand and inherits all of its behavior under a second name.
 */
public class InitialEnvironmentCommand extends EnvironmentInitialCommand {
	
}
