package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.representations.results.DataRow;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.tomcat.util.codec.binary.Base64;

/**
 * Helper class for reading values out of result rows and maps.
 *
 */
public class ResultsHelper {

    /**
     * Gets the String value represented by the given key, looked up case-insensitively.
     * 
     * @param row The current row that is being processed.
     * @param key The name of the column.
     */
    public static Optional<String> getRowValue(DataRow row, String key) {
        Object result = null;
        Optional<Object> optionalResult = getTypeWithCaseInsensitiveKey(row.getDataMap(), key);
        result = optionalResult.orElse(null);
        // A key that is present but mapped to null gives an empty Optional, the same as a missing
        // key. Non-String values come back through toString(), so a number 5 becomes "5".
        return result == null ? Optional.empty() : Optional.of(result instanceof String ? (String) result : result.toString());
    }

    /**
     * Get a Map.Entry value as a string.If the value is not a String, an empty string is returned.
     * @param mapEntry
     * @return String representation of the Map.Entry value.
     */
    public static String getSafeMapEntryValue(Map.Entry<String, Object> mapEntry) {
        Object value = mapEntry.getValue();
        if (value != null && value instanceof String) {
            return (String) value;
        } else {
            return "";
        }

    }

    /**
     * Unlike getRowValue, the key must match exactly in case. A missing, null or non-String value
     * gives an empty string rather than an empty Optional.
     */
    public static String getRowValueSafe(DataRow row, String key) {
        Object value = row.getDataMap().get(key);
        if (value != null && value instanceof String) {
            return (String) value;
        } else {
            return "";
        }

    }

    /**
     * Gets the bytes of the Base64 encoded String value represented by the given key.
     * 
     * @param row The current row that is being processed.
     * @param key The name of the column.
     * @return the decoded bytes, or an empty array if the value is not a String.
     */
    public static byte[] getByteRowValueSafe(DataRow row, String key) {
        Object value = row.getDataMap().get(key);
        if (value != null && value instanceof String) {
            String hexString = (String) value;
            return Base64.decodeBase64(hexString);
        } else {
            return new byte[0];
        }
    }

    /**
     * 
     * @param inputMap
     * @return Return a HashMap if given a null Map
     */
    private static <K, V> Map<K, V> safeMap(Map<K, V> inputMap) {
        return (inputMap == null) ? new HashMap<K, V>() : inputMap;
    }

    /**
     * Get the value from an input Map with a key that is case-insensitive.
     * 
     * @param inputTypeMap
     * @param inputKey
     * @return Optional<T> of the value, or empty if no matching key or value exists.
     */
    public static <T> Optional<T> getTypeWithCaseInsensitiveKey(Map<String, T> inputTypeMap, String inputKey) {

        Optional<T> returnValue = Optional.empty();

        // safeMap makes a null map produce an empty result rather than an exception.
        // inputTypeMap.get is only reached after a key matched, so the map is non-null there.
        Set<String> keys = safeMap(inputTypeMap).keySet();
        for (String key : keys) {
            // The first match in key-set order wins. If keys differ only by case, such as "Name"
            // and "NAME", the value returned depends on the map's iteration order.
            if (key.equalsIgnoreCase(inputKey)) {
                returnValue = Optional.ofNullable(inputTypeMap.get(key));
                break;
            }
        }

        return returnValue;
    }
}
