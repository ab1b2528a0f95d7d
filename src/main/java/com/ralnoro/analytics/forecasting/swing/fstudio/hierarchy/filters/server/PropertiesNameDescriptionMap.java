/*
 * Holds fixed lookup tables that pair internal filter keys with localized display text; all are
 * filled once from a resource bundle when the class is loaded. The keys are category codes,
 * model-info variable names and their legacy values, statistic names and a few column keys. Every
 * table is a static TreeMap, so each iterates in ascending key order. Forward methods map a key to
 * its text, and reverse methods scan a table for the first key whose text equals a given
 * description, returning null when none matches. Array-returning methods sort descriptions through
 * a shared String comparator, and one method filters the statistic-of-fit table by names a project
 * holder accepts.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * All members are static and the class keeps no per-instance state, so every caller shares the
 * same tables.
 */
public class PropertiesNameDescriptionMap {

	/**
	 * This must stay above every static block that reads it, because static initializers run in
	 * textual order and an earlier block would see null. A missing bundle key makes getString
	 * throw MissingResourceException, which fails class initialization as a whole.
	 */
	private static ResourceBundle rb = ResourceBundle
    .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.resources");
	
	private static Map DEPENDENT_VARIABLE_NAME = new TreeMap();
	static {
		// The only entry, so getDependentVariableProperty returns either "_NAME_" or null.
		DEPENDENT_VARIABLE_NAME.put("_NAME_", rb
        .getString("PropertiesNameDescriptionMap.TYPE_DEPENDENT_VARIABLE_NAME.txt"));
		
	}
  
    
    
    // category
    public static final String TYPE_SOF_DESC = rb
             .getString("PropertiesNameDescriptionMap.TYPE_SOF.txt");
    
    public static final String TYPE_SOF_RECONCILED_DESC = rb
            .getString("PropertiesNameDescriptionMap.TYPE_SOF_RECONCILED.txt");
    
    public static final String TYPE_SOF_SELECTION_DESC = rb
            .getString("PropertiesNameDescriptionMap.TYPE_SOF_SELECTION.txt");
    
    private static final ArrayList category_list = new ArrayList();
    
    static {
    	// Insertion order is kept and getAllCategories returns this list as-is; it is not the
    	// ascending order of ALL_TYPES and holds seven codes, leaving out 1002, 1003 and 1004.
    	category_list.add(new Integer(1007)); // TYPE_SOF_RECONCILED
    	category_list.add(new Integer(1006)); // TYPE_SOF
    	category_list.add(new Integer(1014)); // TYPE_SOF_SELECTION 
    	category_list.add(new Integer(1012)); // TYPE_MODELINFO
    	category_list.add(new Integer(1013)); // TYPE_DSTAT
    	category_list.add(new Integer(1000)); // TYPE_BYNAME
    	category_list.add(new Integer(1001)); // TYPE_DEPENDENT_VARIABLE
    }
  
    /**
     * Keyed by Integer, so iteration and getCategoryKeys run from 1000 up to 1014 no matter which
     * order the entries are put in.
     */
    private static final Map ALL_TYPES = new TreeMap();

