package com.ralnoro.analytics.forecasting;

/**
 * This enumeration defines date format type.
 */
public enum DateFormatType {
   UNKNOWN, DATE, QUARTER, DATETIME, TIME
}
