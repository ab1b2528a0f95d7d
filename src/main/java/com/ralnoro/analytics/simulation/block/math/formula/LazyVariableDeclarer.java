/*
 * Callback the parser uses to create a Variable for an id on demand.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

public interface LazyVariableDeclarer {
    public Variable declare(String id);
}
