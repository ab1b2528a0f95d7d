/*
 * Maps a plot series type number to the Y-role drawing attributes for that series. Actuals and
 * overrides are drawn as markers, and forecasts, limits, event lifts and outlier effects as lines.
 * Colors and widths come from static fields that are read on each call. The case numbers match the
 * getModelID values of this package's table models, for example 5 for the reconciled forecast, 6
 * for reconciled limits and 7 for overrides.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.LineAttributes;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.MarkerAttributes;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.PlotModelYRoleAttributes;

import java.awt.Color;

public class PlotModelYAttributesHelper {
		
  /**
   * These fields are static and not final, so a reassignment changes every series built after it.
   */
  static Color ACTUALS_COLOR 					        = new Color(255,255,255);
  static Color STAT_PREDICTIONS_COLOR 				= new Color(111,126,179);
  static Color CONF_LIMITS_COLOR 				      = new Color(185,207,231);
  static Color REC_PREDICTIONS_COLOR 	        = new Color(80,154,199);
  static Color REC_CONF_LIMITS_COLOR          = new Color(205,211,252);
  /**
   * Cases 3 and 6 both use this width, so changing it alters both kinds of confidence limit line.
   */
  static int       CONF_LIMITS_LINE_WIDTH     = 1;
  
  static Color OVERRIDES_COLOR                = new Color(68,86,148);
  static Color FINAL_FORECAST_COLOR          = new Color(61,77,132);
  static int      FINAL_FORECAST_LINE_WIDTH   = 2;
  
  static Color EVENT_LIFTS_COLOR              = new Color(80,128,62);
  static int      EVENT_LIFTS_LINE_WIDTH       = 2;
  
  static Color OUTLIER_EFFECTS_COLOR          = new Color(162,82,70);
  static int      OUTLIER_EFFECTS_LINE_WIDTH   = 2;
  
   //For a given model type, get the Y attributes
  public static PlotModelYRoleAttributes getAttributesForModel(int modelType)
  {
    // Stays null for any type without a case, such as 4 (the adjustment model) or 8 (the override
    // lock model), so the method then returns null rather than a default style.
    PlotModelYRoleAttributes yRoleAttrib = null;
    MarkerAttributes markerAttrib = null;
    LineAttributes lineAttributes = null; 
    switch(modelType) {
             
    case 1: // actuals
      // Actuals and overrides take the same marker flags and differ only in color.
      markerAttrib = new MarkerAttributes(true, false, ACTUALS_COLOR);
      yRoleAttrib = new PlotModelYRoleAttributes(markerAttrib);     
      break;
                     
    case 2: // statistical forecast
      // This two-argument form passes no width, unlike the limit, final forecast, event lift and
      // outlier lines, which each pass a width field.
      lineAttributes = new LineAttributes("Simple", STAT_PREDICTIONS_COLOR);
      yRoleAttrib  = new PlotModelYRoleAttributes(lineAttributes);
      break;
                                   
    case 3: // confidence limits
      lineAttributes = new LineAttributes("Simple",CONF_LIMITS_COLOR, CONF_LIMITS_LINE_WIDTH);
      yRoleAttrib = new PlotModelYRoleAttributes(lineAttributes);   
      break;
      
    case 5: // reconciled forecast
      lineAttributes = new LineAttributes("Simple",REC_PREDICTIONS_COLOR);    
      yRoleAttrib = new PlotModelYRoleAttributes(lineAttributes);
      break;
                    
    case 6: // reconciled confidence limits
      lineAttributes = new LineAttributes("Simple",REC_CONF_LIMITS_COLOR, CONF_LIMITS_LINE_WIDTH);           
      yRoleAttrib = new PlotModelYRoleAttributes(lineAttributes);   
      break;
                    
    case 7: // overrides
      markerAttrib = new MarkerAttributes(true, false, OVERRIDES_COLOR);
      yRoleAttrib = new PlotModelYRoleAttributes(markerAttrib);
      break;
                                   
    case 9: // final forecast
      lineAttributes = new LineAttributes("Simple",FINAL_FORECAST_COLOR, FINAL_FORECAST_LINE_WIDTH);             
      yRoleAttrib = new PlotModelYRoleAttributes(lineAttributes);   
      break;
     
    case 13: // event lifts
      lineAttributes = new LineAttributes("Simple",EVENT_LIFTS_COLOR, EVENT_LIFTS_LINE_WIDTH);             
      yRoleAttrib = new PlotModelYRoleAttributes(lineAttributes);             
      break;

    case 14: // outlier effects
      lineAttributes = new LineAttributes("Simple",OUTLIER_EFFECTS_COLOR, OUTLIER_EFFECTS_LINE_WIDTH);                           
      yRoleAttrib = new PlotModelYRoleAttributes(lineAttributes);
      break;
                        
    }
    return yRoleAttrib;   
  }


}
