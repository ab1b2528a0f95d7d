/*
 * Keeps two static registries, keyed by any object, that map each key to an insertion-ordered
 * name-to-object map: one for factors and one for responses. It also converts design-matrix factor
 * values to each factor's declared value type. register creates both maps for a key, unregister
 * drops them, and the getters return null for a key that was never registered.
 * validateDesignMatrix looks up each matrix factor in a supplied factor map and passes every
 * point's value through validateFactorValue.
 */
package com.ralnoro.analytics.simulation.designexperiment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DOEService {
    private static HashMap<Object, HashMap<String, Object>> _factorMaps;
    private static HashMap<Object, HashMap<String, Object>> _responseMaps;
    static {
      _factorMaps = new HashMap<Object, HashMap<String, Object>>();
      _responseMaps = new HashMap<Object, HashMap<String, Object>>();
    }
    
    /**
     * Maps that already exist for the key are kept, so a second register call does not clear
     * entries added after the first one.
     */
    public static void register(Object key) {
      if (!_factorMaps.containsKey(key))
        _factorMaps.put(key, new LinkedHashMap<String, Object>());
      if (!_responseMaps.containsKey(key))
        _responseMaps.put(key, new LinkedHashMap<String, Object>());
    }
    
    public static void unregister(Object key) {
      _factorMaps.remove(key);
      _responseMaps.remove(key);
    }
    
    public static Map<String, Object> getFactorMap(Object key) {
      return _factorMaps.get(key);
    }
    
    public static Map<String, Object> getResponseMap(Object key) {
      return _responseMaps.get(key);
    }
    
    public static String[] matchFactors(Object key1, Object key2) {
      throw new UnsupportedOperationException("yet to support");
    }
    
    public static String[] matchResponses(Object key1, Object key2) {
      throw new UnsupportedOperationException("yet to support");
    }
    
    /**
     * Returns false if any matrix factor name has no entry in factorMap, but the remaining factors
     * are still converted. Converted values are written back into their points, so the matrix
     * changes in place. Values in factorMap must be Factor instances, or the cast fails.
     */
    public static boolean validateDesignMatrix(Map<String, Object> factorMap, DesignMatrix matrix) {
      boolean isValid = true;
      String[] factorNames = matrix.getFactors();
      for (int i=0; i<factorNames.length; i++) {
        Factor factor = (Factor) factorMap.get(factorNames[i]);
        if (factor == null)
          isValid = false;
        else { // check the value type
          for (int j=0; j<matrix.getPointCount(); j++) {
            Object oldValue = matrix.getPoint(j).getFactorValue(factorNames[i]);
            Object value = validateFactorValue(factor.getType().getValueType(), factorNames[i], oldValue);
            // This is a reference comparison, so a converted value is written back whenever
            // conversion produced a different object, even if it is equal.
            if (value != oldValue)
              matrix.getPoint(j).setFactorValue(factorNames[i], value);
          } // ~ for j-loop
        } // ~ if-test
      } // ~ for i-loop
      return isValid;
    }
    
    /**
     * Converts by type. DOUBLE parses the string form, so "2.5" becomes 2.5. INTEGER truncates a
     * Number, so 2.7 becomes 2, but parses a string, so "2.7" throws NumberFormatException.
     * BOOLEAN is true only for "true" in any case. The converting cases call toString, so value
     * must be non-null there.
     */
    public static Object validateFactorValue(FactorValueType valueType, String factorName, Object value) {
      Object result = value;
      switch(valueType) {
        case DOUBLE:
          result = Double.valueOf(value.toString());
          break;
        case INTEGER:
          if (value instanceof Number)
            result = ((Number) value).intValue();
          else
            result = Integer.valueOf(value.toString());
          break;
        case BOOLEAN:
          result = Boolean.valueOf(value.toString());
          break;
        case TEXT:
          result = value.toString();
          break;
        default:
          result = value;
      } // ~ switch
      return result;
    }
}
