/*
 * Holds the shared names and codes for override datasets, their columns, variables and stages,
 * plus a static table of column labels. The arrays OVRD_COLUMN_NAMES, OVRD_COLUMN_LABELS and
 * OVRD_COLUMN_DEFAULT_VALUES run in parallel and are read through the OVRD_COLUMN_INDEX constants.
 * The label table must be set with setOvrdLabelMap before getOutovrdLabel is called. It is filled
 * from the English array, from a locale's resource bundle, or from a map the caller passes in. The
 * dataset name lookups at the end accept only type 0 and throw for anything else.
 */
package com.ralnoro.analytics.forecasting.overrides;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * It is Serializable but has only static members, and static fields are not serialized, so an
 * instance's serialized form carries none of these values or the label map.
 */
public class OverrideConstants implements Serializable{
    // Librefs
    public static final String OVRDSTAGE_LIBNAME = "_PROJECT";

// Stage column in override stage
    public static final String OVRDSTAGE_VAR_NAME = "OVERRIDESTAGE";
    
// Constants for stages in override stage dataset
    public static final int OVERRIDE_STAGE_UNINITIALIZED = 100;
    public static final int OVERRIDE_STAGE_INITIALIZED = 101;
    public static final int OVERRIDE_STAGE_UNCHECKED_CONFLICTS = 102;
    public static final int OVERRIDE_STAGE_CONFLICT_CHECKER_CODED = 103;
    public static final int OVERRIDE_STAGE_RAN_CONFLICT_CHECKER = 104;
    public static final int OVERRIDE_STAGE_NO_CONFLICTS = 105;
    /**
     * The reconciled stage is 199, not the next number after 105, so a numeric comparison of
     * stages puts it above every other stage listed here.
     */
    public static final int OVERRIDE_STAGE_RECONCILED = 199;
        
    
    // Names of datasets that contain the forecast output components
    public static String OUTFOR_NAME = "outfor";
    public static String RECFOR_NAME = "recfor";
    public static String NODESUM_DATASET_NAME = "nodesum";
    public static String FINALFOR_DATASET_NAME = "finalfor";
    
    // Lock values
    public static final int LOCKED_LOCKVALUE = 0;
    public static final int DEFAULT_RELAXED_LOCKVALUE = 1;
    
    // Lock status for a given series
    public static final int SERIES_OVERRIDE_LOCKSTATUS_ALL_LOCKED = 0;
    public static final int SERIES_OVERRIDE_LOCKSTATUS_ALL_UNLOCKED = 1;	
    public static final int SERIES_OVERRIDE_LOCKSTATUS_NONE = 2;

    
    public static String DEFAULT__NAME__VAL = "_NAME_";
    
    // Column names in the statistical/derived override datasets
    public static final String[] OVRD_COLUMN_NAMES = {"OVERRIDE",
                                                             "OLOCK",
                                                             "LOWER",
                                                             "LLOCK",
                                                             "UPPER",
                                                             "ULOCK"
    };

    // Indices of override columns in the above list of column names
    public static final int OVRD_COLUMN_INDEX_OVERRIDE = 0;
    /**
     * Each index picks the same column in all three parallel arrays and is also the key into the
     * label map; index 3, for example, gives LLOCK, Lock level for Lower Bound, and default 0.
     */
    public static final int OVRD_COLUMN_INDEX_LOCKLEVEL = 1;
    public static final int OVRD_COLUMN_INDEX_LOWER = 2;
    public static final int OVRD_COLUMN_INDEX_LOWERLOCK = 3;
    public static final int OVRD_COLUMN_INDEX_UPPER = 4;
    public static final int OVRD_COLUMN_INDEX_UPPERLOCK = 5;
    
    
    /**
     * Stays null until setOvrdLabelMap runs. Because it is static, it is shared by every caller in
     * the JVM, and a later call replaces the labels for all of them.
     */
    private static HashMap ovrdLabelMap = null;
    
    /**
     * Looks the index up as an Integer key and returns an empty string for an index with no entry,
     * such as 6 or -1. setOvrdLabelMap must have run first; otherwise getOvrdLabelMap returns null
     * and the lookup throws NullPointerException.
     */
    public static String getOutovrdLabel(int index){
        
        Integer key = new Integer(index);
        String value = (String)getOvrdLabelMap().get(key);
        if(value == null){
            return "";
        }
		
        return value;
    }
    
