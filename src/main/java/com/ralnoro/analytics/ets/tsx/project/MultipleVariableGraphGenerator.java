package com.ralnoro.analytics.ets.tsx.project;

import com.ralnoro.analytics.ets.tsx.hierarchy.ByVariableValue;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;

/**
 * Identifies a type of object that is able to create graphs containing multiple variables.  
 * A handle on a generator can be accessed from the {@link TSXProject} class.
 * 
 */
public interface MultipleVariableGraphGenerator {

	/**
	 * Generates a multiple variable graph and returns it in the 
	 * form of its underlying ODS results data set.
	 * @param unit the unit assiociated with the graph; may be null
	 * @param project the name of the project assiociated with the graph; may be null
	 * @param hierarchy the name of the hierarchy assiociated with the graph; may be null
	 * @param hierarchyVersion the version of the hierarchy assiociated with the graph; may be null
	 * @param byVars collection of By variable values to be used to subset the data; may be empty
	 * @return ODS Report (Graphics) in the form of a binary data
	 * @throws TSXProjectException in case of general failure
	 */
	byte[][] getODSResults(Unit unit, String project, String hierarchy, String hierarchyVersion, ByVariableValue[] byVars) throws TSXProjectException;

}
