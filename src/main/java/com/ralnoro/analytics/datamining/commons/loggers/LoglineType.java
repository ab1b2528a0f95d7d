/*
 * Log line categories; each constant's name() becomes an entry's type string.
 */
package com.ralnoro.analytics.datamining.commons.loggers;

public enum LoglineType {

    code,
    normal,
    note,
    warning,
    error;

}