    /**
     * A non-null map becomes the label map itself, with no copy. It must be a HashMap or the cast
     * throws ClassCastException, and the locale is then ignored. A null map makes the method build
     * a new map keyed by column index.
     */
    public static void setOvrdLabelMap(Map map, Locale locale){
        
        if(map == null){
            ovrdLabelMap = new HashMap();
            if(locale == null){
                // With no locale the English labels are used, keyed 0 to 5 by their array
                // position, which matches the index constants.
                for(int i = 0; i < OVRD_COLUMN_LABELS.length; i++){ //We can loop this one because the labels are already in the static array 
                    ovrdLabelMap.put(new Integer(i), OVRD_COLUMN_LABELS[i]);
                }
            }
            else{
                // With a locale the six labels come from the resources bundle. A missing bundle or
                // key throws MissingResourceException, and ovrdLabelMap is left as the new map,
                // empty or partly filled.
                ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.overrides.resources", locale);                
                ovrdLabelMap.put(new Integer(OVRD_COLUMN_INDEX_OVERRIDE), rb.getString("OutovrdVarLabel.Override.txt"));
                ovrdLabelMap.put(new Integer(OVRD_COLUMN_INDEX_LOCKLEVEL), rb.getString("OutovrdVarLabel.Locklevel.txt"));
                ovrdLabelMap.put(new Integer(OVRD_COLUMN_INDEX_LOWER), rb.getString("OutovrdVarLabel.Lower.txt"));
                ovrdLabelMap.put(new Integer(OVRD_COLUMN_INDEX_LOWERLOCK), rb.getString("OutovrdVarLabel.LowerLock.txt"));
                ovrdLabelMap.put(new Integer(OVRD_COLUMN_INDEX_UPPER), rb.getString("OutovrdVarLabel.Upper.txt"));
                ovrdLabelMap.put(new Integer(OVRD_COLUMN_INDEX_UPPERLOCK), rb.getString("OutovrdVarLabel.UpperLock.txt"));
            }
        }
        else{
		
            ovrdLabelMap = (HashMap)map;
        }
    }
    
    /**
     * Returns the live map, not a copy, so changes made by a caller alter what getOutovrdLabel
     * returns.
     */
    public static Map getOvrdLabelMap(){
		
        return ovrdLabelMap;
    }
    
    /**
     * The order matches OVRD_COLUMN_NAMES, so label i describes column i.
     */
    public static final String[] OVRD_COLUMN_LABELS = {"Equality Constraint on the Forecast",
                                                             "Lock level for Equality Constraint",
                                                             "Lower Bound on the Forecast",
                                                             "Lock level for Lower Bound",
                                                             "Upper Bound on the Forecast",
                                                             "Lock level for Upper Bound"
    };
    
    /**
     * Double.isNaN(Double.NaN) is always true, so the first entry is always "."; the second is
     * "0", taken from LOCKED_LOCKVALUE.
     */
    public static final String[] OVRD_COLUMN_DEFAULT_VALUES = {Double.isNaN(Double.NaN) ? "." : Double.toString(Double.NaN),
                                                                     Integer.toString(LOCKED_LOCKVALUE),
                                                                     ".",
                                                                     "0",
                                                                     ".",
                                                                     "0"
    };
    
    public static final String STATISTICAL_OVERRIDES_DATASET_NAME = "outovrd";
    public static final String STATISTICAL_DEROVRD_DATASET_NAME = "derovrd";
    public static final String STATISTICAL_CONFLSUM_DATASET_NAME = "hovrdconfl";
    public static final String STATISTICAL_OVRDSTAGE_DATASET_NAME = "ovrdstage";
    /**
     * getRecfailDatasetName does not return this value; it returns
     * STATISTICAL_RECFAIL_DATASET_NAME, orecfail.
     */
    public static final String RECFAIL_DATASET_NAME = "recfail";
    public static final String STATISTICAL_RECFAIL_DATASET_NAME = "orecfail";
    public static final String MODEL_RECFAIL_DATASET_NAME = "mrecfail";
    