    static {
        // Reusing the public description constants means getCategoryName(TYPE_SOF_DESC) traces
        // back to 1006, provided no other code shares that text.
        ALL_TYPES.put(new Integer(1007), TYPE_SOF_RECONCILED_DESC); // TYPE_SOF_RECONCILED
        ALL_TYPES.put(new Integer(1006), TYPE_SOF_DESC); // TYPE_SOF
        ALL_TYPES.put(new Integer(1014), TYPE_SOF_SELECTION_DESC); // TYPE_SOF_SELECTION 
        ALL_TYPES.put(new Integer(1012), rb.getString("PropertiesNameDescriptionMap.TYPE_MODELINFO.txt")); // TYPE_MODELINFO
        ALL_TYPES.put(new Integer(1013), rb.getString("PropertiesNameDescriptionMap.TYPE_DSTAT.txt"));  // TYPE_DSTAT
        ALL_TYPES.put(new Integer(1000), rb.getString("PropertiesNameDescriptionMap.TYPE_BYNAME.txt")); // TYPE_BYNAME
        ALL_TYPES.put(new Integer(1001), rb.getString("PropertiesNameDescriptionMap.TYPE_DEPENDENT_VARIABLE.txt"));  // TYPE_DEPENDENT_VARIABLE
        ALL_TYPES.put(new Integer(1002), rb.getString("PropertiesNameDescriptionMap.TYPE_LEVEL.txt")); // TYPE_LEVEL
        ALL_TYPES.put(new Integer(1003), rb.getString("PropertiesNameDescriptionMap.TYPE_OVERRIDE.txt")); // TYPE_OVERRIDE
        ALL_TYPES.put(new Integer(1004), rb.getString("PropertiesNameDescriptionMap.TYPE_NOTE.txt")); // TYPE_NOTE
    }
    
   
    
    
    
    
    /***********************************************************
     * 
     * Descriptive statistic names 
     * 
     ************************************************************/
    private static final Map DESCRIPTIVE_STATISTIC_NAMES = new TreeMap();
    static {
        // Keys are statistic names and values are localized texts; getDescriptiveStatisticKey and
        // isDateDescriptiveStatisticsSelected reverse this table.
        DESCRIPTIVE_STATISTIC_NAMES.put("START",rb.getString("PropertiesNameDescriptionMap.START.txt"));
        DESCRIPTIVE_STATISTIC_NAMES.put("END", rb.getString("PropertiesNameDescriptionMap.END.txt"));
        DESCRIPTIVE_STATISTIC_NAMES.put("NOBS", rb.getString("PropertiesNameDescriptionMap.NOBS.txt"));
        DESCRIPTIVE_STATISTIC_NAMES.put("N", rb.getString("PropertiesNameDescriptionMap.N.txt"));
        DESCRIPTIVE_STATISTIC_NAMES.put("NMISS",rb.getString("PropertiesNameDescriptionMap.NMISS.txt"));
        DESCRIPTIVE_STATISTIC_NAMES.put("MIN",rb.getString("PropertiesNameDescriptionMap.MIN.txt"));
        DESCRIPTIVE_STATISTIC_NAMES.put("MAX", rb.getString("PropertiesNameDescriptionMap.MAX.txt"));
        DESCRIPTIVE_STATISTIC_NAMES.put("MEAN", rb.getString("PropertiesNameDescriptionMap.MEAN.txt"));
        DESCRIPTIVE_STATISTIC_NAMES.put("STDDEV", rb.getString("PropertiesNameDescriptionMap.STDDEV.txt"));
        DESCRIPTIVE_STATISTIC_NAMES.put("SUM",rb.getString("PropertiesNameDescriptionMap.SUM.txt"));
    }
    
    
    /**
     * These names are keys in both OUTMODELINFO_VARNAMES and OUTMODELINFO_VARNAMES_AND_VALUES, so
     * callers can pass the same constant to either group of lookups.
     */
    public static final String MODEL_NAME = "_MODEL_"; 
    public static final String MODEL_TYPE = "_MODELTYPE_"; 
    public static final String DEPENDENT_TRANSFORM = "_DEPTRANS_" ;
    public static final String MODEL_TREND = "_TREND_";
    public static final String MODEL_SEASONAL = "_SEASONAL_";
    public static final String INPUTS_TYPE = "_INPUTS_";
    public static final String EVENTS_TYPE = "_EVENTS_";
    public static final String OUTLIERS_TYPE = "_OUTLIERS_";
    
    
    /** Key=Variable name; Value=GUI description. */
    private static final Map OUTMODELINFO_VARNAMES = new TreeMap(); 
    static {
        OUTMODELINFO_VARNAMES.put(MODEL_NAME, rb.getString("PropertiesNameDescriptionMap.MODEL_NAME.txt"));
        OUTMODELINFO_VARNAMES.put(MODEL_TYPE, rb.getString("PropertiesNameDescriptionMap.MODEL_TYPE.txt"));
        OUTMODELINFO_VARNAMES.put(DEPENDENT_TRANSFORM, rb.getString("PropertiesNameDescriptionMap.DEPENDENT_TRANSFORM.txt"));
        OUTMODELINFO_VARNAMES.put(MODEL_TREND, rb.getString("PropertiesNameDescriptionMap.MODEL_TREND.txt"));
        OUTMODELINFO_VARNAMES.put(MODEL_SEASONAL, rb.getString("PropertiesNameDescriptionMap.MODEL_SEASONAL.txt"));
        OUTMODELINFO_VARNAMES.put(INPUTS_TYPE, rb.getString("PropertiesNameDescriptionMap.INPUTS_TYPE.txt"));
        OUTMODELINFO_VARNAMES.put(EVENTS_TYPE, rb.getString("PropertiesNameDescriptionMap.EVENTS_TYPE.txt"));
        OUTMODELINFO_VARNAMES.put(OUTLIERS_TYPE, rb.getString("PropertiesNameDescriptionMap.OUTLIERS_TYPE.txt"));
    }
    
