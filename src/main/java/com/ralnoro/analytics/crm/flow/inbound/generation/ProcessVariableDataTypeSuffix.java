/*
 * Maps a flow data type name to the suffix for process variable names, and appends ARRAY_SUFFIX
 * for arrays; for example, "Date" with isArray true gives "_D_A".
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Contains the map of the Flow Data Types to the suffix added to the Process Variables.
 */
public class ProcessVariableDataTypeSuffix {
    private final static Map<String, String> suffixMap;
    
    static {
        Map<String, String> m = new HashMap<String, String>();
        m.put("Char", "_C");    // Character (string) data type
        m.put("Date", "_D_");                                       
        m.put("Numeric", "_N");
        m.put("Data Grid", "_G");                                   
        // The map is read-only after the class loads.
        suffixMap = Collections.unmodifiableMap(m); 
    }
    
    public final static String ARRAY_SUFFIX = "A";
    
    public static String forType(final String type, boolean isArray) {
        // Keys are exact and case-sensitive, so an unknown or null type throws instead of
        // returning null.
        if (!suffixMap.containsKey(type)) {
            throw new IllegalArgumentException("No datatype found");
        }
        
        String rval = suffixMap.get(type);
        if (isArray) {
            rval += ARRAY_SUFFIX;    
        }
        return rval;
    }
}
