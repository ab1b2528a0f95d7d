/*
 * Immutable snapshot of one reconciliation failure, prepared for display. It holds the expected
 * and actual final values, the time ID rendered through the given time format, and a slash-joined
 * hierarchy path. The path falls back to the root node name when the failure carries no
 * by-variable values.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.overrides.ReconciliationFailurePoint;
import com.ralnoro.text.SASFormat;

public class ReconciliationFailureValue {
	
	private double actualFinalValue;
	private double expectedFinalValue;
	private String date;
	private String hierarchyPath;
	
	public ReconciliationFailureValue( ReconciliationFailurePoint failure,  SASFormat timeFormat, String rootNodeName ) {
		expectedFinalValue = failure.getExpectedFinalValue();
	    actualFinalValue = failure.getActualFinalValue();	    	    
	    hierarchyPath   = formHierarchyPathRepresentation( failure );
	    // The numeric time ID is boxed and formatted once here, so getDate just returns the stored
	    // string.
	    date = timeFormat.format( new Double (failure.getTimeIDValue()) ).toString();
	    
	    if( hierarchyPath.equals( "" ) )
	        this.hierarchyPath  = rootNodeName;
   	}

	public double getActualFinalValue() {
		return actualFinalValue;
	}

	public double getExpectedFinalValue() {
		return expectedFinalValue;
	}

	public String getDate() {
		return date;
	}

	public String getHierarchyPath() {
		return hierarchyPath;
	}


	
	/**
	 * Joins the by-variable values with "/" and drops the trailing separator, so {"East","Store1"}
	 * becomes "East/Store1". An empty array gives "", which the constructor replaces with the root
	 * name.
	 */
	private static String formHierarchyPathRepresentation( ReconciliationFailurePoint failure ){
	    StringBuffer sb = new StringBuffer();
	    String[] byVals = failure.getByVarVals();
	    for( int i=0; i<byVals.length; i++ )
	        sb.append( byVals[i] ).append( "/" );
	    if( sb.length() != 0 )
	        sb.deleteCharAt( sb.length() -1 );
	    return sb.toString();	    	
	}

}
