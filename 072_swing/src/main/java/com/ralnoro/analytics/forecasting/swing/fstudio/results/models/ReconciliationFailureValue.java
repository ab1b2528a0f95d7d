/*
 * Turns one reconciliation failure point into display values. It keeps the actual and expected
 * final values, formats the time ID as text, and joins the getByVarVals values with slashes into a
 * path; the root node name stands in when that path is empty.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.overrides.ReconciliationFailurePoint;
import com.ralnoro.text.SASFormat;

public class ReconciliationFailureValue {
    private double actualFinalValue;
    private double expectedFinalValue;
    private String date;
    private String hierarchyPath;
		
    public ReconciliationFailureValue(ReconciliationFailurePoint failure, SASFormat timeFormat, String rootNodeName) {
    	expectedFinalValue = failure.getExpectedFinalValue();
    	actualFinalValue =  failure.getActualFinalValue();
    	hierarchyPath =  formHierarchyPathRepresentation(failure);
    	// The numeric time ID is boxed and passed through the caller's format, so the date text
    	// depends entirely on that format.
    	date = (timeFormat.format(new Double(failure.getTimeIDValue()))).toString();
    	
    	if (hierarchyPath.equals("")) //This is a first level node
    		hierarchyPath = rootNodeName;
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
    private static String formHierarchyPathRepresentation(ReconciliationFailurePoint failure)  {
    	  //The path comes as an array of ByVar values; join it into a String
    	  StringBuffer sb = new StringBuffer();
        String[] byVals = failure.getByVarVals();

        // Each value gets a trailing slash, and the last slash is dropped after the loop. For
        // example, {"East","S1"} gives "East/S1", while an empty array gives "", which becomes the
        // root name.
        for (int i = 0; i < byVals.length; i++) {
            sb.append(byVals[i]).append("/");
        }
        if (sb.length() != 0)
            sb.deleteCharAt(sb.length()-1);

        return sb.toString();
    }

}
