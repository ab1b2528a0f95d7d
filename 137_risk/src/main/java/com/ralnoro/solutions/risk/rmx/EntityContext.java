package com.ralnoro.solutions.risk.rmx;

/**
 * An entity of the solution (the environment a user works in), known by its name.
 */
public interface EntityContext {
	String getName();
}
