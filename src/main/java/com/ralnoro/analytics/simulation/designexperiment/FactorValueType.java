/*
 * Chooses the value conversion in FactorType and DOEService; OBJECT leaves values unchanged.
 */
package com.ralnoro.analytics.simulation.designexperiment;

public enum FactorValueType
{
	DOUBLE,
	INTEGER,
	TEXT,
	BOOLEAN,
	OBJECT;
}
