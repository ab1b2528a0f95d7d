package com.ralnoro.analytics.datamining.provider.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * This is a helper class for using maps with case insensitive keys.
 */
public class CaseInsensitiveMapHelper {
  
  /**
   * Checks if a map is null and returns an empty hashmap if it is.
   * 
   * @param inputMap: the inputMap to check
   * @param <K>: The map key type
   * @param <V>: The map value type
   * @return the map passed in or a new hashmap if it is null.
   */
  public static <K,V> Map<K,V> safeMap(Map<K,V> inputMap) {                        
    // A non-null map is returned as the caller's own instance, so writes to the result change the
    // caller's map.
    return inputMap == null ? new HashMap<>() : inputMap;
  }
  
  /**
   * Gets a type from a map with a case insensitive key.
   * 
   * @param inputTypeMap: the inputTypeMap to check            
   * @param inputKey : The casing of this key doesn't matter.
   * @param <T>: The map value type
   * @return The value of the entry with a case insensitive matched key.
   */
  public static <T> Optional<T> getTypeWithCaseInsensitiveKey(Map<String,T> inputTypeMap, String inputKey) {
    Optional<T> returnValue = Optional.empty();
          
    // Iterate through the keys and find the value that is case insensitive to the key.
    // return the value, but if that value is null return Optional.empty, if not null return the value.
    Set<String> keys = safeMap(inputTypeMap).keySet();
    for (String key : keys) {
      // A null inputKey never matches, since equalsIgnoreCase(null) is false. If several keys
      // match ignoring case, which one wins depends on the map's iteration order.
      if (key.equalsIgnoreCase(inputKey)) {
        // Reached only for a non-null map, because the empty substitute from safeMap has no keys
        // to loop over.
        T value = inputTypeMap.get(key);
        returnValue = (value == null ? Optional.empty() : Optional.of(value));
        break;
      }
    }    
    return returnValue;

  }
}
