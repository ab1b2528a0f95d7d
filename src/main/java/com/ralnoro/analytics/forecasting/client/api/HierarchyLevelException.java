/*
 * Signals a failed hierarchy-level operation. It extends ForecastingHierarchyException, so
 * handlers for that type also catch it. Its three constructors pass the message, message key,
 * arguments and cause unchanged to the parent.
 */
package com.ralnoro.analytics.forecasting.client.api;

// Generic HierarchyLevel exception
public class HierarchyLevelException extends ForecastingHierarchyException {
    private static final long serialVersionUID = 1L;

    public HierarchyLevelException(String msg, int messageKey, String[] messageArgs, Throwable t) {
        super(msg, messageKey, messageArgs, t);
    }

    public HierarchyLevelException(Throwable t) {
        super(t);
    }

    public HierarchyLevelException(String msg, int messageKey, String[] messageArgs) {
        super(msg, messageKey, messageArgs);
    }
}
