package com.ralnoro.analytics.crm.sql.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * Fields in an interface are implicitly final, so the OPHASE_ numbers are constants although only
 * the SOURCE_ strings say final.
 */
public interface SQLOptimizeContextInterface
{
	// Optimization phases
	public static int OPHASE_COLLAPSE_LOGIC = 0;
	
	public static int OPHASE_SELECT_WORKAROUNDS = 1;
	
	public static int OPHASE_TABLE_WORKAROUNDS = 2;
	
	public static int OPHASE_DATATYPE_WORKAROUNDS = 3;
	
	public static final String SOURCE_OPTIMIZER = "OPTIMIZER";
	
	public static final String SOURCE_MAIQFILTER = "MAIQFILTER";
	
	
	/**
	 * Method to determine if this is an aggregated variable
	 */
	public boolean isAggregateVar(String variableExpression);
	
	/**
	 * used to pass the optimization phase in to the node tree
	 */
	public int getOptimizationPhase();
	
	/**
	 * Optimizes the given node and returns the node to use in its place
	 */
	public AbstractNodeDO optimizeNode(AbstractNodeDO node) throws com.ralnoro.analytics.crm.error.client.ApplicationException;
}
