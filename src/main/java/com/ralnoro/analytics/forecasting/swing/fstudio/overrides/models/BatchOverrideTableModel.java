/*
 * Builds the aggregate table for a list of units: row 0 is a TimeIdModel showing the time points
 * of the first unit, and each later row is a ForecastOverrideTableModel for one unit in list
 * order. With three units there are four child models and four rows; an empty list gives no
 * children, no rows and no columns. Every child gets the shared date format, and only the forecast
 * rows also get the numeric data format.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.text.SASFormat;

import java.util.List;

/**
 * Table model for a list of units.
 * The first row of the table lists the dates and each remaining row holds one unit's forecast.
 */
public class BatchOverrideTableModel extends AggregationTableModel{
	
	private List<ForecastableUnitHolder> unitsList; 
	private static String defaultFormatNameForDataTable = "NLD."; //$NON-NLS-1$
	private SASFormat dateTimeFormat;
	private boolean showRecon;
	private boolean isNegativeAllowed;
	private boolean showFinalForecast;

	public BatchOverrideTableModel(List<ForecastableUnitHolder> unitlist, SASFormat format, boolean showRecon, 
			boolean isNegativeAllowed, boolean showFinalForecast) {
		// The fields must be set before getModels runs in setModels, because it reads all of them.
		this.unitsList = unitlist;
		this.dateTimeFormat = format;
		this.showRecon= showRecon;
		this.isNegativeAllowed = isNegativeAllowed;
		this.showFinalForecast = showFinalForecast;
		super.setModels(getModels());
	}
	
	public void setForecastType(boolean showFinalForecast){
		// The flag is stored so that models built later use it, then every child is switched and
		// the table refreshed.
		this.showFinalForecast = showFinalForecast;
	    super.setForecastType(showFinalForecast);
	}
	
	private AbstractForecastOverrideTableModel[] getModels(){
		if (unitsList.size() == 0){
			return new AbstractForecastOverrideTableModel[0];
		}
		// One extra slot holds the date row, so forecast row i uses unit i - 1.
		AbstractForecastOverrideTableModel[] models = new AbstractForecastOverrideTableModel[unitsList.size()+1];
		SASFormat dataFormat = SASFormat.getInstance(defaultFormatNameForDataTable);
		models[0] = new TimeIdModel(unitsList.get(0), showRecon, showFinalForecast);
		models[0].setDateTimeFormat(dateTimeFormat);
		for (int i=1; i<models.length; i++){
			models[i] = new ForecastOverrideTableModel(unitsList.get(i-1), showRecon, showFinalForecast, isNegativeAllowed);
			models[i].setDateTimeFormat(dateTimeFormat);
			models[i].setDataFormat(dataFormat);
		}
		return models;
	}
	
    public void refresh(){
    	super.refresh();
    }

}
