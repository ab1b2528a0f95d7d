package com.ralnoro.solutions.risk.rmx;

/**
 * The data mart a playpen works on: the one shared by the entity, or a private one.
 */
public enum DataMartType {
	SHARED, PRIVATE
}
