/*
 * Fetches report output for one named model of a forecastable unit. getODSXML turns the display
 * type into its keyword string and asks the unit holder for that model's output, and the base
 * class wraps the bytes as streams. The model name is set at construction and can be changed
 * through setModelName, which changes what later requests return.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.AnalyzerException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

/**
 * A model analyzer model that supports PROC STATGRAPH.
 *
 */
public class StatGraphModelAnalyzerModel extends StatGraphAnalyzerModel implements ModelAnalyzerModel {
    
    private enum DisplayMode { PLOT, CROSSPLOT, TABLE } 
    private static final int DEFAULT_DISPLAY_TYPE_INDEX=0; 


    private String modelName;
    
    StatGraphModelAnalyzerModel(ForecastingProjectHolder prjHolder, 
            ForecastableUnitHolder unitHolder, String modelName) {
        super(prjHolder,unitHolder);
        this.modelName=modelName;
    }

    public DisplayType getDefaultDisplayType() {
        return ModelDisplayTypes.MODEL_AND_FORECAST_PLOT;
    }

    public String getModelName() {
        return modelName;
    }
    
    protected byte[][] getODSXML(DisplayType displayType) throws AnalyzerException {
        byte[][] odsxml = null;

        String keyWordString = displayType.getKeywordString();
        try {
            // Only the one-argument hook is implemented here, so the cross-series and
            // decomposition options passed to getStreams are dropped by the base class default.
            odsxml = getUnitHolder().getODSXML(getModelName(),keyWordString);
            return odsxml;
        } catch (ForecastableUnitException e) {
            // Unit errors are rewrapped together with the display type that was requested.
            throw new AnalyzerException(e, displayType);
        }  
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
