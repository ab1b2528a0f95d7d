/*
 * Declares operations for naming risk dimension objects by type, and for looking up index
 * properties of objects given by URI against a source node.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface EnvironmentV2 {

	/**
	 * Both naming methods declare a checked Exception, so every caller must catch it or declare it
	 * too.
	 */
	public String getDuplicateName(RiskDimObjectType type, String name)
			throws Exception;

    public String getDefaultName(RiskDimObjectType type, Locale l)
    throws Exception;
    
	public Map<String, RiskObjectIdxProperties> getRiskObjectsIndexInfo(
			Object sourceNode, List<String> objectUris);

}
