/*
 * Integer IDs that tell the kinds of forecast table model apart; a model reports its ID through
 * getModelID. The sixteen values run from 0 to 15 with no gaps or repeats, so each ID names
 * exactly one kind.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

/**
 * This interface describes the constants used by the forecasting models.
 */
public interface ForecastModelConstants {

    public static final     int TIME_ID_MODEL = 0;
    public static final     int HISTORIC_DATA_MODEL = 1;
    /**
     * Returned by BaseLineForecastTableModel.getModelID.
     */
    public static final     int STAT_FORECAST_MODEL = 2;
    public static final     int STAT_CONFLIMITS_MODEL = 3;
    public static final     int RECON_ADJ_MODEL = 4;
    public static final     int RECON_FORECAST_MODEL = 5;
    public static final     int RECON_CONFLIMITS_MODEL = 6;
    public static final     int MANUAL_OVERRIDE_MODEL = 7;
    public static final     int OVERRIDE_LOCK_MODEL = 8;
    /**
     * Returned by FinalForecastTableModel.getModelID.
     */
    public static final     int FINAL_FORECAST_MODEL = 9;
    public static final     int FORMATTED_TIME_ID_MODEL = 10;
    public static final     int OVERRIDE_ADJ_MODEL = 11;
    public static final     int MODEL_COMPONENT_MODEL = 12;
    public static final     int MODEL_INPUT_MODEL = 13;
    public static final     int MODEL_OUTLIER_MODEL = 14;
    public static final     int SCENARIO_FORECAST_MODEL = 15;
}
