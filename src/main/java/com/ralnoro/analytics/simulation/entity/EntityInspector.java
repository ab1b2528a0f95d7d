/*
 * Scores an entity as a double, which callers compare with the expected result.
 */
package com.ralnoro.analytics.simulation.entity;

public interface EntityInspector
extends ValueInspector
{
	double inspect(Entity entity);
}
