/*
 * Provides a fixed table that maps short model selection criterion codes to readable long names.
 * An instance initializer fills a HashMap before the empty constructor body runs, so every
 * instance carries the same 34 entries. Being Serializable, the object carries its filled map when
 * sent across RMI. getCriteriaShortNames lists the codes, and getLongName looks one up.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.SelectionCriteriaLibrary;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

/**
 * A simple implementation of SelectionCriteriaLibrary 
 * which gets initialized in the class.
 */
public class SelectionCriteriaLibraryRmi implements SelectionCriteriaLibrary, Serializable {
  /**
   * An instance field, so each object builds and owns its own copy of the table.
   */
  private HashMap map;
  
  {
    // Runs for every constructor, so no constructor has to fill the map itself.
    map = new HashMap();
    map.put("DFE", "Degrees of Freedom Error");
    map.put("NMISSA", "Number of Missing Actuals");
    map.put("NOBS", "Number of Observations Used");
    map.put("N", "Number of Observations");
    map.put("NPARMS", "Number of Model Parameters");
    map.put("NMISSP", "Number of Missing Predicted Values");
    map.put("TSS", "Total Sum of Squares");
    map.put("SST", "Corrected Total Sum of Squares"); 
    map.put("SSE", "Sum of Square Error");
    map.put("MSE", "Mean Square Error");
    map.put("RMSE", "Root Mean Square Error");
    map.put("UMSE", "Unbiased Mean Square Error");
    map.put("URMSE", "Unbiased Root Mean Square Error");
    map.put("MAPE", "Mean Absolute Percent Error");
    map.put("MAE", "Mean Absolute Error");
    map.put("RSQUARE", "R-Square");
    map.put("ADJRSQ", "Adjusted R-Square");
    map.put("AADJRSQ", "Amemiya's Adjusted R-Square");
    map.put("RWRSQ", "Random Walk R-Square");
    map.put("AIC", "Akaike Information Criterion");
    map.put("SBC", "Schwarz Bayesian Information Criterion");
    map.put("APC", "Amemiya's Prediction Criterion");
    map.put("MAXERR", "Maximum Error");
    map.put("MINERR", "Minimum Error");
    map.put("MAXPE", "Maximum Percent Error");
    map.put("MINPE", "Minimum Percent Error");
    map.put("ME", "Mean Error");
    map.put("MPE", "Mean Percent Error");
    map.put("MASE", "Mean Absolute Scaled Error");
    map.put("MINAPES", "Minimum Absolute Error Percent of Standard Deviation ");
    map.put("MAXAPES", "Maximum Absolute Error Percent of Standard Deviation");
    map.put("MAPES", "Mean Absolute Error Percent of Standard Deviation");
    map.put("MDAPES", "Median Absolute Error Percent of Standard Deviation");
    map.put("GMAPES", "Geometric Mean Absolute Error Percent of Standard Deviation");    
  }
  
	public SelectionCriteriaLibraryRmi() {
	}
  
  /**
   * Return short names to use in model selection criteria
   * 
   * @return short names to use in model selection criteria
   */
  public String[] getCriteriaShortNames() {
    // HashMap iteration order is neither insertion order nor sorted, so callers that need a stable
    // display order must sort the array.
    Set keys = map.keySet();
    
    // A zero-length String[] makes toArray return a String[], which the cast requires; the array
    // is new on each call.
    return (String[])keys.toArray(new String[0]);
  }
  
  /**
   * Return long name for the short name
   * 
   * @param shortName short name for a selection criteria 
   * @return long name for the short name
   */
  public String getLongName(String shortName) {
    // Lookup is exact and case-sensitive: "MAPE" returns its long name, while "mape", an unknown
    // code or null returns null.
    String longName = (String)map.get(shortName);
    return longName;
    
  }
}
