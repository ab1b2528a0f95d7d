package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.VariablesModel;

/**
 * Gives the variables of a data set.
 */
public interface VariablesModelProvider {

	VariablesModel getVariablesModel(String dataset);
}
