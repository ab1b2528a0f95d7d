/*
 * Kinds of factor role; FactorType, FactorCandidate and FactorDescription default to CONTINUOUS.
 */
package com.ralnoro.analytics.simulation.designexperiment;

public enum FactorRoleType
{
	CONTINUOUS,
	CATEGORICAL,
	CONSTANTS
}
