package com.ralnoro.analytics.forecasting.swing.fstudio.forecast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * Maps task keys to localized display names, built once when the class loads.
 */
public class ForecastTaskHelper {
    
    /**
     * The bundle is resolved once for the default locale. A missing key throws during static
     * initialization and makes the class unusable.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.forecast.resources");
    
    private static HashMap taskMap = null;
    
    static {
        if(taskMap == null) {
            taskMap = new HashMap();
            
            // There are two key families: symbolic names, and numeric codes stored as decimal
            // strings. Callers must pass exactly these strings, apart from surrounding spaces,
            // which are trimmed.
            taskMap.put("PREPARE_DATA", rb.getString("ForecastTaskHelper.PREPARE_DATA_TASK_NAME.txt"));
            taskMap.put("DIAGNOSE_DESTRUCTIVE", rb.getString("ForecastTaskHelper.DIAGNOSE_DESTRUCTIVE_TASK_NAME.txt"));
            taskMap.put("DIAGNOSE_NON_DESTRUCTIVE", rb.getString("ForecastTaskHelper.DIAGNOSE_NON_DESTRUCTIVE_TASK_NAME.txt"));
            taskMap.put("SELECT_MODELS", rb.getString("ForecastTaskHelper.SELECTMODELS_TASK_NAME.txt"));
            taskMap.put("FIT_MODELS", rb.getString("ForecastTaskHelper.FIT_MODELS_TASK_NAME.txt"));
            taskMap.put("FORECAST", rb.getString("ForecastTaskHelper.FORECAST_TASK_NAME.txt"));
            taskMap.put("RECONCILE", rb.getString("ForecastTaskHelper.RECONCILE_TASK_NAME.txt"));
            
            // Create project
            // Do not import data persistently
            taskMap.put(String.valueOf(100), rb.getString("ForecastTaskHelper.CREATE_PROJECT_DO_NOT_IMPORT_DATA.txt"));
            
            // Import data persistently
            taskMap.put(String.valueOf(110), rb.getString("ForecastTaskHelper.CREATE_PROJECT_IMPORT_DATA.txt"));
            // Diagnose destructive
            // Do not import data persistently
            taskMap.put(String.valueOf(101), rb.getString("ForecastTaskHelper.DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA.txt"));
            
            // Diagnose non-destructive
            // Import data persistently
            taskMap.put(String.valueOf(112), rb.getString("ForecastTaskHelper.DIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA.txt"));
            
            // Diagnose non-destructive
            // Do not import data persistently
            taskMap.put(String.valueOf(102), rb.getString("ForecastTaskHelper.DIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA.txt"));
            
            
            // Select models
            // Do not import data persistently
            taskMap.put(String.valueOf(103), rb.getString("ForecastTaskHelper.SELECT_MODELS_DO_NOT_IMPORT_DATA.txt"));
            
            // Import data persistently
            taskMap.put(String.valueOf(113), rb.getString("ForecastTaskHelper.SELECT_MODELS_IMPORT_DATA.txt"));
            
            // Fit models
            // Do not import data persistently
            taskMap.put(String.valueOf(104), rb.getString("ForecastTaskHelper.FIT_MODELS_DO_NOT_IMPORT_DATA.txt"));
            
            // Import data persistently
            taskMap.put(String.valueOf(114), rb.getString("ForecastTaskHelper.FIT_MODELS_IMPORT_DATA.txt"));
            
            // Forecast models
            // Do not import data persistently
            taskMap.put(String.valueOf(106), rb.getString("ForecastTaskHelper.FORECAST_MODELS_DO_NOT_IMPORT_DATA.txt"));
            
            // Import data persistently
            taskMap.put(String.valueOf(116), rb.getString("ForecastTaskHelper.FORECAST_MODELS_IMPORT_DATA.txt"));
            
            // Reconcile forecasts
            // Do not import data persistently
            taskMap.put(String.valueOf(120), rb.getString("ForecastTaskHelper.RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA.txt"));
            
            // Reconcile forecasts and overrides
            // Do not import data persistently
            taskMap.put(String.valueOf(121), rb.getString("ForecastTaskHelper.RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA.txt"));
            
            
            // Reconcile overrides
            // Do not import data persistently
            taskMap.put(String.valueOf(124), rb.getString("ForecastTaskHelper.RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA.txt"));
            
            // Diagnose destructive
            // Import data persistently
            taskMap.put(String.valueOf(111), rb.getString("ForecastTaskHelper.DIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA.txt"));
            
            
        }
    }
    
    /**
     * Given a task key this method will return the task value
     * @param key    String 
     * @return String 
     */
    public static String getValue(String key) {
        // A null or unknown key yields an empty string, never null. The key is trimmed before
        // lookup.
        String value = "";
        if(key != null && taskMap.containsKey(key.trim())) {
            value = (String)taskMap.get(key.trim());
        }
        
        return value;
    }
    
    /**
     * To get the key using specified value
     * @param value
     * @return String
     */
    public static String getKey(String value) {
        // Reverse lookup by display name. containsValue tests the value as given, so only an exact
        // match gets past it, and null or unknown values return an empty string. If several keys
        // share a name, the key found depends on HashMap iteration order.
        String foundKey = "";
        if(taskMap.containsValue(value)){
            Iterator iterator = taskMap.keySet().iterator();
            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                if(key != null) {
                    String  entryValue = (String)taskMap.get(key);
                    if(entryValue != null ) {
                        if( entryValue.compareTo(value.trim()) == 0)  {
                            foundKey = key;
                            break;
                        }
                    }
                }
            }
        }
        
        return foundKey;
    }

}
