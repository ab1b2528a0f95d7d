/*
 * Holds the fixed names, codes and column layout used for override data: dataset and variable
 * names, override stage codes, lock values, delete types and the six override columns. The labels
 * for those six columns live in one static map shared by the whole process; setOvrdLabelMap fills
 * it and getOutovrdLabel reads it, so the setter has to run before any label is read. The per-type
 * name lookups at the end accept only type 0 and throw for every other type.
 */
package com.ralnoro.analytics.forecasting.client.api.overrides;

import com.ralnoro.analytics.timeseries.commons.ResourceUtility;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public class OverrideConstants implements Serializable{
    private static final long serialVersionUID = 1L;
    
    public static final String OVRDSTAGE_LIBNAME = "_PROJECT";
    public static final String OVRDSTAGE_VAR_NAME = "OVERRIDESTAGE";

    /**
     * State in which an override object for a horizon has been created but no further operation has been performed after that.
     * For e.g., the application might just open and retrieve an override object, without performing any processing on it.
     */
    public static final int OVERRIDE_STAGE_UNINITIALIZED                 = 100;

    /**
     * Stage codes are plain ints, so each must stay distinct; 101 through 105 fill the run between
     * the uninitialized code 100 and the reconciled code 199.
     */
    public static final int OVERRIDE_STAGE_INITIALIZED                   = 101;
    
    /**
     * State when override data for forecasting session for a particular horizon length has been modified, but conflict checker has not been run yet.
     */
    public static final int OVERRIDE_STAGE_UNCHECKED_CONFLICTS           = 102;
    
    public static final int OVERRIDE_STAGE_CONFLICT_CHECKER_CODED        = 103;

    public static final int OVERRIDE_STAGE_RAN_CONFLICT_CHECKER          = 104;
    
    public static final int OVERRIDE_STAGE_NO_CONFLICTS                  = 105;

    
    /**
     * State after reconcile forecasts has been run successfully OR no overrides have been found in the datasets.
     * Also this state is set in the event of a fresh start of application without any change to override data. 
     */
    public static final int OVERRIDE_STAGE_RECONCILED = 199;
    
    /**
     * These names are not final, so any caller can reassign them, and the new value is seen by
     * every user of this class in the process.
     */
    public static String OUTFOR_NAME  = "outfor";
    public static String RECFOR_NAME  = "recfor";
    public static String NODESUM_DATASET_NAME = "nodesum";
    public static String FINALFOR_DATASET_NAME = "finalfor";
    
    /**
     * The locked value 0 is also the default written for each of the three lock columns in
     * OVRD_COLUMN_DEFAULT_VALUES.
     */
    public static final int LOCKED_LOCKVALUE          = 0;
    public static final int DEFAULT_RELAXED_LOCKVALUE = 1;
    
    /**
     * Lock status is 0, which means all horizon override values are locked in the series (if any)
     */
    public static final int SERIES_OVERRIDE_LOCKSTATUS_ALL_LOCKED = 0;
    /**
     * Lock status is 1, which means all horizon override values are not locked in the series (if any)
     */
    public static final int SERIES_OVERRIDE_LOCKSTATUS_ALL_UNLOCKED = 1;
    /**
     * Lock status is 2, which means none of the horizon overrides exist for this series.
     */
    public static final int SERIES_OVERRIDE_LOCKSTATUS_NONE = 2;

    public static String DEFAULT__NAME__VAL ="_NAME_";
    
    //                                                            0            1                            2                        3                     4                 5
    public static final String[] OVRD_COLUMN_NAMES            = {"OVERRIDE",    "OLOCK",                   "LOWER",                  "LLOCK",          "UPPER",          "ULOCK"    };
    /**
     * Each index is a position in OVRD_COLUMN_NAMES, OVRD_COLUMN_LABELS and
     * OVRD_COLUMN_DEFAULT_VALUES, and a key in the label map; for example, index 3 gives "LLOCK",
     * "Lock level for Lower Bound" and "0". Reordering the arrays means updating these indices and
     * the literal keys 0 to 5 in setOvrdLabelMap as well.
     */
    public static final int OVRD_COLUMN_INDEX_OVERRIDE        = 0; 
    public static final int OVRD_COLUMN_INDEX_LOCKLEVEL       = 1; 
    public static final int OVRD_COLUMN_INDEX_LOWER           = 2;
    public static final int OVRD_COLUMN_INDEX_LOWERLOCK       = 3; 
    public static final int OVRD_COLUMN_INDEX_UPPER           = 4;
    public static final int OVRD_COLUMN_INDEX_UPPERLOCK       = 5;
    
    
    /**
     * Maps an Integer column index (0 to 5) to its display label; it stays null until
     * setOvrdLabelMap runs, and one map is shared by all callers.
     */
    private static HashMap ovrdLabelMap = null ; 
    /**
     * Boxes the index and looks it up in the shared map; an index with no entry, such as 6, gives
     * "" rather than null.
     */
    public static String getOutovrdLabel(int index) { 
        Integer iOjb = new Integer(index);
        String ret = (String) getOvrdLabelMap().get(iOjb);
        
        if (ret == null) ret = "" ;
        return ret ; 
    } 
    /**
     * Fills the shared label map in one of three ways: the built-in English labels when both
     * arguments are null, labels from this package's resource bundle for the locale when only the
     * map is null, or the supplied map itself.
     */
    public static void setOvrdLabelMap(Map map, Locale userLocale) { 
        if(map == null){
            ovrdLabelMap = new HashMap();  
            if (userLocale == null) { 
                // Keys 0 to 5 map to OVRD_COLUMN_LABELS in array order.
                for (int i = 0; i < OVRD_COLUMN_LABELS.length; i++) 
                    ovrdLabelMap.put(new Integer(i), OVRD_COLUMN_LABELS[i]) ; 
            } else { 
                // ResourceBundle.getString throws MissingResourceException if any of the six keys
                // is absent, which leaves the map only partly filled.
                ResourceBundle rb = ResourceUtility.getPackageBundle(OverrideConstants.class.getPackage(), null, userLocale);
                ovrdLabelMap.put(new Integer(0), rb.getString("OutovrdVarLabel.Override.txt")) ;
                ovrdLabelMap.put(new Integer(1), rb.getString("OutovrdVarLabel.Locklevel.txt")) ; 
                ovrdLabelMap.put(new Integer(2), rb.getString("OutovrdVarLabel.Lower.txt")) ;
                ovrdLabelMap.put(new Integer(3), rb.getString("OutovrdVarLabel.LowerLock.txt")) ; 
                ovrdLabelMap.put(new Integer(4), rb.getString("OutovrdVarLabel.Upper.txt")) ;
                ovrdLabelMap.put(new Integer(5), rb.getString("OutovrdVarLabel.UpperLock.txt")) ; 
            } 
            
        }else{
            // The caller's map is kept by reference, so later changes to it show through. A Map
            // that is not a HashMap fails this cast with ClassCastException.
            ovrdLabelMap = (HashMap)map;
        }
    } 
    public static Map getOvrdLabelMap() {
        return ovrdLabelMap;
    } 
    
    public static final String[] OVRD_COLUMN_LABELS                = { "Equality Constraint on the Forecast",   "Lock level for Equality Constraint",   "Lower Bound on the Forecast",    "Lock level for Lower Bound", "Upper Bound on the Forecast",               "Lock level for Upper Bound"        } ;
    /**
     * Double.isNaN(Double.NaN) is true, so the first entry is "." like the lower and upper
     * entries; each lock column defaults to "0" from LOCKED_LOCKVALUE.
     */
    public static final String[] OVRD_COLUMN_DEFAULT_VALUES   = {    (Double.isNaN(Double.NaN)?".":Double.toString(Double.NaN)),            Integer.toString(LOCKED_LOCKVALUE),                       ".",                                      Integer.toString(LOCKED_LOCKVALUE),        ".",                                                                Integer.toString(LOCKED_LOCKVALUE)                  };
    
    /**
     * The per-type lookups below return these names for type 0.
     */
    public static final String STATISTICAL_OVERRIDES_DATASET_NAME = "outovrd";
    public static final String STATISTICAL_DEROVRD_DATASET_NAME = "derovrd";
    public static final String STATISTICAL_CONFLSUM_DATASET_NAME = "hovrdconfl";
    public static final String STATISTICAL_OVRDSTAGE_DATASET_NAME = "ovrdstage";
    public static final String RECFAIL_DATASET_NAME = "recfail";
    public static final String STATISTICAL_RECFAIL_DATASET_NAME = "orecfail";
    public static final String MODEL_RECFAIL_DATASET_NAME = "mrecfail";
    
    public static String DEROVRD_DERIVED_LOCKED_OVERRIDE_VAR = "_dle";
    public static String DEROVRD_DERIVED_LOCKED_LOWER_VAR = "_dll";
    public static String DEROVRD_DERIVED_LOCKED_UPPER_VAR = "_dlu";
    public static String DEROVRD_LOCKED_CONFLICT_FLAG_VAR = "_lconflict";
    
    public static String CONFLSUM_CONFLICT_LEVEL_VAR = "_level";
    public static String CONFLSUM_LOCKED_CONFLICT_FLAG_VAR = "_lconf";   
    public static String CONFLSUM_ERROR_VAR = "error";
    
    public static String RECFAIL_ISRECONCILED_VAR = "ISRECONCILED";
    public static String RECFAIL_FINALPREDICT_VAR = "FINALPREDICT";
    public static String RECFAIL_AGGCHILDPREDICT_VAR = "AGGCHILDPREDICT";
    public static String RECFAIL_LOWERBD_VAR = "LOWERBD";
    
    public static String FINALFOR_PREBFOVR_VARNAME = "prebfovr";
    public static String FINALFOR_LOWBFOVR_VARNAME = "lowbfovr";
    public static String FINALFOR_UPPBFOVR_VARNAME = "uppbfovr";
    public static String FINALFOR_STDBFOVR_VARNAME = "stdbfovr";
    
    public static final String OVERRIDECONFLICT_MACROVAR = "OverridesConflict";


    /**
     * Numeric and character missing values are displayed with the same text.
     */
    public static final  String FORMATTED_NUM_MISSING_REPRESENTATION="_ _";
    public static final  String FORMATTED_CHAR_MISSING_REPRESENTATION="_ _";
    
    /**
     * Three distinct codes that select which overrides a delete covers.
     */
    public static final int DELETE_OVRD_IN_CURRENT_HORIZON = 1;
    public static final int DELETE_OVRD_IN_PAST            = 2;
    public static final int DELETE_OVRD_ALL                = 3; 

    /**
     * Type 0 gives "outovrd". Any other type, such as 1, throws IllegalArgumentException with the
     * message "Invalid override type 1". The four lookups that follow work the same way.
     */
    public static String getOverrideDatasetName(final int type)
    {
        String name = null;
        switch (type)
        {
        case 0: name = STATISTICAL_OVERRIDES_DATASET_NAME; break;
        default: 
            throw new IllegalArgumentException("Invalid override type " + type);
        }
        return name;
    }
    
    public static String getDerivedOverrideDatasetName(final int type)
    {
        String name = null;
        switch (type)
        {
        case 0: name = STATISTICAL_DEROVRD_DATASET_NAME; break;
        default: 
            throw new IllegalArgumentException("Invalid override type " + type);
        }
        return name;
    }
    
    public static String getOverrideConflictSummaryDatasetName(final int type)
    {
        String name = null;
        switch (type)
        {
        case 0: name = STATISTICAL_CONFLSUM_DATASET_NAME; break;
        default:
            throw new IllegalArgumentException("Invalid override type " + type);
        }
        return name;
    }

    public static String getOverrideStageDatasetName(final int type)
    {
        String name = null;
        switch (type)
        {
        case 0: name = STATISTICAL_OVRDSTAGE_DATASET_NAME; break;
        default: 
            throw new IllegalArgumentException("Invalid override type " + type);
        }
        return name;
    } 
    
    /**
     * Type 0 gives the statistical name "orecfail", not RECFAIL_DATASET_NAME.
     */
    public static String getRecfailDatasetName(final int type)
    {
        String name = null;
        switch (type)
        {
        case 0: name = STATISTICAL_RECFAIL_DATASET_NAME; break;
        default: 
            throw new IllegalArgumentException("Invalid override type " + type);
        }
        return name;
    }
}
