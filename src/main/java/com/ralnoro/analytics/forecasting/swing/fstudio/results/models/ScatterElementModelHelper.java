/*
 * Maps integer model IDs to a plot element style, a set of Y roles and a localized display name.
 * IDs 1, 2, 3, 5, 6, 7, 9, 13 and 14 appear in all three lookups, and 15 only in
 * getScatterElementForModel. Any ID without a case makes a method return null.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementType;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;

import java.awt.Color;
import java.util.ResourceBundle;

public class ScatterElementModelHelper {
	
	/**
	 * Fixed RGB colors per series; the overrides and reconciled predictions series share the same
	 * color.
	 */
	static Color ACTUALS_COLOR = new Color(0, 0, 0);
    static Color STAT_PREDICTIONS_COLOR = new Color(111,126,179);
    static Color CONF_LIMITS_COLOR = new Color(185,207,231);
    static Color REC_PREDICTIONS_COLOR = new Color(68,86,148);
    static Color REC_CONF_LIMITS_COLOR = new Color(164,178,195);
    static int CONF_LIMITS_LINE_WIDTH = 1;
    static Color OVERRIDES_COLOR = new Color(68,86,148);
    static Color FINAL_FORECAST_COLOR = new Color(61,77,132);
    static int FINAL_FORECAST_LINE_WIDTH = 2;
    static Color EVENT_LIFTS_COLOR = new Color(80,128,62);
    static int EVENT_LIFTS_LINE_WIDTH = 2;
    static Color OUTLIER_EFFECTS_COLOR = new Color(162,82,70);
    static int OUTLIER_EFFECTS_LINE_WIDTH = 2;
		
	/**
	 * Loads the same bundle base name that the table models use for their labels.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");
	
	public static ScatterElementType getScatterElementForModel(int modelType)
	{
		ScatterElementType element = null;
		// IDs 1 and 7 draw as scatter points, 3 and 6 as bands, and the rest as lines.
		switch(modelType)
		{
			case 1: element = ScatterElementType.createScatterElement(ACTUALS_COLOR);
									break;
		    case 2: element = ScatterElementType.createLineElement(STAT_PREDICTIONS_COLOR);
									break;
			case 3: element = ScatterElementType.createBandElement(CONF_LIMITS_COLOR);
									break;
			case 5: element = ScatterElementType.createLineElement(REC_PREDICTIONS_COLOR);
									break;
			case 6: element = ScatterElementType.createBandElement(REC_CONF_LIMITS_COLOR);
									break;
			case 7: element = ScatterElementType.createScatterElement(OVERRIDES_COLOR);
									break;	
			case 9: element = ScatterElementType.createLineElement(FINAL_FORECAST_COLOR);
				break;	
			case 13: element = ScatterElementType.createLineElement(EVENT_LIFTS_COLOR);
				break;		
			case 14: element = ScatterElementType.createLineElement(OUTLIER_EFFECTS_COLOR);
		        break;	
			// ID 15 draws as a bold line in the statistical predictions color; the other two
			// lookups have no case for it, so they return null.
			case 15: element = ScatterElementType.createBoldLineElement(STAT_PREDICTIONS_COLOR);
					break;	
		}
		return element;
	}
	
	public static Integer[] getYRoleTypesForModel(int modelType)
	{
		Integer[] roleTypes = null;
		switch(modelType)
		{
			// Scatter and line elements take a single Y role.
			case 1: roleTypes = new Integer[1];
			                    roleTypes[0] = RoleInterface.ROLE_Y; 
								break;
		    case 2:  roleTypes = new Integer[1];
		                                roleTypes[0] = RoleInterface.ROLE_Y; 
									break;
			// Lower before upper matches the confidence limits table, where row 0 holds lower and
			// row 1 upper values.
			case 3: roleTypes = new Integer[2];
												roleTypes[0] = RoleInterface.ROLE_LOWER_BAND;
												roleTypes[1] = RoleInterface.ROLE_UPPER_BAND; 
									break;
			case 5: roleTypes = new Integer[1];
										roleTypes[0] = RoleInterface.ROLE_Y; 
									break;
			case 6: roleTypes = new Integer[2];
												roleTypes[0] = RoleInterface.ROLE_LOWER_BAND;
												roleTypes[1] = RoleInterface.ROLE_UPPER_BAND; 
									break;
			case 7: roleTypes = new Integer[1];
								roleTypes[0] = RoleInterface.ROLE_Y; 
									break;	
			case 9: roleTypes = new Integer[1];
				roleTypes[0] = RoleInterface.ROLE_Y; 
				break;
			case 13: roleTypes = new Integer[1];
				roleTypes[0] = RoleInterface.ROLE_Y; 
				break;
			case 14: roleTypes = new Integer[1];
			    roleTypes[0] = RoleInterface.ROLE_Y; 
				break;	
		}
		return roleTypes;
	}
	
	public static final String getDisplayNameFoeModel(int modelType)
	{
		String modelName = null;
		switch(modelType)
		{
			// Same key as the SeriesDataTableModel row header.
			case 1: modelName = rb.getString("SeriesData.lable.txt");
								break;
		    case 2:   modelName = rb.getString("BaselineForecastTableModel.defaultmodelName.txt");
									break;
			case 3: modelName = rb.getString("StatisticalForecastConfidenceLimitsModel.label.txt");
									break;
			case 5: modelName = rb.getString("ReconciledForecast.label.txt");
									break;
			case 6: modelName = rb.getString("ReconciledForecastConfidenceLimitsModel.label.txt");; 
									break;
			case 7: modelName = rb.getString("Override.lable.txt");
									break;	
			case 9: modelName = rb.getString("FinalForecast.label.txt");
								break;		
			// IDs 13 and 14 reuse the table header labels as their display names.
			case 13: modelName = rb.getString("ModelInputTable.Table.Header.txt");
								break;
			case 14: modelName = rb.getString("ModelOutlierTable.Table.Header.txt");
								break;
			}
				
		return modelName;
	}
}
