/*
 * Lists the kinds of resource a locator can search for. Each kind also has an int code equal to
 * its declaration position, which fromInt uses to map an int back to the enum constant.
 */
package com.ralnoro.analytics.riskhp.mid.resources;

/**
 * The types of resources supported.
 * 
 */
public enum ResourceType {

	PRICE, STRESS, SCENARIO, FILTER, PORTFOLIO, SCENARIO_DIR, PERTURBATIONS_DIR, ENVOVERRIDE_DIR, PORTED_SCENARIOS_DIR, RF_HISTORY_DIR, PRICE_JOIN;
	/**
	 * Each code equals the ordinal of the constant with the same name. Reordering or adding
	 * constants means updating these codes and fromInt together.
	 */
	public static final int _PRICE = 0;
	public static final int _STRESS = 1;
	public static final int _SCENARIO = 2;
	public static final int _FILTER = 3;
	public static final int _PORTFOLIO = 4;
	public static final int _SCENARIO_DIR = 5;
	public static final int _PERTURBATIONS_DIR = 6;
	public static final int _ENVOVERRIDE_DIR = 7;
	public static final int _PORTED_SCENARIOS_DIR = 8;
	public static final int _RF_HISTORY_DIR = 9;
	public static final int _PRICE_JOIN = 10;
	
	public static ResourceType fromInt(final int ordinal) {
		ResourceType rt;
		switch(ordinal){
		case _PRICE:	rt =  PRICE; break;
		case _STRESS:	rt =  STRESS; break;
		case _SCENARIO:	rt =  SCENARIO; break;
		case _FILTER:	rt =  FILTER; break;
		case _PORTFOLIO:	rt =  PORTFOLIO; break;
		case _SCENARIO_DIR:	rt =  SCENARIO_DIR; break;
		case _PERTURBATIONS_DIR:	rt =  PERTURBATIONS_DIR; break;
		case _ENVOVERRIDE_DIR:	rt =  ENVOVERRIDE_DIR; break;
		case _PORTED_SCENARIOS_DIR:	rt =  PORTED_SCENARIOS_DIR; break;
		case _RF_HISTORY_DIR:	rt =  RF_HISTORY_DIR; break;
		case _PRICE_JOIN:	rt =  PRICE_JOIN; break;
		// A code with no match, such as 11 or -1, gives PRICE instead of an error.
		default:		rt = PRICE; break;
		}
		
		return rt;
	}
}
