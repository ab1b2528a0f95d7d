/*
 * Maps short selection-criterion codes to long descriptions read from a resource bundle, and looks
 * up those descriptions for callers. The static initializer fills a sorted map once, when the
 * class is initialized. It reads each text from the bundle under a key built as
 * SelectionCriteriaNamesDescriptionMap.<code>.long.txt, and after that the map is only read.
 * getLongSelectionCriteriaName is the only way in, and it turns an unknown code into a
 * StatisticsOfFitException instead of returning null.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters;

import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFitException;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * Holds only static state and one static method, so callers use the class name directly and no
 * instance carries any state.
 */
public class SelectionCriteriaNamesDescriptionMap {

    /**
     * A raw TreeMap keyed by code, so iteration yields codes in natural String order (for example
     * "AADJRSQ" before "ADJRSQ"). Lookups are exact and case-sensitive: "mse" does not find "MSE".
     * Because the field is private, only the static block below writes to it, so later reads
     * always see the same set of codes.
     */
    private static final Map SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS = new TreeMap();

    /**
     * Declared before the static block because static initializers run in textual order and the
     * block reads rb. getBundle resolves the bundle for the default locale and throws
     * MissingResourceException if no bundle with this base name exists, which makes class
     * initialization fail.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.resources");
    static {
        // Each getString throws MissingResourceException when the bundle lacks the key. Because
        // this runs during class initialization, such a failure surfaces as
        // ExceptionInInitializerError and leaves the class unusable. Adding a code therefore needs
        // both a put here and a matching .long.txt entry in the bundle. For example, code "MSE"
        // reads the key SelectionCriteriaNamesDescriptionMap.MSE.long.txt.
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("SSE",         rb.getString("SelectionCriteriaNamesDescriptionMap.SSE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MSE",         rb.getString("SelectionCriteriaNamesDescriptionMap.MSE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("RMSE",        rb.getString("SelectionCriteriaNamesDescriptionMap.RMSE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("UMSE",        rb.getString("SelectionCriteriaNamesDescriptionMap.UMSE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("URMSE",       rb.getString("SelectionCriteriaNamesDescriptionMap.URMSE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAPE",        rb.getString("SelectionCriteriaNamesDescriptionMap.MAPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAE",         rb.getString("SelectionCriteriaNamesDescriptionMap.MAE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("RSQUARE",     rb.getString("SelectionCriteriaNamesDescriptionMap.RSQUARE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("ADJRSQ",      rb.getString("SelectionCriteriaNamesDescriptionMap.ADJRSQ.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("AADJRSQ",     rb.getString("SelectionCriteriaNamesDescriptionMap.AADJRSQ.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("RWRSQ",       rb.getString("SelectionCriteriaNamesDescriptionMap.RWRSQ.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("AIC",         rb.getString("SelectionCriteriaNamesDescriptionMap.AIC.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("SBC",         rb.getString("SelectionCriteriaNamesDescriptionMap.SBC.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("APC",         rb.getString("SelectionCriteriaNamesDescriptionMap.APC.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAXERR",      rb.getString("SelectionCriteriaNamesDescriptionMap.MAXERR.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MINERR",      rb.getString("SelectionCriteriaNamesDescriptionMap.MINERR.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAXPE",       rb.getString("SelectionCriteriaNamesDescriptionMap.MAXPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MINPE",       rb.getString("SelectionCriteriaNamesDescriptionMap.MINPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("ME",          rb.getString("SelectionCriteriaNamesDescriptionMap.ME.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MPE",         rb.getString("SelectionCriteriaNamesDescriptionMap.MPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MDAPE",       rb.getString("SelectionCriteriaNamesDescriptionMap.MDAPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("GMAPE",       rb.getString("SelectionCriteriaNamesDescriptionMap.GMAPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MINPPE",      rb.getString("SelectionCriteriaNamesDescriptionMap.MINPPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAXPPE",      rb.getString("SelectionCriteriaNamesDescriptionMap.MAXPPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MPPE",        rb.getString("SelectionCriteriaNamesDescriptionMap.MPPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAPPE",       rb.getString("SelectionCriteriaNamesDescriptionMap.MAPPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MDAPPE",      rb.getString("SelectionCriteriaNamesDescriptionMap.MDAPPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("GMAPPE",      rb.getString("SelectionCriteriaNamesDescriptionMap.GMAPPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MINSPE",      rb.getString("SelectionCriteriaNamesDescriptionMap.MINSPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAXSPE",      rb.getString("SelectionCriteriaNamesDescriptionMap.MAXSPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MSPE",        rb.getString("SelectionCriteriaNamesDescriptionMap.MSPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("SMAPE",       rb.getString("SelectionCriteriaNamesDescriptionMap.SMAPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MDASPE",      rb.getString("SelectionCriteriaNamesDescriptionMap.MDASPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("GMASPE",      rb.getString("SelectionCriteriaNamesDescriptionMap.GMASPE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MINRE",       rb.getString("SelectionCriteriaNamesDescriptionMap.MINRE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAXRE",       rb.getString("SelectionCriteriaNamesDescriptionMap.MAXRE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MRE",         rb.getString("SelectionCriteriaNamesDescriptionMap.MRE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MRAE",        rb.getString("SelectionCriteriaNamesDescriptionMap.MRAE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MDRAE",       rb.getString("SelectionCriteriaNamesDescriptionMap.MDRAE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("GMRAE",       rb.getString("SelectionCriteriaNamesDescriptionMap.GMRAE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MASE",        rb.getString("SelectionCriteriaNamesDescriptionMap.MASE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MINAPES",     rb.getString("SelectionCriteriaNamesDescriptionMap.MINAPES.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAXAPES",     rb.getString("SelectionCriteriaNamesDescriptionMap.MAXAPES.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MAPES",       rb.getString("SelectionCriteriaNamesDescriptionMap.MAPES.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("MDAPES",      rb.getString("SelectionCriteriaNamesDescriptionMap.MDAPES.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("GMAPES",      rb.getString("SelectionCriteriaNamesDescriptionMap.GMAPES.long.txt"));

        // The entries after the blank line use the same key pattern and are looked up exactly like
        // those above. A repeated code would silently replace the earlier description, since put
        // overwrites.
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("DFE",         rb.getString("SelectionCriteriaNamesDescriptionMap.DFE.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("NMISSA",      rb.getString("SelectionCriteriaNamesDescriptionMap.NMISSA.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("NOBS",        rb.getString("SelectionCriteriaNamesDescriptionMap.NOBS.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("N",           rb.getString("SelectionCriteriaNamesDescriptionMap.N.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("NPARMS",      rb.getString("SelectionCriteriaNamesDescriptionMap.NPARMS.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("NMISSP",      rb.getString("SelectionCriteriaNamesDescriptionMap.NMISSP.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("TSS",         rb.getString("SelectionCriteriaNamesDescriptionMap.TSS.long.txt"));
        SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.put("SST",         rb.getString("SelectionCriteriaNamesDescriptionMap.SST.long.txt"));
    }
    
    /**
     * Returns the localized description for an exact code, or throws StatisticsOfFitException when
     * the code is not a key, so it never returns null.
     */
    public static String getLongSelectionCriteriaName(String shortName)
    throws StatisticsOfFitException {

        // With a natural-ordering TreeMap, get compares against the keys, so a null shortName
        // throws NullPointerException here instead of reaching the not-available branch.
        Object o = SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.get(shortName);
        // This default is either overwritten on a hit or abandoned, because a miss throws below.
        String description = "";
        if (o != null) {
            // The cast holds because the static block stores only getString results, which are
            // Strings.
            description = (String)o;
        } else {
            // The message echoes the code, and the same code goes into the argument array along
            // with the number 98. For example, getLongSelectionCriteriaName("XYZ") throws with the
            // message "XYZ not available."
            throw (new StatisticsOfFitException(
                    shortName + " not available.", 
                    98,
                    new String[]{shortName}));
        }
        return description;
    }
}