    // Names of DEROVRD variables
    public static String DEROVRD_DERIVED_LOCKED_OVERRIDE_VAR = "_dle";
    public static String DEROVRD_DERIVED_LOCKED_LOWER_VAR = "_dll";
    public static String DEROVRD_DERIVED_LOCKED_UPPER_VAR = "_dlu";
    public static String DEROVRD_LOCKED_CONFLICT_FLAG_VAR = "_lconflict";
    
    // Names of CONFLSUM varialbes
    public static String CONFLSUM_CONFLICT_LEVEL_VAR = "_level";
    public static String CONFLSUM_LOCKED_CONFLICT_FLAG_VAR = "_lconf";
	public static String CONFLSUM_ERROR_VAR = "error";
	
    
    // Names of RECFAIL variables
    public static String RECFAIL_ISRECONCILED_VAR = "ISRECONCILED";
    public static String RECFAIL_FINALPREDICT_VAR = "FINALPREDICT";
    public static String RECFAIL_AGGCHILDPREDICT_VAR = "AGGCHILDPREDICT";
    public static String RECFAIL_LOWERBD_VAR = "LOWERBD";
    
    // Names of FINALFOR variables
    public static String FINALFOR_PREBFOVR_VARNAME = "prebfovr";
    public static String FINALFOR_LOWBFOVR_VARNAME = "lowbfovr";
    public static String FINALFOR_UPPBFOVR_VARNAME = "uppbfovr";
    public static String FINALFOR_STDBFOVR_VARNAME = "stdbfovr";
    
    // the name of the macro variable for override conflicts
    public static final String OVERRIDECONFLICT_MACROVAR = "OverridesConflict";
    
    //-----------------------------------------------------------------------------------------
    // Other constants
    public static final String FORMATTED_NUM_MISSING_REPRESENTATION = "_ _";
    /**
     * Numeric and character missing values share the text "_ _", so a formatted cell alone does
     * not show which kind it was.
     */
    public static final String FORMATTED_CHAR_MISSING_REPRESENTATION = "_ _";

    
    //-----------------------------------------------------------------------------------------
    // Constants for the override deletion type
	public static final int DELETE_OVRD_IN_CURRENT_HORIZON = 1; 
	public static final int DELETE_OVRD_IN_PAST = 2; 
	public static final int DELETE_OVRD_ALL = 3;
    
    
    /**
     * Only type 0 is accepted, and it gives outovrd; any other type, such as 1, throws
     * IllegalArgumentException. The four methods below follow the same pattern for their own
     * datasets.
     */
    public static String getOverrideDatasetName(int type) {
       String name = null;
       switch(type) {
          case 0:
             name = OverrideConstants.STATISTICAL_OVERRIDES_DATASET_NAME;
             break;
          default:
             throw new IllegalArgumentException("Invalid override type "+type);
       }
       return name;
    }   
   
    public static String getDerivedOverrideDatasetName(int type) {
       String name = null;
       switch(type) {
          case 0:
             name = OverrideConstants.STATISTICAL_DEROVRD_DATASET_NAME;
             break;
          default:
             throw new IllegalArgumentException("Invalid override type "+type);
       }
       return name;
    }   
   
    public static String getOverrideConflictSummaryDatasetName(int type) {
       String name = null;
       switch(type) {
          case 0:
             name = OverrideConstants.STATISTICAL_CONFLSUM_DATASET_NAME;
             break;
          default:
             throw new IllegalArgumentException("Invalid override type "+type);
       }
       return name;
    }   
   
    public static String getOverrideStageDatasetName(int type) {
       String name = null;
       switch(type) {
          case 0:
             name = OverrideConstants.STATISTICAL_OVRDSTAGE_DATASET_NAME;
             break;
          default:
             throw new IllegalArgumentException("Invalid override type "+type);
       }
       return name;
    }   
   
    /**
     * Type 0 gives orecfail, not the recfail held in RECFAIL_DATASET_NAME.
     */
    public static String getRecfailDatasetName(int type) {
       String name = null;
       switch(type) {
          case 0:
             name = OverrideConstants.STATISTICAL_RECFAIL_DATASET_NAME;
             break;
          default:
             throw new IllegalArgumentException("Invalid override type "+type);
       }
       return name;
    }   
    
}
