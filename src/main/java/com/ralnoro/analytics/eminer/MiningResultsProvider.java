package com.ralnoro.analytics.eminer;

import java.io.Serializable;

/**
 * Where mining results read from a package get their package from, where the results themselves
 * cannot (set on the results with setProvider).
 */
public interface MiningResultsProvider extends Serializable {
}
