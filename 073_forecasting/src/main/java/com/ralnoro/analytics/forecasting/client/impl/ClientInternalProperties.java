/*
 * Holds the string keys of client-side forecasting properties, all sharing the forecasting.
 * prefix. The class keeps only key names, with no values or defaults, so any lookup and default
 * handling happens wherever a key is read.
 */
package com.ralnoro.analytics.forecasting.client.impl;

 public class ClientInternalProperties {
    public static final String KEY_TEST_UNSORTED_BY_GROUP_ORDER = "forecasting.testunsortedbygrouporder";
    public static final String KEY_SIMULATE_RECONCILIATION_FAILURES = "forecasting.simulaterecfail";
    public static final String KEY_USE_MIDTIER_OVERRIDE_CACHING = "forecasting.usemidtieroverridecaching";
    public static final String KEY_ARCHIVE_CLIENT_LOGS = "forecasting.archiveClientLogs";
    public static final String KEY_INTERVAL_SAMPLE_SIZE = "forecasting.interval_sample";
    public static final String KEY_BY_VALIDATION_SAMPLE_SIZE = "forecasting.by_validation_sample";
	public static final String KEY_VERSION_CHECK = "forecasting.version.check";    
 }