    /**
     * Map of MapS! For each variable name in the outer map, there is an inner map.
     * The inner map has keys which are the possible legacy GUI values; the values of
     * this inner map are the actual GUI descriptions. Outer key = variable name;
     * Inner key = legacy GUI representation; Inner value = GUI description.
     * 
     * <p>For example, if the variable name is "_MODELTYPE_", the keys for the inner map
     * would be "ARIMA","ESM","UCM","IDM","COMBINED","EXTERNAL","INACTIVE".
     */
    private static final Map OUTMODELINFO_VARNAMES_AND_VALUES = new TreeMap(); 
    static {
        // Model Type.
        Map m = new TreeMap();
        // Inner keys are the legacy values, and the TreeMap orders them alphabetically, so
        // values() yields texts in order ARIMA, COMBINED, ESM, EXTERNAL, IDM, INACTIVE.
        m.put("ARIMA", rb.getString("PropertiesNameDescriptionMap.ARIMA.txt"));
        m.put("ESM", rb.getString("PropertiesNameDescriptionMap.ESM.txt"));
        m.put("UCM", rb.getString("PropertiesNameDescriptionMap.UCM.txt"));
        m.put("IDM", rb.getString("PropertiesNameDescriptionMap.IDM.txt"));
        m.put("COMBINED", rb.getString("PropertiesNameDescriptionMap.COMBINED.txt"));
        m.put("EXTERNAL", rb.getString("PropertiesNameDescriptionMap.EXTERNAL.txt")); 
        m.put("INACTIVE", rb.getString("PropertiesNameDescriptionMap.INACTIVE.txt")); 

        // Only these five-plus-two variable names get a value map; any other name makes the value
        // lookups below return null.
        OUTMODELINFO_VARNAMES_AND_VALUES.put(MODEL_TYPE, m);

        // Dependent Transformation.
        m = new TreeMap();
        m.put("NONE",rb.getString("PropertiesNameDescriptionMap.DEPTRANS.NONE.txt"));
        m.put("LOG",rb.getString("PropertiesNameDescriptionMap.DEPTRANS.LOG.txt")); 
        m.put("SQRT",rb.getString("PropertiesNameDescriptionMap.DEPTRANS.SQRT.txt")); 
        m.put("LOGISTIC",rb.getString("PropertiesNameDescriptionMap.DEPTRANS.LOGISTIC.txt")); 
        m.put("BOXCOX",rb.getString("PropertiesNameDescriptionMap.DEPTRANS.BOXCOX.txt"));

        OUTMODELINFO_VARNAMES_AND_VALUES.put(DEPENDENT_TRANSFORM, m);

        // Yes/no flags: seasonal, trend, inputs, events, outliers.
        m = new TreeMap();
        // The inner keys are FilterVariable's VALUE_1 and VALUE_0 constants, so callers must pass
        // those same objects or equal values to resolve yes or no.
        m.put(FilterVariable.VALUE_1, rb.getString("PropertiesNameDescriptionMap.yes.txt")); 
        m.put(FilterVariable.VALUE_0,  rb.getString("PropertiesNameDescriptionMap.no.txt")); 
        
        // One map instance is shared by all five flag names, so a change to it through any of them
        // shows under every one.
        OUTMODELINFO_VARNAMES_AND_VALUES.put(MODEL_SEASONAL, m);
        OUTMODELINFO_VARNAMES_AND_VALUES.put(MODEL_TREND, m);
        OUTMODELINFO_VARNAMES_AND_VALUES.put(INPUTS_TYPE, m);
        OUTMODELINFO_VARNAMES_AND_VALUES.put(EVENTS_TYPE, m);
        OUTMODELINFO_VARNAMES_AND_VALUES.put(OUTLIERS_TYPE, m);
        
        
    }

