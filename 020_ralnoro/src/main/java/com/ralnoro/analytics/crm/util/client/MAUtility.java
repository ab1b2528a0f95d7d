package com.ralnoro.analytics.crm.util.client;

/**
 * A utility that {@link Utilities} runs by name: it takes the command line's arguments and returns the
 * run's exit code.
 */
public interface MAUtility
{
	int execute(String[] args);
}
