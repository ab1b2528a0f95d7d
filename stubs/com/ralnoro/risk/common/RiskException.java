package com.ralnoro.risk.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's risk exception (outside code): an exception that carries named items of
 * extended data (error codes, object types, SQL) beside its message and cause.
 */
public class RiskException extends Exception {

    private final Map<String, Object> extendedData = new LinkedHashMap<String, Object>();

    public RiskException() {
        super();
    }

    public RiskException(String message) {
        super(message);
    }

    public RiskException(String message, Throwable cause) {
        super(message, cause);
    }

    public RiskException(Throwable cause) {
        super(cause);
    }

    public void addExtendedDataItem(String name, Object value) {
        extendedData.put(name, value);
    }

    public Map<String, Object> getExtendedData() {
        return extendedData;
    }

    /** The kind of the failure: the exception's class name. */
    public String getType() {
        return getClass().getName();
    }

    /** Replaces the extended data with the items of the map. */
    public void setExtendedData(Map<String, Object> data) {
        extendedData.clear();
        if (data != null)
            extendedData.putAll(data);
    }
}