    /***********************************************************
     * 
     * SOF selection variable names 
     * 
     ************************************************************/
    /** Key=Variable name; Value=Long description. */
    private static final Map SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS = 
        new TreeMap(); 
    static {
        // Keys are short criterion names and values their long texts;
        // getStatisticOfFitShortLongNameMap filters this table and the two methods after it look
        // up either direction.
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("SSE", rb.getString("PropertiesNameDescriptionMap.SSE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MSE", rb.getString("PropertiesNameDescriptionMap.MSE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("RMSE", rb.getString("PropertiesNameDescriptionMap.RMSE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("UMSE", rb.getString("PropertiesNameDescriptionMap.UMSE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("URMSE", rb.getString("PropertiesNameDescriptionMap.URMSE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAPE", rb.getString("PropertiesNameDescriptionMap.MAPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAE", rb.getString("PropertiesNameDescriptionMap.MAE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("RSQUARE", rb.getString("PropertiesNameDescriptionMap.RSQUARE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("ADJRSQ", rb.getString("PropertiesNameDescriptionMap.ADJRSQ.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("AADJRSQ", rb.getString("PropertiesNameDescriptionMap.AADJRSQ.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("RWRSQ", rb.getString("PropertiesNameDescriptionMap.RWRSQ.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("AIC", rb.getString("PropertiesNameDescriptionMap.AIC.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("AICC", rb.getString("PropertiesNameDescriptionMap.AICC.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("SBC", rb.getString("PropertiesNameDescriptionMap.SBC.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("APC", rb.getString("PropertiesNameDescriptionMap.APC.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAXERR", rb.getString("PropertiesNameDescriptionMap.MAXERR.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MINERR", rb.getString("PropertiesNameDescriptionMap.MINERR.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAXPE", rb.getString("PropertiesNameDescriptionMap.MAXPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MINPE", rb.getString("PropertiesNameDescriptionMap.MINPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("ME", rb.getString("PropertiesNameDescriptionMap.ME.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MPE", rb.getString("PropertiesNameDescriptionMap.MPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MDAPE", rb.getString("PropertiesNameDescriptionMap.MDAPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("GMAPE", rb.getString("PropertiesNameDescriptionMap.GMAPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MINPPE", rb.getString("PropertiesNameDescriptionMap.MINPPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAXPPE", rb.getString("PropertiesNameDescriptionMap.MAXPPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MPPE", rb.getString("PropertiesNameDescriptionMap.MPPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAPPE", rb.getString("PropertiesNameDescriptionMap.MAPPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MDAPPE", rb.getString("PropertiesNameDescriptionMap.MDAPPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("GMAPPE", rb.getString("PropertiesNameDescriptionMap.GMAPPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MINSPE", rb.getString("PropertiesNameDescriptionMap.MINSPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAXSPE", rb.getString("PropertiesNameDescriptionMap.MAXSPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MSPE", rb.getString("PropertiesNameDescriptionMap.MSPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("SMAPE", rb.getString("PropertiesNameDescriptionMap.SMAPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MDASPE", rb.getString("PropertiesNameDescriptionMap.MDASPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("GMASPE", rb.getString("PropertiesNameDescriptionMap.GMASPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MINRE", rb.getString("PropertiesNameDescriptionMap.MINRE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAXRE", rb.getString("PropertiesNameDescriptionMap.MAXRE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MRE", rb.getString("PropertiesNameDescriptionMap.MRE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MRAE", rb.getString("PropertiesNameDescriptionMap.MRAE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MDRAE", rb.getString("PropertiesNameDescriptionMap.MDRAE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("GMRAE", rb.getString("PropertiesNameDescriptionMap.GMRAE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MASE", rb.getString("PropertiesNameDescriptionMap.MASE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MINAPES", rb.getString("PropertiesNameDescriptionMap.MINAPES.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAXAPES", rb.getString("PropertiesNameDescriptionMap.MAXAPES.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAPES", rb.getString("PropertiesNameDescriptionMap.MAPES.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MDAPES", rb.getString("PropertiesNameDescriptionMap.MDAPES.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("GMAPES", rb.getString("PropertiesNameDescriptionMap.GMAPES.long.txt"));
    }

   
    
    /**
     * Key must be non-null, as a TreeMap with natural ordering throws NullPointerException on a
     * null key; an unknown key gives null.
     */
    public static Object getValue(Object key) { 
    	
    	return KEY_VALUE_MAP.get(key);
    	
    }
    
    public static Object getKey(Object description) { 

        Object key = null;
        
        // containsValue first avoids the scan when nothing matches; a null description finds no
        // value and returns null.
        if ( KEY_VALUE_MAP.containsValue(description) ) {
        	 
             Set set = KEY_VALUE_MAP.keySet();
             Iterator iterator = set.iterator() ;
             while(iterator.hasNext()) {
               Object tmpKey = iterator.next() ;
               Object value = KEY_VALUE_MAP.get(tmpKey) ;
               // The scan follows ascending key order, so if two keys shared one text the smaller
               // key would be returned.
               if ( value.equals(description) ) {
            	   key = tmpKey;
            	   break;
               }
             }
        	
        }
        
        return key;
    	
    }

    
    /**
     * Returns the stored list itself, in the insertion order set in the static block.
     */
    public static List getAllCategories() { 
        return category_list;
    }
    
    /**
     * Every inner map is a TreeMap, so the cast holds for any stored entry; an unknown category
     * gives null rather than an empty collection.
     */
    public static Collection getModelPropertieValueDescriptions(Object category) {
        Map catProps = (TreeMap)OUTMODELINFO_VARNAMES_AND_VALUES.get(category);
        
        // The collection is the inner map's live values view, ordered by legacy key; for a yes/no
        // flag it is the view shared by all five flags.
        return (catProps != null) ? catProps.values() : null;  
    }
    
    /**
     * Two-step lookup: the variable name picks the inner map, then the legacy value picks its
     * text, e.g. ("_DEPTRANS_", "LOG") gives the LOG text.
     */
    public static Object getModelPropertyValueDescription(String category, Object key) { 
        
    	Map catProps = (TreeMap)OUTMODELINFO_VARNAMES_AND_VALUES.get(category);
    	
        return (catProps != null) ? catProps.get(key) : null;
    }
    
    /**
     * Reverse of the method above: passing "_MODELTYPE_" and the localized ARIMA text returns
     * "ARIMA"; an unknown category or text returns null.
     */
    public static Object getModelPropertyValue(String category, Object value) {

        Object key = null;
        
        Map catProps = (TreeMap)OUTMODELINFO_VARNAMES_AND_VALUES.get(category); 
        
        if (catProps != null && catProps.containsValue(value) ) {
         
            Set set = catProps.keySet();
            Iterator iterator = set.iterator() ;
            while(iterator.hasNext()) {
              Object tmpKey = iterator.next() ;
              Object tmpValue = catProps.get(tmpKey);
              if ( tmpValue.equals(value) ) {
                key = tmpKey;
                break;
              }
            }
        }
        
        return key;
    }
    
    /**
     * Casts both arguments to String, so it only suits sets of Strings; compareTo orders by
     * character codes, which is case-sensitive.
     */
    private static Comparator comparator = new Comparator() {
        public int compare(Object o1, Object o2) {
    
          String f1 = (String)o1;
          String f2 = (String)o2;

          return f1.compareTo(f2);
        }

      };

    /**
     * Returns category texts sorted by the comparator, not by code; the TreeSet keeps one copy
     * when two categories share a text.
     */
    public static Object[] getCategoryValues() { 
    	
    	TreeSet treeSet = new TreeSet(comparator);
    	treeSet.addAll(ALL_TYPES.values());
        
        return treeSet.toArray();
    }
    
    /**
     * Returns the live key set of ALL_TYPES, all ten codes in ascending order.
     */
    public static Set getCategoryKeys() { 
    	
    	return PropertiesNameDescriptionMap.ALL_TYPES.keySet();
    	
    }
  
    /**
     * Key must be a non-null Integer such as 1006; a null key throws NullPointerException from the
     * TreeMap.
     */
    public static Object getCategoryValue(Object key) { 
    	
    	return ALL_TYPES.get(key);
    	
    }
    
    /**
     * Reverse lookup returning the code as an Integer; unknown text, including null, gives null.
     */
    public static Integer getCategoryName(String value) { 

        Integer key = null;
        
        if ( ALL_TYPES.containsValue(value) ) {
        	 
             Set set = ALL_TYPES.keySet();
             Iterator iterator = set.iterator() ;
             while(iterator.hasNext()) {
               Object tmpKey = iterator.next() ;
               Object tmpValue = ALL_TYPES.get(tmpKey);
               if ( tmpValue.equals(value) ) {
                 
                 key = (Integer)tmpKey;
                 break;
               }
             }
        	
        }
        
        return key;
    	
    }
   
    /**
     * Only "_NAME_" resolves; a null key throws NullPointerException from the TreeMap.
     */
    public static Object getDependentVariablePropertyDescription(Object key) { 
    	
       return DEPENDENT_VARIABLE_NAME.get(key);
    }
    
    /**
     * Reverse of the method above, returning "_NAME_" for its text and null otherwise.
     */
    public static Object getDependentVariableProperty(Object description) {

        Object key = null;
        
        if ( DEPENDENT_VARIABLE_NAME.containsValue(description) ) {
        	 
             Set set = DEPENDENT_VARIABLE_NAME.keySet();
             Iterator iterator = set.iterator() ;
             while(iterator.hasNext()) {
               Object tmpKey = iterator.next() ;
               Object value = DEPENDENT_VARIABLE_NAME.get(tmpKey);
               if ( value.equals(description) ) {
                 
            	 key = tmpKey;
                 break;
               }
             }
        	
        }
        
        return key;
    }
    
    /**
     * The result is a new TreeMap, sorted by short name, holding only the criteria that both this
     * table and the project accept for the given category type.
     */
    public static Map getStatisticOfFitShortLongNameMap(int categoryType,ForecastingProjectHolder projectHolder) {

    	
		//Symbol List -- only model selection statistics that are applicable.
		TreeMap shortLongMap= new TreeMap(); 
		// Only getAcceptableNames can throw HierarchyFilterException here, so on failure the map
		// is still empty when it is returned.
		try {
			//check if in acceptable name list
			Set acceptableNames = projectHolder.getAcceptableNames( categoryType);
			
			//now put the Criterion and Descriptions where category matches what's allowed in the acceptable name list 
			Iterator iter = SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.entrySet().iterator();
			while (iter.hasNext()){
				Map.Entry shortLong = (Map.Entry)iter.next();
				String shortName = (String)shortLong.getKey();
				String longName = (String)shortLong.getValue();
				// Names the project accepts but this table lacks are ignored: accepted {"MAPE",
				// "RMSE", "XYZ"} yields just the MAPE and RMSE entries.
				if (acceptableNames.contains(shortName) )
					shortLongMap.put(shortName, longName);
			}
		} catch (HierarchyFilterException e) {
			// The failure is only printed; callers get an empty map instead of an exception.
			e.printStackTrace();
		}
		
		return shortLongMap;
    	
    }
    
     /**
      * The null guard returns null instead of letting the TreeMap throw NullPointerException.
      */
     public static Object getStatisticOfFitLongName(String key) { 
    	
    	if (key == null) return null;
       return SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.get(key);
    } 
    
    /**
     * Reverse lookup from long text to short name; an unknown text or null gives null.
     */
    public static Object getStatisticOfFitShortName(Object value) {

        Object key = null;
        
        if ( SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.containsValue(value) ) {
         
            Set set = SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.keySet();
            Iterator iterator = set.iterator() ;
            while(iterator.hasNext()) {
              Object tmpKey = iterator.next() ;
              Object tmpValue = SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.get(tmpKey);
              if ( tmpValue.equals(value) ) {
                
                key = tmpKey;
                break;
              }
            }
        }
        
        return key;
    }
  

   // descriptive statistic of fit properties
    
    // Whether the value is one of the descriptive statistic descriptions
    public static boolean isDescriptiveStatisticsOfFitPropertyDescriptionSelected(Object value) {
        
    	// Tests descriptions, not keys, so it takes the localized text a user picked.
    	return DESCRIPTIVE_STATISTIC_NAMES.values().contains(value);

    }
    
    // return descriptive statistic of fit property values
    public static Object[] getDescriptiveStatisticsValues(){ 
    	
    	// Same pattern as getCategoryValues: descriptions sorted by the comparator, duplicate
    	// texts merged.
    	TreeSet treeSet = new TreeSet(comparator);
    	treeSet.addAll(DESCRIPTIVE_STATISTIC_NAMES.values());
        
        return treeSet.toArray();
    }

    // return descriptive statistic of fit value
    public static Object getDescriptiveStatisticValue(Object key){ 
    	
    	// Guarded because a null key would throw NullPointerException from the TreeMap.
    	if (key == null) return null;
        return DESCRIPTIVE_STATISTIC_NAMES.get(key);
    }

    // return descriptive statistic of fit key 
    public static Object getDescriptiveStatisticKey(Object value){
    	
        Object key = null;
        
        // Returns the first matching statistic name in ascending key order, or null when the text
        // is unknown.
        if ( DESCRIPTIVE_STATISTIC_NAMES.containsValue(value) ) {
         
            Set set = DESCRIPTIVE_STATISTIC_NAMES.keySet();
            Iterator iterator = set.iterator() ;
            Object tmpKey=null;
            while(iterator.hasNext()) {
              tmpKey = iterator.next() ;
              Object tmpValue = DESCRIPTIVE_STATISTIC_NAMES.get(tmpKey);
              if ( tmpValue.equals(value) ) {
                
                key = tmpKey;
                break;
              }
            }
        }
        
        return key;
    	
    }

    // return model info variable
    public static Object[] getModelPropertyDescriptions(){ 
    	
    	// Returns model-info variable descriptions sorted alphabetically by text, not by variable
    	// name.
    	TreeSet treeSet = new TreeSet(comparator);
    	treeSet.addAll(OUTMODELINFO_VARNAMES.values());
        
        return treeSet.toArray();
    	
    }

    // return model info variable
    public static Object getModelPropertyDescription(Object key){
    	
    	// Guarded because a null key would throw NullPointerException from the TreeMap.
    	if (key == null) return null;
        return OUTMODELINFO_VARNAMES.get(key);
    }

    // return model info key 
    public static Object getModelPropertyDescriptionName(Object value){ 

        Object key = null;
        
        // Reverse of getModelPropertyDescription: the MODEL_TYPE text gives "_MODELTYPE_", unknown
        // text gives null.
        if ( OUTMODELINFO_VARNAMES.containsValue(value) ) {
         
            Set set = OUTMODELINFO_VARNAMES.keySet();
            Iterator iterator = set.iterator() ;
            Object tmpKey = null;
            while(iterator.hasNext()) {
              tmpKey = iterator.next() ;
              Object tmpValue = OUTMODELINFO_VARNAMES.get(tmpKey);
              if ( tmpValue.equals(value) ) {
                
                key = tmpKey;
                break;
              }
            }
        }
        
        return key;
    	
    }

    // model info property name
    public static boolean isModelPropertyDescriptionSelected(Object value) {
    
    	// True only for one of the eight model-info variable descriptions, not for their legacy
    	// values.
    	return OUTMODELINFO_VARNAMES.values().contains(value);
    }
    
    public static boolean isStatisticsOfFitSelectedPropertyDescriptionSelected(Object value) { 
    	
    	// Matches long descriptions only; passing a short name such as "MAPE" finds no value
    	// unless a long text equals it.
    	return SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.values().contains(value);
    	
    }
    
    public static boolean isDependentVariablePropertySelected(Object value) { 
    	
    	// True only for the single "_NAME_" description.
    	return  DEPENDENT_VARIABLE_NAME.values().contains(value);
    	
    }

    
    
    
    /** All. */
    public static String ALL_SERIES = "All";
    /** System Exception. */
    public static final String SYSTEM_EXCEPTION = "SystemException";
    
    /** Key value map.*/
    private static Map KEY_VALUE_MAP = new TreeMap();
    
    
    static {

      // This block runs after all earlier static blocks; callers outside the class only reach
      // getValue and getKey once initialization is complete, so the map is filled by then.
      KEY_VALUE_MAP.put(ALL_SERIES, rb.getString("FilterTableView.filterPanel.allSeries.txt"));
      KEY_VALUE_MAP.put(SYSTEM_EXCEPTION, rb.getString("FilterTableView.filterPanel.systemException.txt"));
      KEY_VALUE_MAP.put("_OVERRIDE_", rb.getString("PropertiesNameDescriptionMap.column.overrides.txt"));
      KEY_VALUE_MAP.put("_NOTE_", rb.getString("PropertiesNameDescriptionMap.column.notes.txt"));
      
    }
    
    /**
     * Maps the description back to its statistic key, then checks it against the date keys; e.g.
     * the START text gives "START" and true, the MEAN text gives false.
     */
    public static boolean isDateDescriptiveStatisticsSelected(Object value){
    	boolean isDate = false;
    	String key = (String)getDescriptiveStatisticKey( value);
    	// A null key, from text that matches no statistic, fails the first test and leaves the
    	// result false.
    	if ((key != null) &&  ((key.compareTo("START") == 0 )||
    					       (key.compareTo( "END") == 0 ) ||
    					       (key.compareTo( "STARTOBS") == 0 ) ||
    					       (key.compareTo( "ENDOBS") == 0 ) )) 							       
    		isDate= true;
    	return isDate;
    }
    
}
